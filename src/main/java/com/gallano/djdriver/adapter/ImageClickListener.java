/*
 * Click handler that opens ShowImgAct for the image named in the clicked view's tag, using the
 * adapter's context. An empty or missing tag does nothing.
 */
package com.gallano.djdriver.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.gallano.djdriver.activity.ShowImgAct;

class ImageClickListener implements View.OnClickListener {
	final OrderListAdapter2 activity;

	ImageClickListener(OrderListAdapter2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, ShowImgAct.class);
		String img = (String) v.getTag();
		if (TextUtils.isEmpty(img)) {
			return;
		}

		intent.putExtra("img", img);
		activity.context.startActivity(intent);
	}

}
