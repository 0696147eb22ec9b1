/*
 * Opens ShowImgAct for the image path stored as the clicked view's tag, passed under the extra key
 * img. A view with an empty or missing tag opens nothing.
 */
package com.gallano.djdriver.report.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.gallano.djdriver.activity.ShowImgAct;

class ShowImageClickListener implements android.view.View.OnClickListener {
    final SelfReportCheckOutAct activity;

    ShowImageClickListener(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ShowImgAct.class);
        // The tag must be a String or null, because any other type makes this cast throw.
        String imgPath = (String)v.getTag();
        if (!TextUtils.isEmpty(imgPath)) {
            intent.putExtra("img", imgPath);
            activity.context.startActivity(intent);
        }
    }
}
