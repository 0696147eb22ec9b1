/*
 * Starts with no pending message, empty ids and chat type 1, the single-chat value ChatActivity
 * uses.
 */
package com.gallano.djdriver.app;

/**
 * The chat a new message belongs to, kept in the app state until the map screen's back button
 * opens it (LocationChatListener). chatType 2 is a group chat, whose targetId is the group id;
 * otherwise targetId is the other user's id.
 */
public class ChatInfo {
    public boolean hasNewMessage = false;
    public String orderId = "";
    public int chatType = 1;
    public String targetId = "";
}
