package com.app.client.core.request;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestBase {
	public ResultData result = null;
	protected ResultListener listener = null;
	protected List<NameValuePair> params = null;

	public RequestBase() {
		super();
		this.params = new ArrayList<NameValuePair>();
	}

	public void addCommonParams(AppInfo appInfo) {
		params.add(new BasicNameValuePair("client_agent", appInfo.clientAgent));
		params.add(new BasicNameValuePair("market", appInfo.market));
		params.add(new BasicNameValuePair("client_app", appInfo.clientApp));
		params.add(new BasicNameValuePair("client_version",
				appInfo.clientVersion));
		params.add(new BasicNameValuePair("uuid", appInfo.uuid));
		params.add(new BasicNameValuePair("client_ua", appInfo.clientUa));

	}

}
