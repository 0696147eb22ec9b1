/*
 * Uploads the drawn signature as a multipart POST and reports the outcome to activity.uiHandler.
 * The params are the common device params plus type, uid, the driving order id and image type
 * "sign". The signature bitmap is compressed and sent under the file key "sign_img". A parsed code
 * of 200 sends what=1, and other outcomes that reach the end send what=2 with the error text read
 * so far.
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

class BcSelfReportGetCarSignActUploadSignTask implements Runnable {

    final BcSelfReportGetCarSignAct activity;

    BcSelfReportGetCarSignActUploadSignTask(
            BcSelfReportGetCarSignAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean succeed = false;
        String res = "";
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        HttpUtil.addCommonParams(paramsMap, activity.app.deviceInfo);
        paramsMap.put("type", "upload_imgs");
        paramsMap.put("uid", activity.app.getAppState().driverAccount.uid);
        paramsMap.put("orderid",
                TrackStore.getDrivingOrderId(activity) + "");
        paramsMap.put("imgtype", "sign");
        ArrayList<String> fileKeyList = new ArrayList<String>();
        fileKeyList.add("sign_img");
        ArrayList<Bitmap> list = new ArrayList<Bitmap>();
        list.add(ImageUtil.compressBitmap(
                activity.signaturePad.getSignatureBitmap(), 800));
        String result = HttpUtil.postMultipart("http://m.driverapp.example/api/data.php",
                paramsMap, fileKeyList, list);
        // On the RESULT_ERROR sentinel no parsing happens, so res stays "" and the failure message
        // carries an empty string.
        if (!result.equals(HttpUtil.RESULT_ERROR)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json != null) {
                    // The error field is read before the code, so a reply without "error" throws
                    // here and is treated as failure with res still "".
                    res = json.getString("error");
                    // Success requires the JSON code to equal 200; for example, code 500 leaves
                    // succeed false and sends what=2 with that reply's error text.
                    succeed = json.getInt("code") == 200;
                    if (succeed) {
                        Message msg = new Message();
                        msg.what = 1;
                        activity.uiHandler.sendMessage(msg);
                    }
                }
            } catch (JSONException e) {
                // A parse failure falls through to the what=2 message below.
                succeed = false;
                e.printStackTrace();
            }
        }
        if (!succeed) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = res;
            activity.uiHandler.sendMessage(msg);
        }

    }

}
