/*
 * Chat helpers for conversation lists: one-line previews, and REST access to the server for an
 * access token and seven days of chat history. getConversionFromServer gets a token through
 * getToken, which is cached in appState with an expiry. It then pages getChatHistory by cursor and
 * keeps the newest message per joined group in a TreeMap keyed "time_id". getAllConversionServer
 * replaces those entries where the local EMChatManager conversation holds a newer message.
 * getAllConversionLocal builds a similar map from local conversations only, with an inverted time
 * key. The remaining methods read message attributes and conversation state.
 */
package com.easemob.chatuidemo.utils;

import android.text.TextUtils;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.chat.ChatMessage;
import com.gallano.djdriver.chat.ExpiringValue;
import com.gallano.djdriver.util.HttpUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgUtil
{
    /**
     * 有五种类型消息：txt文本消息、image图片消息、voice语音消息、video视频消息、location地图消息
     */
    public static String getDisMsg(String disName, EMMessage message)
    {
        String disMsg = "";
        // A null or empty name becomes "", so the preview then starts with ":".
        if (TextUtils.isEmpty(disName))
        {
            disName = "";
        }
        // Types with no case return "". For example, name "A" with text "hello" gives "A:hello",
        // and an image gives "A:[图片]".
        switch (message.getType())
        {
        // 文本消息
            case TXT:
            {
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                // Long text is cut to 11 characters plus "..." by getDisContent.
                String disContent = getDisContent(txtBody.getMessage());
                disMsg =
                    disName + ":" + disContent;
                break;
            }
            // 图片消息
            case IMAGE:
            {
                disMsg = disName + ":[图片]";
                break;
            }
            // 视频消息
            case VIDEO:
            {

                disMsg = disName + ":[视频]";
                break;
            }
            // 地理位置消息
            case LOCATION:
            {

                disMsg = disName + ":[地点]";
                break;
            }
            // 语音消息
            case VOICE:
            {

                disMsg = disName + ":[语音]";
                break;
            }
            default:
                break;
        }
        return disMsg;
    }

    /**
     * Returns the cached token while it is non-empty and not expired. Otherwise it requests a new
     * one before returning the cached value.
     */
    public static String getToken(MainApp mainApp)
    {
        String token;
        if (TextUtils.isEmpty(mainApp.appState.cache.token.value) || mainApp.appState.cache.token.isExpired())
        {
            // The post-decrement runs the body for i = 3, 2 and 1, which makes three attempts.
            int i = 3;
            while ((i--) > 0)
            {
                Map<String, String> header = new HashMap<String, String>();
                Map<String, String> body = new HashMap<String, String>();

                body.put("grant_type", "password");
                body.put("username", "YOUR_USERNAME");
                body.put("password", "YOUR_PASSWORD");

                String url = "https://a1.easemob.com/YOUR_ORG_NAME/YOUR_APP_NAME/token";

                String rsp = HttpUtil.requestWithBody(url, body, header);

                try
                {
                    JSONObject jsonTemp = new JSONObject(rsp);
                    // A failed request or unparsable response throws here. The empty catch moves
                    // on to the next attempt.
                    token = jsonTemp.getString("access_token");

                    long expiresAt = jsonTemp.getLong("expires_in") + System.currentTimeMillis();

                    // Stored as an ExpiringValue so later calls reuse it until isExpired reports
                    // true.
                    mainApp.appState.cache.token = new ExpiringValue(token, expiresAt);

                    break;
                }
                catch (Exception e1)
                {
                }
            }
        }

        // If all three attempts fail, this is still the old cached value, possibly empty or
        // expired.
        return mainApp.appState.cache.token.value;
    }

    /**
     * Returns the raw response body. The caller parses "entities" and the paging "cursor" from it.
     */
    public static String getChatHistory(String token, String cursor)
    {
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json");
        header.put("Authorization", "Bearer " + token);

        long now = System.currentTimeMillis();

        // 7 days in milliseconds is 604,800,000, which still fits in an int before widening.
        long weekDiff = 7 * 24 * 60 * 60 * 1000;

        // Selects messages strictly inside the last week, oldest first, which is the order the
        // server-side merge expects.
        String ql = "select * where timestamp<" + now + " and timestamp>" + (now - weekDiff) + " order by timestamp asc";
        try
        {
            // If encoding fails, the unencoded query is used as is.
            ql = URLEncoder.encode(ql, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        String url = "https://a1.easemob.com/YOUR_ORG_NAME/YOUR_APP_NAME/chatmessages?ql=" + ql + "&limit=200";

        // An empty cursor fetches the first page of at most 200 entries. Later calls pass the
        // cursor from the previous page.
        if (!TextUtils.isEmpty(cursor))
        {
            url += "&cursor=" + cursor;
        }
        
        String rsp = HttpUtil.request(url, header);

        return rsp;
    }

    /**
     * Returns at most one entry per joined group, keyed "timestamp_groupId".
     */
    public static TreeMap<String, ChatMessage> getConversionFromServer(MainApp mainApp)
    {
        TreeMap<String, ChatMessage> allMessages = new TreeMap<String, ChatMessage>();

        String token = getToken(mainApp);

        // Without a token, no request is made and an empty map is returned.
        if (TextUtils.isEmpty(token))
        {
            return allMessages;
        }

        String rsp;
        try
        {
            Map<String, Long> maxTimeMap = new HashMap<String, Long>();

            Map<String, Long> lastKeyTimeMap = new HashMap<String, Long>();

            Map<String, ChatMessage> userInfoMap = new HashMap<String, ChatMessage>();

            // Only messages addressed to a group the user belongs to are kept; all other entities
            // are skipped.
            List<EMGroup> groups = EMGroupManager.getInstance().getGroupsFromServer();

            Set<String> groupNames = new HashSet<String>();

            for (EMGroup group : groups)
            {
                groupNames.add(group.getUsername());
            }

            String cursor = "";

            // Pages until a response has no "cursor". Any exception, from the network, JSON or a
            // null message, ends all paging and returns what was gathered so far.
            while (true)
            {
                rsp = getChatHistory(token, cursor);

                JSONObject jsonObj = new JSONObject(rsp);

                JSONArray entities = jsonObj.getJSONArray("entities");

                for (int i = 0; i < entities.length(); ++i)
                {
                    JSONObject json = entities.getJSONObject(i);

                    String to = json.getString("to");

                    if (!groupNames.contains(to))
                    {
                        continue;
                    }

                    long timeStamp = json.getLong("timestamp");

                    // Example for one group: ts 100 stores key "100_g". Then ts 200 removes
                    // "100_g", sets both maps to 200 and stores "200_g". A later ts 150 fails the
                    // max check and is skipped.
                    if (!lastKeyTimeMap.containsKey(to))
                    {
                        lastKeyTimeMap.put(to, timeStamp);
                        maxTimeMap.put(to, timeStamp);
                    }
                    else
                    {
                        if (lastKeyTimeMap.get(to) < timeStamp)
                        {
                            allMessages.remove(lastKeyTimeMap.get(to) + "_" + to);

                            lastKeyTimeMap.put(to, timeStamp);
                        }
                    }
                    // Messages older than the newest seen for this group are ignored.
                    if (!(timeStamp >= maxTimeMap.get(to)))
                    {
                        continue;
                    }
                    maxTimeMap.put(to, timeStamp);

                    // Only the first body of the payload is converted.
                    EMMessage em = createEMMsg(json.getJSONObject("payload").getJSONArray("bodies").getJSONObject(0));

                    em.setTo(to);
                    em.setFrom(json.getString("from"));
                    em.setMsgTime(timeStamp);

                    if (json.getString("chat_type").equals("groupchat"))
                    {
                        em.setChatType(EMMessage.ChatType.GroupChat);
                    }

                    ChatMessage one = new ChatMessage(em);

                    // Name and avatar come from the first message of the group that carries "ext".
                    // They are copied onto later messages of the same group; avatar goes in
                    // content.
                    if (!userInfoMap.containsKey(to))
                    {
                        if (json.getJSONObject("payload").has("ext"))
                        {
                            JSONObject ext = json.getJSONObject("payload").getJSONObject("ext");
                            ChatMessage u = new ChatMessage();
                            u.nickname = ext.getString("name");
                            u.content = ext.getString("avatar");
                            userInfoMap.put(to, u);
                        }
                    }
                    else
                    {
                        one.nickname = userInfoMap.get(to).nickname;
                        one.content = userInfoMap.get(to).content;
                    }

                    // The key uses the group's latest timestamp, so the newest message of each
                    // group replaces the older one.
                    allMessages.put(lastKeyTimeMap.get(to) + "_" + to, one);
                }

                if (jsonObj.has("cursor"))
                {
                    cursor = jsonObj.getString("cursor");
                }
                else
                {
                    break;
                }
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        return allMessages;
    }

    /**
     * Builds one entry per non-empty local conversation, holding its newest message.
     */
    public static TreeMap<String, ChatMessage> getAllConversionLocal(MainApp mainApp)
    {
        TreeMap<String, ChatMessage> allMessages = new TreeMap<String, ChatMessage>();
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        Iterator<Entry<String, EMConversation>> itCon = conversations.entrySet().iterator();
        while (itCon.hasNext())
        {
            EMConversation con = itCon.next().getValue();
            if (con.getAllMessages().size() != 0)
            {
                EMMessage last = null;
                long lastMsgTime = 0;
                for (EMMessage msg : con.getAllMessages())
                {
                    // The strict comparison keeps the first of several messages with equal times.
                    if (msg.getMsgTime() > lastMsgTime)
                    {
                        lastMsgTime = msg.getMsgTime();
                        last = msg;
                    }
                }

                ChatMessage info = new ChatMessage();
                info.message = last;

                // The key is inverted so newer conversations sort first: times 2000 and 1000 give
                // MAX-2000 < MAX-1000 as equal-length strings.
                String sortKey = String.valueOf(Long.MAX_VALUE - lastMsgTime);
                String time = sortKey + "_" + con.getUserName();

                allMessages.put(time, info);

            }
        }

        return allMessages;
    }

    /**
     * Starts from the server map and swaps in local messages that are newer than the server's
     * latest for the same group.
     */
    public static TreeMap<String, ChatMessage> getAllConversionServer(MainApp mainApp)
    {
        TreeMap<String, ChatMessage> allMessages = getConversionFromServer(mainApp);

        Set<String> toRemove = new HashSet<String>();

        TreeMap<String, ChatMessage> conversation2nd = new TreeMap<String, ChatMessage>();

        Set<Entry<String, ChatMessage>> entries = allMessages.entrySet();

        for (Iterator<Entry<String, ChatMessage>> iterator = entries.iterator(); iterator.hasNext();)
        {
            Entry<String, ChatMessage> entry = iterator.next();

            // Splits the "timestamp_groupId" key built by getConversionFromServer.
            String toName = entry.getKey().split("_")[1];

            long lastMsgTime = Long.valueOf(entry.getKey().split("_")[0]);

            EMConversation con = EMChatManager.getInstance().getConversation(toName);

            if (con.getAllMessages().size() != 0)
            {

                boolean find = false;
                ChatMessage last = null;
                for (EMMessage msg : con.getAllMessages())
                {
                    // After the loop, last holds the server entry with its message set to the
                    // newest local message later than the server time.
                    if (msg.getMsgTime() > lastMsgTime)
                    {
                        lastMsgTime = msg.getMsgTime();
                        last = entry.getValue();
                        last.message = msg;
                        toRemove.add(entry.getKey());
                        find = true;
                    }
                }

                // Conversations with no newer local message keep their server entry unchanged.
                if (!find)
                {
                    continue;
                }

                // Re-keyed with the local time so sorting reflects the newer message.
                String time = String.valueOf(lastMsgTime) + "_" + toName;

                conversation2nd.put(time, last);

            }
        }

        // Removal and insertion happen after iteration, because changing the TreeMap while
        // iterating its entry set would throw ConcurrentModificationException.
        for (String key : toRemove)
        {
            allMessages.remove(key);
        }

        Set<Entry<String, ChatMessage>> entries1 = conversation2nd.entrySet();

        for (Iterator<Entry<String, ChatMessage>> iterator = entries1.iterator(); iterator.hasNext();)
        {
            Entry<String, ChatMessage> entry = iterator.next();
            allMessages.put(entry.getKey(), entry.getValue());
        }
        return allMessages;
    }

    /**
     * Maps a server body type to an SDK message: txt, img, loc and audio. Any other type becomes
     * text "[]".
     */
    private static EMMessage createEMMsg(JSONObject json)
    {
        EMMessage message = null;

        try
        {
            String type = json.getString("type");

            MessageBody body;

            if (type.equals("txt"))
            {
                message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                body = new TextMessageBody(json.getString("msg"));
            }
            else if (type.equals("img"))
            {
                message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                // The image body is created empty; no image data from the JSON is copied.
                body = new ImageMessageBody();
            }
            else if (type.equals("loc"))
            {
                message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
                body = new LocationMessageBody("位置", Double.parseDouble(json.getString("lat")), Double.parseDouble(json.getString("lng")));
            }
            else if (type.equals("audio"))
            {
                message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
                // The "url" value must parse as a file URI, or the exception leaves the message
                // without a body.
                body = new VoiceMessageBody(new File(new URI(json.getString("url"))), json.getInt("length"));
            }
            else
            {
                message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                body = new TextMessageBody("[]");
            }
            message.addBody(body);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Null if "type" is missing, because the exception occurs before the message is created.
        return message;

    }

    /**
     * 是否只有乘客端能看到这条消息
     */
    public static boolean isMsgOnlyToChengKe(EMMessage message)
    {
        try
        {
            if (message.getStringAttribute("view").equals("user"))
            {
                return true;
            }
        }
        catch (EaseMobException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public static String getWeidaijiaMsgType(EMMessage message)
    {
        try
        {
            // Any failure, including a missing attribute, yields "".
            return message.getStringAttribute("type");
        }
        catch (Exception e)
        {
        }
        return "";
    }

    public static String getDisContent(String content)
    {
        // Example: a 15-character text becomes its first 11 characters followed by "...". Text of
        // 11 characters or fewer is returned unchanged.
        int MAX_DIS_MSG_LEN = 11;

        int disMsgCount = content.length() > MAX_DIS_MSG_LEN ? MAX_DIS_MSG_LEN : content.length();

        String disContent = content.substring(0, disMsgCount);

        if (content.length() > MAX_DIS_MSG_LEN)
        {
            disContent += "...";
        }

        return disContent;
    }

    public static int getUnreadMsgCount(String username)
    {
        int unReadMsgCount = 0;
        try
        {
            // Any failure, such as no conversation for this user, yields 0.
            unReadMsgCount = EMChatManager.getInstance().getConversation(username).getUnreadMsgCount();
        }
        catch (Exception e)
        {
        }

        return unReadMsgCount;
    }

    /**
     * Scans the conversation for the first message whose "type" attribute equals type, stopping at
     * the first match.
     */
    public static boolean hasMsgByType(String username, String type)
    {
        boolean hasMsg = false;

        EMConversation con = EMChatManager.getInstance().getConversation(username);
        
        // A missing or empty conversation gives false without scanning.
        if (con == null || con.getAllMessages().size() == 0)
        {
            return hasMsg;
        }

        for (EMMessage msg : con.getAllMessages())
        {
            String type1 = getWeidaijiaMsgType(msg);

            // Messages without a type attribute are skipped.
            if (TextUtils.isEmpty(type1))
            {
                continue;
            }
            if (type1.equals(type))
            {
                hasMsg = true;
                break;
            }
        }
        return hasMsg;
    }
}
