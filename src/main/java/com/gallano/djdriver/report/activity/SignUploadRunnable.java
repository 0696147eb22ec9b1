/*
 * Sends the drawn signature to the server as a multipart request and reports back through
 * SelfReportSignAct's handler. The call blocks on the network, so it has to run on a worker
 * thread.
 */
package com.gallano.djdriver.report.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.gallano.djdriver.util.HttpUtil;
import com.gallano.djdriver.util.ImageUtil;
import com.gallano.djdriver.util.TrackStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

class SignUploadRunnable implements Runnable {
	final SelfReportSignAct activity;

	SignUploadRunnable(SelfReportSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Uploads the signature of the order being reported as image type "sign". Success posts
		// what 1; any other outcome posts what 2 with the server's message.
		boolean result = false;
		// Stays empty if the request fails or the reply cannot be parsed, so the failure toast
		// then shows no reason.
		String msg = "";

		HashMap<String, String> params = new HashMap<String, String>();
		HttpUtil.addCommonParams(params, activity.mainApp.deviceInfo);
		params.put("type", "upload_imgs");
		params.put("uid", activity.mainApp.getAppState().driverAccount.uid);
		params.put("orderid", TrackStore.getDrivingOrderId(activity));
		params.put("imgtype", "sign");

		ArrayList<String> keys = new ArrayList<String>();
		keys.add("sign_img");

		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		// The pad's bitmap is compressed with the argument 800 and sent under the key sign_img.
		// Keys and bitmaps pair up by index.
		bitmaps.add(ImageUtil.compressBitmap(activity.signPad.getSignatureBitmap(), 800));

		String serverResult = HttpUtil.postMultipart("https://m.service.example/api/data.php", params, keys,
				bitmaps);
		// RESULT_ERROR marks a failed request. Any other string is parsed as JSON.
		if (!serverResult.equals(HttpUtil.RESULT_ERROR)) {
			try {
				JSONObject dataJson = new JSONObject(serverResult);
				// error is read before code is checked, so a reply without error throws and counts
				// as a failure even when code is 200.
				msg = dataJson.getString("error");
				if (dataJson.getInt("code") == 200) {
					result = true;
					activity.handler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// result makes sure each run posts exactly one message, either 1 or 2.
		if (!result) {
			Message message = new Message();
			message.what = 2;
			message.obj = msg;
			activity.handler.sendMessage(message);
		}
	}
}
