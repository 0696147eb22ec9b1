/*
 * Login choice screen offering WeChat authorization through the social SDK, or a switch to the
 * phone-number Login screen. A WeChat tap disables the button, shows a non-cancelable dialog and
 * asks the SDK for the user's profile. authListener receives the openid, unionid and avatar URL
 * and passes them to loginWithWeixin, which sends command 494 on the executor. On success,
 * onCoreMsg stores the returned DriverInfo as the account and opens SBdriverLogin. Every error,
 * cancel or failed reply dismisses the dialog and restores the button so it can be tapped again.
 */
package com.gallano.djdriver.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginType extends Activity implements View.OnClickListener, CoreListener {

	final String tag = getClass().getSimpleName();

	Button wxButton;

	private Button phoneButton;
	UMShareAPI shareApi;
	ProgressDialog progressDialog;
	MainApp app;
	SharedPreferences settings;
	String wxOpenId;
	String wxUnionId;
	String wxAvatarUrl;

	UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			Log.d(tag, "onStart," + platform);
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			Log.d(tag, "onComplete,action=" + action);
			// Only the profile action carries the login fields; completions for any other action
			// are logged and otherwise ignored.
			if (action == UMAuthListener.ACTION_GET_PROFILE) {
				wxOpenId = data.get("openid");
				wxUnionId = data.get("unionid");
				wxAvatarUrl = data.get("iconurl");
				loginWithWeixin(wxOpenId, wxUnionId,wxAvatarUrl);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Log.d(tag, "onError,action=" + action + ",t=" + t);
			progressDialog.dismiss();
			Toast.makeText(LoginType.this, "登录失败", Toast.LENGTH_LONG).show();
			wxButton.setClickable(true);
			wxButton.setBackgroundResource(R.drawable.login_type_btn_normal);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Log.d(tag, "onCancel,action=" + action);
			progressDialog.dismiss();
			Toast.makeText(LoginType.this, "取消登录", Toast.LENGTH_LONG).show();
			wxButton.setClickable(true);
			wxButton.setBackgroundResource(R.drawable.login_type_btn_normal);
		}
	};

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_login_type);

		app = (MainApp) getApplication();

		UMShareConfig config = new UMShareConfig();
		// Makes getPlatformInfo authorize first, so the user is asked to grant access before the
		// profile is fetched.
		config.isNeedAuthOnGetUserInfo(true);

		shareApi=UMShareAPI.get(this);
		shareApi.setShareConfig(config);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍等...");
		// Not cancelable, so the dialog stays up until a listener callback, a 494 reply or
		// onResume dismisses it.
		progressDialog.setCancelable(false);

		settings = getSharedPreferences("app_settings", 0);

		initViews();
	}

	private void initViews() {
		wxButton = (Button) findViewById(R.id.wx_bt);
		wxButton.setOnClickListener(this);

		phoneButton = (Button) findViewById(R.id.phone_bt);
		phoneButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wx_bt:
			// Disabled until an outcome arrives, so repeated taps cannot start a second
			// authorization.
			wxButton.setClickable(false);
			wxButton.setBackgroundResource(R.drawable.login_type_btn_select);
			progressDialog.show();
			shareApi.getPlatformInfo(this,SHARE_MEDIA.WEIXIN,authListener);
			break;
		case R.id.phone_bt:
			Intent ii = new Intent(this, Login.class);
			startActivity(ii);
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the dialog whenever the screen returns to the front, for example after the WeChat
		// client hands control back, even if no callback has dismissed it.
		progressDialog.dismiss();
	}

	public void loginWithWeixin (final String openId,final String unionId,final String avatarUrl){
		app.appData.executor.execute(new Runnable() {
			@Override
			public void run() {
				String ps = PackageXml.loginByWxXml(openId, unionId, avatarUrl);
				CoreMessage sm = new CoreMessage(494);
				sm.data = ps;
				app.getAppData().csc.sendMessageWithCallback(sm, LoginType.this);
			}
		});
	}

	@Override
	public void onCoreMsg(CoreMessage msg) {
		if (msg.cmd==494){
			if (msg.status==200){
				// The account is replaced on the UI thread before SBdriverLogin starts, and finish
				// removes this screen from the back stack.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						app.getAppData().account = (DriverInfo) msg.data;
						Intent intent = new Intent(LoginType.this, SBdriverLogin.class);
						startActivity(intent);
						finish();
					}
				});


			}else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(LoginType.this,msg.message,Toast.LENGTH_SHORT).show();
						wxButton.setClickable(true);
						wxButton.setBackgroundResource(R.drawable.login_type_btn_normal);
						progressDialog.dismiss();
					}
				});
			}
		}
	}

}
