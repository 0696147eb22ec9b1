/*
 * Opens the image viewer for a clicked thumbnail, reading the image URL from the clicked view's
 * tag.
 */
package com.gallano.djdriver.report.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.gallano.djdriver.activity.ShowImgAct;

class BcSelfReportGetCarActImageClickListener implements View.OnClickListener {
    final BcSelfReportGetCarAct activity;

    BcSelfReportGetCarActImageClickListener(BcSelfReportGetCarAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ShowImgAct.class);
        // The tag must be a String or null, since any other type makes this cast throw.
        String url = (String) v.getTag();
        // A null or empty tag means there is no image, so no activity is started.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("img", url);
            activity.context.startActivity(intent);
        }
    }
}
