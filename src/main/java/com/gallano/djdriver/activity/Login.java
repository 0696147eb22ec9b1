/*
 * Logs a driver in with a mobile number and an SMS code. Text watchers and the send-code button
 * drive the form, while sendCode and doLogin hand the network work to runnables on the app's
 * thread pool, and replies come back through onCoreMsg. onCoreMsg sorts each reply by request
 * code: login replies update the stored driver account, the auto-login flags and the online status
 * before they are posted to handler, while other codes are posted to handler, forwarded to
 * resultHandler or handled in place. After a successful login, later launches skip this screen
 * through redirectIfAutoLogin, unless a logout reason was passed in.
 */
package com.gallano.djdriver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djmb.R;
import com.driver.info.model.OrderState;

import java.util.HashMap;

/**
 * 登录界面：短信验证码登录
 */
@SuppressLint("NewApi")
public class Login extends Activity implements View.OnClickListener,
		TextView.OnEditorActionListener, ResultListener {

	EditText mobileEdit;
	Context context;
	private TextView forgetPsdView;
	private CheckBox rememberCheck;
	private EditText passwordEdit;
	private Button registerBtn;
	Button sendCodeBtn;
	EditText promoterEdit;
	View promoterLayout;
	private TextView callView;
	/**
	 * Simple class name, passed along with the status change in onCoreMsg.
	 */
	private final String tag = this.getClass().getSimpleName();
	private String userToken = "";
	ProgressDialog progressDialog;
	/**
	 * While true, onCoreMsg ignores replies; doLogin clears it before each attempt.
	 */
	boolean busy; // 正忙. 处理中

	Button loginBtn;

	MainApp app; // 应用程序
	private SharedPreferences settings; // 系统设置

	String password = "";
	String mobile = "";

	/**
	 * Cancelled and set to null when a login starts; null while no timer runs.
	 */
	CountDownTimer countDownTimer = null;
	/**
	 * Gate for updateLoginButton: the login button is enabled only while this is true and the code
	 * field is not empty.
	 */
	boolean mobileValid = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_login);

		context = this;

		initState();
		initViews();

		// A logout-reason extra shows that text in a dialog instead of running the auto-login
		// check, so a forced logout stays on this screen.
		if (getIntent().hasExtra("login_out_reason")) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(getIntent().getStringExtra("login_out_reason"))
					.setPositiveButton("如有问题请咨询客服QQ：12345678。",
							new DismissDialogClickListener(this))
					.setNegativeButton("取消", null).create().show();
		} else {
			redirectIfAutoLogin();
		}
	}

	// 已经登录过，则直接跳转
	private void redirectIfAutoLogin() {
		// Reads the flag that onCoreMsg sets after a successful login; when it is set, goes on to
		// Splashing and closes this screen.
		boolean isAutoLogin = getSharedPreferences("app_settings",
				Context.MODE_PRIVATE).getBoolean("is_auto_login", false);
		if (isAutoLogin) {
			startActivity(new Intent(Login.this, Splashing.class));
			finish();
		}
	}

	@SuppressLint("HandlerLeak")
	public void initState() {
		busy = false;
		app = (MainApp) getApplication();
		settings = getSharedPreferences("app_settings", MODE_PRIVATE);
	}

	/**
	 * 更新登录按钮状态
	 */
	final void updateLoginButton() {
		// Only ever enables the button; with an invalid number or an empty code it returns and
		// leaves the button as it was.
		if (!mobileValid || TextUtils.isEmpty(passwordEdit.getText().toString())) {
			return;
		}
		loginBtn.setEnabled(true);
		loginBtn.setBackgroundResource(R.drawable.button_bg_cui);
	}

	Handler handler = new LoginHandler(this);

	/**
	 * 初始化界面元素
	 */
	public void initViews() {
		TitleBar.setupTitleWithAction(this, findViewById(R.id.title_all),
				"登录", 3);

		mobileEdit = (EditText) findViewById(R.id.mobile_et);
		handler.postDelayed(new LoginShowKeyboardRunnable(this), 1000);
		passwordEdit = (EditText) findViewById(R.id.password_et);
		sendCodeBtn = (Button) findViewById(R.id.send_code);

		forgetPsdView = (TextView) findViewById(R.id.forgetPsd_tv);

		forgetPsdView.setOnClickListener(this);

		rememberCheck = (CheckBox) findViewById(R.id.rememberPsd_cb);
		// Restores the checkbox from is_remember_psd, which onCoreMsg sets to true on success.
		rememberCheck.setChecked(settings.getBoolean("is_remember_psd", false));
		registerBtn = (Button) findViewById(R.id.register_btn);
		registerBtn.setOnClickListener(this);
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		callView = (TextView) findViewById(R.id.call_tv);
		callView.setOnClickListener(this);
		promoterEdit = (EditText) findViewById(R.id.promoter);
		promoterLayout = findViewById(R.id.promoter_all);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍等...");
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new LoginCancelListener(this));

		initSendCode();
		updateLoginButton();
	}

	/**
	 * 初始化发送验证码
	 */
	private void initSendCode() {
		// The send-code button starts disabled and is enabled here only when a stored driver phone
		// passes DriverUtils.isValidPhone.
		sendCodeBtn.setText("获取验证码");
		sendCodeBtn.setBackgroundResource(R.drawable.button_bg_small_disable_cui);
		sendCodeBtn.setEnabled(false);
		sendCodeBtn.setOnClickListener(new GetCodeClickListener(this));
		mobileEdit.addTextChangedListener(new PhoneTextWatcher(this));
		passwordEdit.addTextChangedListener(new CodeTextWatcher(this));

		if (app.getAppState().driverAccount != null && app.getAppState().driverAccount.phone != null) {
			mobileEdit.setText(app.getAppState().driverAccount.phone);
			if (DriverUtils.isValidPhone(mobileEdit.getText().toString())) {
				sendCodeBtn.setBackgroundResource(R.drawable.button_bg_small_cui);
				sendCodeBtn.setEnabled(true);
			}
		}
	}

	/**
	 * 请求发送短信验证码
	 */
	final void sendCode() {
		// This trimmed local shadows the mobile field, which only doLogin sets.
		String mobile = mobileEdit.getText().toString().trim();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);

		app.appState.threadPool.execute(new LoginSubmitRunnable(this, params));
	}

	/**
	 * 验证输入
	 * 
	 * @return 验证是否通过,true:通过,false:GG
	 */
	private boolean validateInput() {
		boolean b = false;
		// Needs exactly 11 characters for the number and at least 4 for the code, checked on the
		// raw text; each failure shows its own toast and returns false.
		if (mobileEdit.getText().toString().length() != 11) {
			DriverUtils.showLongToast(this, "手机号码不合法");
			return b;
		}

		if (passwordEdit.getText().toString().length() < 4) {
			DriverUtils.showLongToast(this, "验证码不合法");
			return b;
		}
		b = true;
		return b;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Editor action id 6 with valid input logs in just like the login button; returning false
		// leaves the event unconsumed.
		if (actionId == 6 && validateInput()) {
			doLogin();
		}
		return false;
	}

	private void doLogin() {
		// Cleared so the coming reply is not dropped by onCoreMsg.
		busy = false;
		progressDialog.show();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		// Trimmed values are kept in the password and mobile fields before loginTask is queued.
		password = passwordEdit.getText().toString().trim();
		mobile = mobileEdit.getText().toString().trim();
		// An empty promoter number is allowed, but a non-empty one must be exactly 11 characters
		// or the attempt stops with a toast and the dialog dismissed.
		if (!TextUtils.isEmpty(promoterEdit.getText().toString())
				&& promoterEdit.getText().toString().length() != 11) {
			Toast.makeText(context, "邀请人手机号长度错误!", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		} else {
			app.appState.threadPool.execute(loginTask);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(sendCodeBtn.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.login_btn:
			if (validateInput()) {
				doLogin();
			}
			break;
		case R.id.forgetPsd_tv:
			// The dialog field takes a phone number capped at 11 characters and is passed to the
			// confirm listener.
			final EditText et = new EditText(this);
			et.setInputType(InputType.TYPE_CLASS_PHONE);
			InputFilter[] filters = { new InputFilter.LengthFilter(11) };
			et.setFilters(filters);
			new AlertDialog.Builder(this).setTitle("请输入需要找回密码的手机号")
					.setView(et)
					.setPositiveButton("确定", new PhoneLengthClickListener(this, et))
					.setNegativeButton("取消", null).create().show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Finishing and then calling System.exit ends the whole process, not just this screen.
		System.exit(0);
	}

	/**
	 * Created at construction with this activity and queued on the thread pool by doLogin.
	 */
	Runnable loginTask = new LoginSendVerifyRunnable(this);

	@Override
	public void onCoreMsg(ResultData data) {
		if (busy) {
			return;
		}
		// The progress dialog is dismissed for every reply that gets past the busy check.
		progressDialog.dismiss();

		Message msg = new Message();
		// what carries the request code; for login replies arg1 is 0 for success, 1 for failure
		// and 2 for status 8008.
		msg.what = data.requestCode;

		if (data.requestCode == 401) {
			// Statuses 200 and 8008 count as success when data is present; data is cast to
			// OrderState and its currentDriver becomes the stored account.
			if (data.statusCode == 200 || data.statusCode == 8008) {
				if (data.data != null) {
					msg.arg1 = 0;
					msg.obj = data.data;
					app.getAppState().driverAccount = ((OrderState) msg.obj).currentDriver;
					app.getAppState().saveDriverInfo(this);
					// Three separate commits turn on auto login and remember code and reset
					// is_invalid_user_handled.
					settings.edit().putBoolean("is_auto_login", true).commit();
					settings.edit().putBoolean("is_remember_psd", true)
							.commit();
					settings.edit()
							.putBoolean("is_invalid_user_handled", false)
							.commit();
					app.getAppState().setLoggedIn(app.getApplicationContext(),
							true);
					app.getAppState().changeDriverStatus(app.getApplicationContext(), tag,
							"ONLINE");
				} else {
					msg.arg1 = 1;
					msg.obj = data.errorMsg;
					app.getAppState().setLoggedIn(
							app.getApplicationContext(), false);
				}
				// Status 8008 then overrides the outcome: the remark is kept as userToken,
				// loginWarning is set, arg1 becomes 2 with the error message, and the driver is
				// marked logged in.
				if (data.statusCode == 8008) {

					userToken = ((OrderState) data.data).remark;

					app.appState.loginWarning = true;
					msg.arg1 = 2;
					msg.obj = data.errorMsg;
					app.getAppState().setLoggedIn(
							app.getApplicationContext(), true);
				}
			} else {
				// Any other status fails the login; with 8009 the remark is still kept as
				// userToken first.
				if (data.statusCode == 8009) {
					userToken = ((OrderState) data.data).remark;
				}
				msg.arg1 = 1;
				msg.obj = data.errorMsg;
				app.getAppState().setLoggedIn(app.getApplicationContext(),
						false);
			}
		} else if (data.requestCode == 411) {
			if (data.statusCode == 200) {
				msg.arg1 = 0;
				msg.obj = data.errorMsg;
			} else {
				msg.arg1 = 1;
				msg.obj = data.errorMsg;
			}
		} else if (data.requestCode == 410) {
			// Replies with request codes 410 and 467 return without posting to handler.
			forwardResult(data);
			return;
		} else if (data.requestCode == 467) {
			handleAuthError(data);
			return;
		}
		// Any request code not matched above still posts a message, with arg1 at 0 and no obj.
		handler.sendMessage(msg);
	}

	private void handleAuthError(ResultData data) {
		// Acts only on status 8001 with a null or empty string in data, and then posts the
		// runnable to the UI thread.
		if (data.statusCode != 8001) {
			return;
		}

		if (!TextUtils.isEmpty((String) data.data)) {
			return;
		}

		runOnUiThread(new LoginShowProgressRunnable(this));
	}

	Handler resultHandler = new LoginResultHandler(this);

	private void forwardResult(ResultData data) {
		Message msg = new Message();
		// Status 200 and all other statuses map to two different what codes for resultHandler,
		// with the error message as obj in both cases.
		if (data.statusCode == 200) {
			msg.what = 468601;
			msg.obj = data.errorMsg;
			resultHandler.sendMessage(msg);
		} else {
			msg.what = 468602;
			msg.obj = data.errorMsg;
			resultHandler.sendMessage(msg);
		}
	}
}
