/*
 * Holds the state that each request subclass shares: the result it delivers, its listener, and the
 * list of form pairs it sends. Subclasses call addCommonParams before appending their own pairs,
 * then fill result in parseResponse. A dispatcher call that lands on an entry method the subclass
 * did not override runs the empty body here and never reaches the listener.
 */
package com.app.client.core.request;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class RequestBase {
	public ResultData result = null;
	protected ResultListener listener = null;
	/**
	 * Created once in the constructor and only ever appended to, so one instance should serve a
	 * single request.
	 */
	protected List<NameValuePair> params = null;

	public RequestBase() {
		super();
		this.params = new ArrayList<NameValuePair>();
	}

	/**
	 * Adds six client pairs from appInfo in a fixed order. A null appInfo throws
	 * NullPointerException, which the subclass send methods catch as 7002.
	 */
	public void addCommonParams(AppInfo appInfo) {
		params.add(new BasicNameValuePair("client_agent", appInfo.clientAgent));
		params.add(new BasicNameValuePair("market", appInfo.market));
		params.add(new BasicNameValuePair("client_app", appInfo.clientApp));
		params.add(new BasicNameValuePair("client_version",
				appInfo.clientVersion));
		params.add(new BasicNameValuePair("uuid", appInfo.uuid));
		params.add(new BasicNameValuePair("client_ua", appInfo.clientUa));

	}

	/**
	 * Entry points: each request class overrides the one RequestDispatcher calls on it (request,
	 * send or sendRequest); the others are left as they are here and do nothing.
	 */
	public void request(ResultListener listener, AppInfo appInfo, HashMap<String, String> params) {
	}

	public void send(ResultListener listener, AppInfo appInfo, HashMap<String, String> params) {
	}

	public void sendRequest(ResultListener listener, AppInfo appInfo, HashMap<String, String> params) {
	}

	/**
	 * Reads the server's reply into result.
	 */
	public void parseResponse(String response) throws JSONException, MalformedURLException, ParseException {
	}

}
