/*
 * Abstract base for entities filled from parsed server replies: a caller creates an instance,
 * whose fields start at their defaults, then calls initWithJson with the reply object. Being
 * Serializable, every field a subclass adds must be serializable too.
 */
package com.gartetia.taxi.core.djentity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the entities filled from the server's JSON replies: each subclass reads its own keys in
 * initWithJson.
 */
public abstract class CEDJBase implements Serializable
{
	private static final long serialVersionUID = 2L;

	/**
	 * Kind of a pushed message: a new order, a report request, a gift, or an order placed through
	 * WeChat.
	 */
	public enum PushOrderType
	{
		PUSH_ORDER, PUSH_REPORT, PUSH_GIFT, WEIXIN_ORDER
	}

	/**
	 * Each implementation decides which keys are required; a missing required key surfaces as
	 * JSONException from the getter that reads it.
	 */
	public abstract void initWithJson(JSONObject jsonObj)
			throws JSONException, MalformedURLException, ParseException;
}
