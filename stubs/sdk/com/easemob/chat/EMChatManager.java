// Stand-in for the Easemob chat SDK's EMChatManager: an in-memory chat store. createAccount
// registers a user; login succeeds (onSuccess, later on the main looper) only for a registered user
// with the right password. Conversations and messages are kept and read back by name and id.
// deliverMessage stands for a message arriving from the chat server (a test or the backend stand-in
// calls it): the message is kept in its conversation, counted unread, and announced by an ordered
// broadcast under getNewMessageBroadcastAction() with the extras "msgid", "from" and "type".
// sendMessage keeps an outgoing message in its conversation and answers onSuccess.
// No init call is needed.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {
    private static final int ERROR_INVALID_PASSWORD = 202;
    private static final int ERROR_USER_NOT_FOUND = 204;

    private static final EMChatManager instance = new EMChatManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final Map<String, EMMessage> messagesById = new HashMap<String, EMMessage>();
    private volatile String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.chat.newmsg";
    }

    public synchronized void createAccount(String username, String password) throws EaseMobException {
        if (accounts.containsKey(username)) {
            throw new EaseMobException("user " + username + " already exists");
        }
        accounts.put(username, password);
    }

    /**
     * Accounts are checked against the in-memory table only, with no server connection, unlike the
     * SDK, whose login authenticates with the chat server.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        final String stored;
        synchronized (this) {
            stored = accounts.get(username);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stored == null) {
                    callback.onError(ERROR_USER_NOT_FOUND, "user " + username + " not found");
                } else if (!stored.equals(password)) {
                    callback.onError(ERROR_INVALID_PASSWORD, "invalid password");
                } else {
                    currentUser = username;
                    callback.onSuccess();
                }
            }
        });
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public synchronized EMMessage getMessage(String msgId) {
        return msgId == null ? null : messagesById.get(msgId);
    }

    /** A copy, so callers on other threads can iterate while messages arrive. */
    public Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations);
    }

    /** The conversation kept under this user or group name; an empty one is made if there is none. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** Keeps a message this user sends in its conversation (read) and reports success. */
    public void sendMessage(EMMessage message, final EMCallBack callback) {
        // Since nothing goes over the network, this always answers onSuccess and never onError or
        // onProgress, whereas a send in the SDK can fail.
        String name = message.getTo();
        synchronized (this) {
            messagesById.put(message.getMsgId(), message);
            getConversation(name).addMessage(message, false);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void deliverMessage(final Context context, EMMessage message) {
        String name = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
        synchronized (this) {
            messagesById.put(message.getMsgId(), message);
            getConversation(name).addMessage(message, true);
        }
        final Intent intent = new Intent(getNewMessageBroadcastAction());
        intent.setPackage(context.getPackageName());
        intent.putExtra("msgid", message.getMsgId());
        intent.putExtra("from", message.getFrom());
        intent.putExtra("type", message.getType().ordinal());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                context.sendOrderedBroadcast(intent, null);
            }
        });
    }
}
