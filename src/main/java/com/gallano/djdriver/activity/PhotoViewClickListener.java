/*
 * Click handler that opens ShowImgAct with the img field of every loaded image, packed as a JSON
 * array string in the "img" extra. With no images loaded it shows a toast instead.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;

class PhotoViewClickListener implements View.OnClickListener {
	final DriverRenZhengAct renZhengAct;

	PhotoViewClickListener(DriverRenZhengAct renZhengAct){
		this.renZhengAct = renZhengAct;
	}

	@Override
	public void onClick(View v) {
		if (renZhengAct.images.size() > 0) {
			 JSONArray jsonArr = new JSONArray();

			 // The array keeps the order of images, so two entries give a two-element array with
			 // the first image's img first.
			 for (int i = 0; i < renZhengAct.images.size(); i++) {
			 jsonArr.put(renZhengAct.images.get(i).img);
			 }
			 Intent showImg = new Intent(renZhengAct, ShowImgAct.class);
			 if (!TextUtils.isEmpty(jsonArr.toString())) {
			 showImg.putExtra("img", jsonArr.toString());
			 renZhengAct.startActivity(showImg);
			 }
		} else {
			Toast.makeText(renZhengAct.context, "暂无照片不能查看",
					Toast.LENGTH_SHORT).show();
		}
	}
}
