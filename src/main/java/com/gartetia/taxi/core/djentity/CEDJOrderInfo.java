/*
 * Holds the four parts of one listed order and fills them all from the same flat object. Each part
 * picks out its own keys.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order as the server lists it: a flat JSON object read by each of its four parts, the order
 * itself, the positions and message (mInfo), the customer (mUser) and the driver (mPartner).
 */
public class CEDJOrderInfo extends CEDJBase
{
	private static final long serialVersionUID = 2L;

	public CEDJOrder mOrder = new CEDJOrder();
	public CEDJInfo mInfo = new CEDJInfo();
	public CEDJUser mUser = new CEDJUser();
	public CEDJPartner mPartner = new CEDJPartner();

	@Override
	public void initWithJson(JSONObject json)
			throws JSONException, MalformedURLException, ParseException
	{
		// The parts are filled in this order; if one throws, the parts after it keep their
		// defaults.
		mOrder.initWithJson(json);
		mInfo.initWithJson(json);
		mUser.initWithJson(json);
		mPartner.initWithJson(json);
	}
}
