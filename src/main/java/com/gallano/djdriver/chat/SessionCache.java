/*
 * Holds session-wide state: the last coordinates, address and city, a location value with an
 * expiry, a pending count, and string-keyed maps caching avatars, user profiles and sender briefs.
 */
package com.gallano.djdriver.chat;

import android.graphics.Bitmap;

import com.driver.info.api.data.UserBrief;
import com.driver.info.model.UserProfile;

import java.util.HashMap;

public class SessionCache {
	public double latitude;
	public double longitude;
	public String address;
	public String city;
	public int cityCode;
	/**
	 * Starts with expiry 0, so isExpired reports true until the value is replaced.
	 */
	public ExpiringValue location = new ExpiringValue("", 0L);
	public int pendingCount = 0;
	public HashMap<String, Bitmap> avatarCache = new HashMap();
	public HashMap<String, UserProfile> userInfos = new HashMap();

	public HashMap<String, UserBrief> senders = new HashMap();
	public boolean loaded = false;
	public boolean ready = false;
}
