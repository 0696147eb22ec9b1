/*
 * Receives the WeChat SDK callback for a payment. The SDK handle created in onCreate hands each
 * incoming intent back to this activity, and onResp turns the payment result into a retry flag on
 * the application's shared state, shows a toast on cancel or failure, and closes the screen.
 * Intents that arrive while the activity is already open take the same path through onNewIntent.
 */
package com.gallano.djmb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	private MainApp app;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.wx_webview);
		app=(MainApp)this.getApplication();
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the callback now being handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
		// 5: 微信支付的回调类型
		if (resp.getType() == 5) {
			// Code 0 clears the retry flag and codes -1 and -2 set it; any other code leaves the
			// flag as it was but still closes the activity.
			switch (resp.errCode) {
			case -2:
				app.appState.payNeedRetry=true;
				Toast.makeText(this, "支付取消", Toast.LENGTH_LONG).show();
				break;
			case -1:
				app.appState.payNeedRetry=true;
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
				break;
			case 0:
				app.appState.payNeedRetry=false;
				break;
			default:
				break;
			}
			this.finish();
		}
	}
}
