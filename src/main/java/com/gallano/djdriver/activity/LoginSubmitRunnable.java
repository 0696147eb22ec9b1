/*
 * Sends the prepared parameter map to the server through RequestDispatcher.getCode, passing along
 * the login activity and its device info.
 */
package com.gallano.djdriver.activity;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;

/**
 * 登录服务递交提交运行器
 * 
 */
class LoginSubmitRunnable implements Runnable {
	final Login activity;
	private final HashMap params;

	LoginSubmitRunnable(Login act, HashMap ps) {
		activity = act;
		params = ps;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().getCode(activity, activity.app.deviceInfo, params);
	}
}
