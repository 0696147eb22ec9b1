/*
 * Worker runnable that compresses the sign pad's bitmap and posts it as a multipart upload, along
 * with the common device parameters and the driving order id. It then reports to uploadHandler:
 * what 1 when the JSON reply has code 200, and otherwise what 2 with the reply's error text.
 */
package com.gallano.djdriver.report.activity;

import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.gallano.djdriver.util.HttpUtil;
import com.gallano.djdriver.util.ImageUtil;
import com.gallano.djdriver.util.TrackStore;

/** Compresses the signature and uploads it to the server. */
class SignImageUploadTask implements Runnable {
	final BcSelfReportReturnCarSignAct activity;

	SignImageUploadTask(BcSelfReportReturnCarSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// result stays false unless code 200 is parsed. A request error, bad JSON and any other
		// code therefore all reach the single failure message.
		boolean result = false;
		String msg = "";

		HashMap<String, String> params = new HashMap<String, String>();
		HttpUtil.addCommonParams(params, activity.app.deviceInfo);
		params.put("type", "upload_imgs");
		params.put("uid", activity.app.getAppState().driverAccount.uid);
		// The order id comes from TrackStore's driving order id, not from returnOrder, and is sent
		// as text.
		params.put("orderid",
				new StringBuilder(String.valueOf(TrackStore
						.getDrivingOrderId(activity))).toString());
		params.put("imgtype", "sign");

		ArrayList<String> keys = new ArrayList<String>();
		keys.add("sign_img");

		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		// The bitmap is read from the pad when this task runs and is passed to compressBitmap with
		// 800 as its second argument.
		bitmaps.add(ImageUtil.compressBitmap(activity.signPad.getSignatureBitmap(), 800));

		String serverResult = HttpUtil.postMultipart("https://m.service.example/api/data.php", params, keys,
				bitmaps);
		// HttpUtil returns RESULT_ERROR when the request fails; only other replies are parsed as
		// JSON.
		if (!serverResult.equals(HttpUtil.RESULT_ERROR)) {
			JSONObject dataJson = null;
			try {
				dataJson = new JSONObject(serverResult);
				if (dataJson != null) {
					// The "error" field is read before "code", so a failure reply still carries
					// the server text. If the field is missing, getString throws and msg stays
					// empty.
					msg = dataJson.getString("error");
					int code = dataJson.getInt("code");
					if (code == 200) {
						result = true;
						Message message = new Message();
						message.what = 1;
						activity.uploadHandler.sendMessage(message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!result) {
			Message message = new Message();
			message.what = 2;
			message.obj = msg;
			activity.uploadHandler.sendMessage(message);
		}
	}
}
