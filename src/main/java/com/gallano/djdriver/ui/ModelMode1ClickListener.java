/*
 * Click handler for the first option in MoreFragment's mode dialog. It stores report style 1,
 * colours its own text blue and the other two grey, closes the dialog and refreshes the mode
 * label.
 */
package com.gallano.djdriver.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.gallano.djdriver.util.MileageStore;

class ModelMode1ClickListener implements View.OnClickListener {

    final MoreFragment owner;
    private final TextView text1;
    private final TextView text2;
    private final TextView text3;

    ModelMode1ClickListener(MoreFragment more, TextView textView1, TextView textView2, TextView textView3) {
        owner = more;
        text1 = textView1;
        text2 = textView2;
        text3 = textView3;
    }

    @Override
    public void onClick(View v) {
        // The style is saved before refreshModelText, which reads it back, so the label shows the
        // newly chosen mode.
        MileageStore.setReportStyle(owner.getActivity(), 1);
        text1.setTextColor(Color.parseColor("#02b0f0"));
        text2.setTextColor(Color.parseColor("#666666"));
        text3.setTextColor(Color.parseColor("#666666"));
        owner.modelDialog.dismiss();
        owner.refreshModelText();
    }
}
