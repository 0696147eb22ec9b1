/*
 * Lets a driver enter a name and ID card number, attach photos and submit them for verification,
 * and shows the current audit state. Every onResume queues two thread-pool jobs, one for the photo
 * list and one for the audit info. Their replies return through onCoreMsg, keyed by requestCode,
 * and UI changes are handed to runOnUiThread tasks. submit validates the input before showing a
 * confirm dialog, upload runs the submission on the thread pool, and a 489 success reply reloads
 * the audit info.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.api.data.DriverAuth;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djmb.R;
import com.driver.info.model.AuditInfo;

import java.util.ArrayList;
import java.util.List;

public class DriverRenZhengAct extends Root implements ResultListener {

	EditText nameEdit;
	EditText idCardEdit;
	Button submitBtn;
	private ProgressDialog progressDialog;
	DriverAuth authInfo;
	TextView typeHintTv;
	TextView imSizeTv;

	MainApp app;

	/**
	 * Photos known for this driver; submit refuses to go on while the list is empty.
	 */
	List<AuditInfo> images = new ArrayList<AuditInfo>();

	private ImageView uploadImg;
	private ImageView checkImg;
	private RelativeLayout uploadLayout;
	private RelativeLayout checkLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_driver_renzheng);

		app = (MainApp) getApplication();

		// context comes from Root; the dialog is cancelable, so the user can dismiss the wait.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(true);

		initViews();
		bindListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void bindListeners() {
		submitBtn.setOnClickListener(new SubmitClickListener(this));

		checkLayout.setOnClickListener(new PhotoViewClickListener(this));
		uploadLayout.setOnClickListener(new PhotoPickClickListener(this));
	}

	/**
	 * Checks run in order: both text fields non-empty, then at least one photo, then the audit
	 * status. A null authInfo, or any status other than N or Y, lets the confirm dialog open; N
	 * (under review) and Y (approved) each block changes with their own toast.
	 */
	protected void submit() {
		if (!TextUtils.isEmpty(nameEdit.getText().toString())
				&& !TextUtils.isEmpty(idCardEdit.getText().toString())) {

			if (images.size() == 0) {
				Toast.makeText(context, "请上传照片", Toast.LENGTH_SHORT).show();
				return;
			}

			if (authInfo != null) {
				if ("N".equals(authInfo.auditStatus)) {
					Toast.makeText(context, "您的认证信息正在审核中，无法修改", Toast.LENGTH_SHORT).show();
					return;
				} else if ("Y".equals(authInfo.auditStatus)) {
					Toast.makeText(context, "您的认证信息已审核通过，无法修改", Toast.LENGTH_SHORT).show();
					return;
				}

			}
			showConfirmDialog();

		} else {
			Toast.makeText(context, "输入不完整", Toast.LENGTH_SHORT).show();
		}
	}

	private void showConfirmDialog() {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("认证通过后，将无法修改，确认提交？")
				.setPositiveButton("确定", new RenZhengOkListener(this))
				.setNegativeButton("取消", new RenZhengDismissListener(this))
				.show();
	}

	/**
	 * Shows the wait dialog first, then runs SubmitAuditRunnable on the shared thread pool instead
	 * of the UI thread.
	 */
	protected void upload() {
		progressDialog.show();
		app.appState.threadPool.execute(new SubmitAuditRunnable(this));
	}

	private void initViews() {

		TitleBar.setupTitleWithAction(this, findViewById(R.id.title_all),
				"司机认证", 3);

		nameEdit = (EditText) findViewById(R.id.driver_name);
		imSizeTv = (TextView) findViewById(R.id.im_size);
		typeHintTv = (TextView) findViewById(R.id.type_hint);
		idCardEdit = (EditText) findViewById(R.id.id_card);
		submitBtn = (Button) findViewById(R.id.submit);
		uploadImg = (ImageView) findViewById(R.id.upload);
		checkImg = (ImageView) findViewById(R.id.check);
		uploadLayout = (RelativeLayout) findViewById(R.id.upload_lay);
		checkLayout = (RelativeLayout) findViewById(R.id.check_lay);

		idCardEdit.addTextChangedListener(watcher);
		nameEdit.addTextChangedListener(watcher);
	}

	/**
	 * Initialized at construction, before onCreate, so initViews can attach this one watcher to
	 * both fields.
	 */
	TextWatcher watcher = new RenZhengTextWatcher(this);

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the photo list and audit info are fetched again whenever the
		// screen comes back.
		loadImageList();
		loadAuthInfo();
	}

	private void loadAuthInfo() {
		app.appState.threadPool.execute(new SearchRequestRunnable(this));
	}

	private void loadImageList() {
		app.appState.threadPool.execute(new ImageRequestRunnable(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCoreMsg(ResultData result) {

		// A 488 success updates the photo list, a 489 success reloads the audit info, and a 490
		// success stores the reply as authInfo for submit and AuditStatusTask. Each failure posts
		// its own toast task, and other codes are ignored.
		if (result.requestCode == 488) {
			if (result.statusCode == 200) {
				runOnUiThread(new PhotoListUpdateTask(this, result));
			} else {
				runOnUiThread(new ToastMessageTask(this, result));
			}
		} else if (result.requestCode == 489) {
			if (result.statusCode == 200) {
				loadAuthInfo();

			} else {
				runOnUiThread(new ToastMessageTask2(this, result));
			}
		} else if (result.requestCode == 490) {
			if (result.statusCode == 200) {
				progressDialog.dismiss();
				authInfo = (DriverAuth) result.data;
				runOnUiThread(new AuditStatusTask(this));
			} else {
				runOnUiThread(new ToastMessageTask3(this, result));
			}
		}
	}

	/**
	 * Locks the name field, the ID card field and the upload area; the check area keeps its
	 * listener, so photos can still be opened.
	 */
	protected void disableInput(String type) {
		nameEdit.setEnabled(false);
		idCardEdit.setEnabled(false);
		uploadLayout.setClickable(false);
	}

	/**
	 * Reverses disableInput for the same three views.
	 */
	protected void enableInput(String type) {
		nameEdit.setEnabled(true);
		idCardEdit.setEnabled(true);
		uploadLayout.setClickable(true);
	}

}
