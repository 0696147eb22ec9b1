/*
 * Uploads the picked images for an order as one multipart request with the driver uid, order id
 * and optional image type. It reports message 1 to the activity's uploadHandler when the JSON
 * reply has code 200. Otherwise it sends message 2 carrying whatever error text was read.
 */
package com.lordavex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;

import com.gallano.djdriver.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class UploadImagesTask implements Runnable{
	final BucketHomeFragmentActivity activity;
	private final ArrayList imagePaths;
	
	UploadImagesTask(BucketHomeFragmentActivity a, ArrayList p){
		this.activity = a;
		imagePaths = p;
	}
	@Override
	public void run() {
		HashMap<String, String> hm = new HashMap<String, String>();
		HttpUtil.addCommonParams(hm, activity.app.deviceInfo);
		hm.put("type", "upload_imgs");
		hm.put("uid", activity.app.getAppState().driverAccount.uid);
		// imgtype is sent only when pickImageType is non-empty; there is no default here.
		if (!TextUtils.isEmpty(activity.app.getAppState().pickImageType))
			hm.put("imgtype", activity.app.getAppState().pickImageType);
		hm.put("orderid", activity.app.getAppState().pickOrderId);
		boolean b = false;
		String er = "";
		List<String> files = new ArrayList<String>();
		List<Bitmap> bms = new ArrayList<Bitmap>();
		for (int i = 0; i < imagePaths.size(); i++) {
			try {
				String source = (String) imagePaths.get(i);

				// 降低图片载入内存时的分辨率
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;// 仅解码图片尺寸
				BitmapFactory.decodeFile(source, opts);
				int width = opts.outWidth;// 获取图片原始宽度
				opts = new BitmapFactory.Options();
				// BitmapFactory rounds down to a power of two, so a 960-wide photo gives 3,
				// decodes at half size and ends up 480 wide.
				opts.inSampleSize = width / 320;// 设置缩放比,1/2,1/3,1/4...

				Bitmap bm = BitmapFactory.decodeFile(source, opts);
				bms.add(bm);
				// Keys follow the loop index, so a skipped file leaves a gap in the numbering.
				files.add("imgs" + i);// 设置服务端获取的key为imgs0、imgs1
			} catch (Error err) {
				err.printStackTrace();
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
		String res = HttpUtil.postMultipart("http://m.upload.example/api/data.php", hm,
				files, bms);
		if (res.equals(HttpUtil.RESULT_ERROR)) {
		} else {
			try {
				// Cleared as soon as any reply arrives, before parsing, so it is reset even when
				// the upload is rejected.
				activity.app.getAppState().pickImageType = "";// 初始化状态
				JSONObject jobj = new JSONObject(res);
				if (jobj != null) {
					er = jobj.getString("error");
					if (jobj.getInt("code") == 200) {
						b = true;
						Message m = new Message();
						m.what = 1;
						activity.uploadHandler.sendMessage(m);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Also covers transport errors, unparseable replies and codes other than 200; er is empty
		// unless an "error" field was read.
		if (!b) {
			Message m = new Message();
			m.what = 2;
			m.obj = er;
			activity.uploadHandler.sendMessage(m);
		}		
	}	
}
