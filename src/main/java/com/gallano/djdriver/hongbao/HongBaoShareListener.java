/*
 * Share callback used for the direct WEIXIN_CIRCLE share from DelayedShareTask; each outcome shows
 * a long toast on the activity.
 */
package com.gallano.djdriver.hongbao;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class HongBaoShareListener implements UMShareListener {
    final HongBaoAct act;

    HongBaoShareListener(HongBaoAct act) {
        this.act = act;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Toast.makeText(act, "成功了", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // A null message is printed as the text null by string concatenation.
        Toast.makeText(act, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(act, "取消了", Toast.LENGTH_LONG).show();
    }
}
