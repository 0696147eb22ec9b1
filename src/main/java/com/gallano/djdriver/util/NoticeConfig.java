/*
 * Returns the promotion address from app state when it is non-empty, otherwise a fixed default
 * notice address.
 */
package com.gallano.djdriver.util;

import android.text.TextUtils;

import com.gallano.djdriver.app.MainApp;

public class NoticeConfig {
	public static String getNoticeUrl(MainApp context) {
		if (!TextUtils.isEmpty(context.getAppState().getPromotion().promotionUrl)) {
			return context.getAppState().getPromotion().promotionUrl;
		}
		return "http://www.driverapp.example/api_notice.php";
	}
}
