/*
 * Opens ShowImgAct for a clicked view whose tag holds a JSON array string of uploaded image
 * values, passing it as the "img" extra.
 */
package com.gallano.djdriver.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.gallano.djdriver.activity.ShowImgAct;

// 查看已上传的图片
class ImageClickListener2 implements View.OnClickListener {
	final ReportedOrderAdapter adapter;

	ImageClickListener2(ReportedOrderAdapter outerClass) {
		this.adapter = outerClass;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ShowImgAct.class);
		String imgUrls = (String) v.getTag();
		// An empty or null tag means the order has no images, so no activity is started.
		if (!TextUtils.isEmpty(imgUrls)) {
			intent.putExtra("img", imgUrls);
			adapter.context.startActivity(intent);
		}

	}
}
