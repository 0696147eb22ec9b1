/*
 * Collects the customer's signature for a self-reported order. onCreate sends the re-sign button,
 * the agreement link and the start button to one shared click listener, then immediately shows the
 * service agreement. The agreement is a bundled HTML asset in a WebView inside a dialog that
 * cannot be cancelled, so it closes only through its agree button. confirmSignature asks whether
 * the signature is legible; the upload itself goes through submitRunnable, the dialog listeners
 * and handler, each of which receives this activity.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.sign.SignaturePad;
import com.gallano.djmb.R;

public class SelfReportSignAct extends ReportBaseActivity {
	
	SignaturePad signPad;
    private TextView agreementText;
	private View startButton;
	private View reSignButton;
    
    MainApp mainApp;
    
    View.OnClickListener clickListener = new SelfSignClickListener(this);

    Runnable submitRunnable = new SignUploadRunnable(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_self_report_sign);
		mainApp = (MainApp) getApplication();
		
		reSignButton = (View) findViewById(R.id.self_sign_re_sign);
		reSignButton.setOnClickListener(clickListener);

		signPad = (SignaturePad) findViewById(R.id.self_sign_sign_pad);
		
		agreementText = (TextView) findViewById(R.id.self_sign_agreement);
		// Adds the underline flag to the existing paint flags instead of replacing them.
		agreementText.setPaintFlags(agreementText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		agreementText.setOnClickListener(clickListener);
		
		startButton = (View) findViewById(R.id.self_sign_start);
		startButton.setOnClickListener(clickListener);
		
		showAgreement();
	}

	protected void confirmSignature() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("签字是否清晰？不允许代签，一经发现从严处理。");
		builder.setTitle("客户签字");
		builder.setPositiveButton("确认", new SignUploadDialogListener(this));
		builder.setNegativeButton("取消", new SignDialogDismissListener(this));
		
		builder.show();
	}
	
	
	protected void showAgreement() {
		WebView webView = new WebView(this);
		webView.loadUrl("file:///android_asset/xieyi.html");
		webView.setWebViewClient(new SignWebViewClient(this));
		
		// On API level 11 and above the dialog uses a Holo light dialog theme; below that it falls
		// back to the plain light theme.
		int android_sdk_version = Build.VERSION.SDK_INT;
		Context ct;
		if(android_sdk_version>=11) {
			ct = new ContextThemeWrapper( this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		}
		else {
			ct = new ContextThemeWrapper( this,android.R.style.Theme_Light_NoTitleBar);
		}
		
		AlertDialog alertDialog = new AlertDialog.Builder(ct)
			.setTitle(MainApp.appName + "服务协议")
			.setView(webView)
			.setNegativeButton(
				"我已认真阅读，并同意该协议", 
				new SignDialogNoOpListener(this)
			)
			.create();
		// Back presses and outside taps cannot dismiss the agreement.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	
	Handler handler = new SelfSignUploadHandler(this);
}
