// Stand-in for the Umeng share SDK's UMAuthListener: the outcome of a sign-in or profile request
// (UMShareAPI), delivered on the main looper with the action it answers.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    int ACTION_AUTHORIZE = 0;
    int ACTION_GET_PROFILE = 2;

    default void onStart(SHARE_MEDIA media) {
    }

    void onComplete(SHARE_MEDIA media, int action, Map<String, String> data);

    void onError(SHARE_MEDIA media, int action, Throwable t);

    void onCancel(SHARE_MEDIA media, int action);
}
