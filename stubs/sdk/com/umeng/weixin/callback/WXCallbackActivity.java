// Stand-in for the Umeng share SDK's WXCallbackActivity, the screen WeChat returns to after a share
// or sign-in. Neither is rebuilt here, so there is nothing to hand on: it closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
