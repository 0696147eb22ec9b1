/*
 * Lets a driver change their password: three text fields are checked locally, then a new thread
 * runs submitRunnable while a cancellable progress dialog is shown. The answer arrives in
 * onCoreMsg, which drops it if the user cancelled. Otherwise, on success it stores the returned
 * driver account and saves it, and in every handled case it passes a success or failure code with
 * the server message to resultHandler.
 */
package com.gallano.djdriver.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djmb.R;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

public class ModifyPsd extends Root implements View.OnClickListener, ResultListener
{

	/**
	 * Application object, read in initData; it holds the shared appState written on exit and on a
	 * successful change.
	 */
	MainApp			app;
	EditText		oldPsdEdit;
	EditText		newPsdEdit;
	private EditText	confirmPsdEdit;
	private Button	submitButton;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.act_modify_psd );
		initData();
		initViews();
	}

	// region data operation

	@SuppressLint("HandlerLeak")
	private void initData() {
		app = (MainApp) getApplication();
		cancelled = false;
		// Both helpers receive this activity, so the worker thread and the handler work on its
		// fields rather than on copies.
		submitRunnable = new ModifyPsdRunnable( this );
		resultHandler = new ModifyPsdHandler( this );
	}

	// endregion

	// region init ui

	private void initViews() {
		TitleBar.setupTitleWithAction( this, findViewById( R.id.title_all ), "修改密码", 2 );
		oldPsdEdit = (EditText) findViewById( R.id.oldPsd_et );
		newPsdEdit = (EditText) findViewById( R.id.newPsd_et );
		confirmPsdEdit = (EditText) findViewById( R.id.confirmPsd_et );
		submitButton = (Button) findViewById( R.id.submit_btn );
		submitButton.setOnClickListener( this );
		progressDialog = new ProgressDialog( this );
		progressDialog.setMessage( "正在提交，请稍等..." );
		progressDialog.setCancelable( true );
		progressDialog.setOnCancelListener( new ModifyPsdCancelListener( this ) );
	}

	// endregion

	private boolean validateInput() {
		// Checks run in order and the first failure shows a toast: any empty field, then new and
		// confirm not equal, then new shorter than 6 characters. For example, new and confirm both
		// "abc12" pass the equality check but fail on length 5.
		if ( oldPsdEdit.getText().toString().equals( "" ) || newPsdEdit.getText().toString().equals( "" )
			|| confirmPsdEdit.getText().toString().equals( "" ) ) {
			DriverUtils.showShortToast( this, "请输入完整信息" );
			return false;
		}
		else if ( !newPsdEdit.getText().toString().equals( confirmPsdEdit.getText().toString() ) ) {
			DriverUtils.showShortToast( this, "两次输入的新密码不一致" );
		}
		else if ( newPsdEdit.getText().toString().length() < 6 ) {
			DriverUtils.showShortToast( this, "密码请至少6位" );
		}
		else
		{
			return true;
		}
		// Reached only from the mismatch and too-short branches, which show a toast but do not
		// return themselves.
		return false;
	}

	// region click events

	@Override
	public void onClick( View v ) {
		switch( v.getId() ) {
		case R.id.back_btn:
			exitToMain();
			break;
		case R.id.submit_btn:
			if ( validateInput() )
			{
				// The flag is cleared before the thread starts, so the result of this attempt is
				// not dropped by onCoreMsg after an earlier cancel.
				cancelled = false;
				progressDialog.show();
				new Thread( submitRunnable ).start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		exitToMain();
		// exitToMain has already started MainAct and called finish before the default back
		// handling runs.
		super.onBackPressed();
	}

	final void exitToMain() {
		// Set before MainAct starts, so the shared state records that the return came from this
		// screen.
		app.appState.fromModifyPsd = true;
		Intent intent = new Intent( context, MainAct.class );
		context.startActivity( intent );
		finish();
	}

	// endregion

	private ProgressDialog	progressDialog;
	/**
	 * While true, onCoreMsg ignores incoming results without touching the dialog; it is reset to
	 * false in initData and on each submit.
	 */
	boolean			cancelled;
	private Handler	resultHandler;
	private Runnable	submitRunnable;

	@Override
	public void onCoreMsg(	ResultData result ) {
		if ( !cancelled )
		{
			progressDialog.dismiss();
			// Only results with requestCode 409 reach resultHandler; any other code is ignored
			// once the dialog is dismissed.
			if ( result.requestCode == 409 )
			{
				Message msg = new Message();
				msg.what = result.requestCode;
				if ( result.statusCode == 200 )
				{
					// On status 200, result.data is read as an OrderState, and its currentDriver
					// replaces the stored driver account before it is saved.
					OrderState mOrderState = (OrderState) result.data;
					app.getAppState().driverAccount = mOrderState.currentDriver;
					app.getAppState().saveDriverInfo( this );
					// arg1 is 0 for success and 1 for failure, and obj carries result.errorMsg in
					// both cases, so the handler only needs arg1 to pick the branch.
					msg.arg1 = 0;
					msg.obj = result.errorMsg;
				}
				else
				{
					msg.arg1 = 1;
					msg.obj = result.errorMsg;
				}
				resultHandler.sendMessage( msg );
			}
		}
	}

}
