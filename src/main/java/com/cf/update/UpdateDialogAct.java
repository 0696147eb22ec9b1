/*
 * Shows the update prompt built from the intent extras, then either closes or starts the download.
 * In forced mode (isupdate true) the cancel button is hidden, Back is consumed, and onPause sets
 * the app's exitRequested flag and finishes. startDownload runs DownloadTask on a new thread, and
 * that task calls installApk with the finished file.
 */
package com.cf.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;
import com.cf.update.download.Md5;

import java.io.File;

public class UpdateDialogAct extends Activity {

	/**
	 * Set in onCreate. DownloadTask keeps using it for notifications and paths after it calls
	 * finish().
	 */
	Context context;

	String url = "";

	private String title = "";
	private String content = "";
	private String version = "";
	private boolean isUpdate = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cf_update_dialog);
		context = this;
		loadIntentData();
	}

	@SuppressWarnings("deprecation")
	private void loadIntentData() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		isUpdate = getIntent().getBooleanExtra("isupdate", false);
		content = getIntent().getStringExtra("content");
		if (content != null) {
			// Literal backslash-n sequences in the server text become HTML line breaks before
			// Html.fromHtml renders the text.
			content = content.replace("\\n", "<br/>");
		}
		version = getIntent().getStringExtra("version");

		// 显示更新对话框
		((TextView) this.findViewById(R.id.cf_update_title)).setText(title);

		((TextView) this.findViewById(R.id.umeng_update_content))
				.setText(Html.fromHtml(content));
		this.findViewById(R.id.umeng_update_id_ok).setOnClickListener(
				clickListener);
		this.findViewById(R.id.umeng_update_id_cancel).setOnClickListener(
				clickListener);

		if (isUpdate) {
			this.findViewById(R.id.umeng_update_id_cancel).setVisibility(
					View.GONE);
		} else {
			this.findViewById(R.id.umeng_update_id_cancel).setVisibility(
					View.VISIBLE);
		}

	}

	/**
	 * Field initializers run during construction, so the listener already exists when
	 * loadIntentData attaches it.
	 */
	View.OnClickListener clickListener = new ButtonClickListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In forced mode Back is consumed so the prompt cannot be dismissed; otherwise the screen
		// closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isUpdate) {
				return true;
			} else {
				this.finish();
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	final void startDownload() {
		// The name is the MD5 of all the displayed fields, so the same release always maps to the
		// same file name.
		String fileName = Md5.md5(url + title + content + version) + ".apk";
		Thread downloadTask = new Thread(new DownloadTask(this, fileName));
		downloadTask.start();
	}

	final void installApk(String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The read grant lets the installer open the content URI, and NEW_TASK is needed because
		// this context may already be finished.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The apk is in the app's own storage; the installer reads it through the FileProvider.
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(name));
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isUpdate) {
			((MainApp) this.getApplication()).appState.exitRequested = true;
			finish();
		}
	}
}
