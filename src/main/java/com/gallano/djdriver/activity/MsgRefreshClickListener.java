/*
 * Reloads conversations only when the view with id msg_refresh_tv is clicked; other ids are
 * ignored, so one listener can be attached to several views.
 */
package com.gallano.djdriver.activity;

import android.view.View;

import com.gallano.djmb.R;

class MsgRefreshClickListener implements View.OnClickListener {
    final MsgActivity msgActivity;

    MsgRefreshClickListener(MsgActivity activity) {
        this.msgActivity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_refresh_tv:
                msgActivity.loadConversations();
                break;
            default:
                break;
        }
    }
}
