/*
 * Closes MsgActivity when the attached view is clicked, whichever view that is.
 */
package com.gallano.djdriver.activity;

import android.view.View;

class MsgBackClickListener implements View.OnClickListener{
    final MsgActivity msgActivity;
    MsgBackClickListener(MsgActivity activity) {
        this.msgActivity = activity;
    }

    @Override
    public void onClick(View v) {
        msgActivity.finish();
    }
}
