/*
 * Three public holders, the two maps starting empty and the token built with a null value and
 * expiry 0, so any code that has the cache reads and fills them directly.
 */
package com.gallano.djdriver.app;

import com.driver.info.api.data.UserBrief;
import com.driver.info.model.UserProfile;
import com.gallano.djdriver.chat.ExpiringValue;

import java.util.HashMap;

/**
 * Chat users already looked up, kept in the app state for the whole session: user briefs by IM
 * username (im_user replies), user profiles by id (chat_group replies), and the chat server's access
 * token with its expiry.
 */
public class ChatCache {
    public HashMap<String, UserBrief> userBriefs = new HashMap<String, UserBrief>();
    public HashMap<String, UserProfile> userProfiles = new HashMap<String, UserProfile>();
    public ExpiringValue token = new ExpiringValue(null, 0);
}
