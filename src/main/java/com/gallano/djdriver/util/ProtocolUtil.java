/*
 * Tracks which agreement version the user accepted and shows the agreement dialog. Versions are
 * stored per key under key + "protocol" in one preferences file. needsAgreement compares a server
 * version against the stored one. The dialog's single button hands off to DialogClickListener with
 * the uid, the address and the handler.
 */
package com.gallano.djdriver.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;

import com.gallano.djdriver.app.MainApp;

public class ProtocolUtil {
	private static SharedPreferences prefs;

	private static SharedPreferences getPrefs(Context context) {
		// The preferences object is cached from the first context passed in and reused for all
		// later calls.
		if (prefs == null) {
			prefs = context.getSharedPreferences("aggerment_sp", 0);
		}
		return prefs;
	}

	public static boolean needsAgreement(Context context, String key, String version) {
		String localProtocol = getPrefs(context).getString(key + "protocol", "");
		// An empty version never asks for agreement. Otherwise any mismatch asks, including
		// nothing stored yet; for example, stored "3" against "4" returns true.
		return (!TextUtils.isEmpty(version)) && (!localProtocol.equals(version));
	}

	public static void saveProtocol(Context context, String key, String version) {
		getPrefs(context).edit().putString(key + "protocol", version).commit();
	}

	public static String getProtocol(Context context, String key) {
		return getPrefs(context).getString(key + "protocol", "");
	}

	public static void showProtocolDialog(Context context, String uid, String protocolUrl, Handler h) {
		WebView WebView = new WebView(context);
		WebView.loadUrl(protocolUrl);
		WebView.setWebViewClient(new SameViewWebClient());

		ContextThemeWrapper contextThemeWrapper;

		if (Build.VERSION.SDK_INT >= 11) {contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);}
		else {contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Light_NoTitleBar);}

		AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper).setTitle(MainApp.appName + "服务协议").setView(WebView)
				.setNegativeButton("我已认真阅读，并同意该协议", new DialogClickListener(context, uid, protocolUrl, h));

		AlertDialog dialog = builder.create();
		// Not cancelable, so the dialog is meant to close through its agree button.
		dialog.setCancelable(false);
		dialog.show();
	}
}
