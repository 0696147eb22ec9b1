/*
 * Share callback held by MoreFragment: each outcome shows a long toast on the fragment's activity,
 * for success, failure or cancellation.
 */
package com.gallano.djdriver.ui;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class MoreShareListener implements UMShareListener {

    final MoreFragment owner;

    MoreShareListener(MoreFragment more) {
        owner = more;
    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        Toast.makeText(owner.getActivity(), "成功了", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable error) {
        // The error's message is appended to the failure text; a null message appears as the word
        // "null".
        Toast.makeText(owner.getActivity(), "失败" + error.getMessage(), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
        Toast.makeText(owner.getActivity(), "取消了", Toast.LENGTH_LONG).show();

    }
}
