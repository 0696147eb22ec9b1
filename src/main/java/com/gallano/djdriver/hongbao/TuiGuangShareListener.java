/*
 * Share callback kept as the fragment's defaultShareListener; each outcome shows a long toast on
 * fragment.mainAct, a field that stays null until the fragment's onCreate runs.
 */
package com.gallano.djdriver.hongbao;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class TuiGuangShareListener implements UMShareListener {
    final TuiGuangFragment fragment;

    TuiGuangShareListener(TuiGuangFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Toast.makeText(fragment.mainAct, "成功了", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // A null throwable message is printed as the text null by string concatenation.
        Toast.makeText(fragment.mainAct, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(fragment.mainAct, "取消了", Toast.LENGTH_LONG).show();
    }
}
