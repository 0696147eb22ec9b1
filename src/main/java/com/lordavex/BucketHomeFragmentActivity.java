package com.lordavex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The media chooser: an image tab ("tab1") and a video tab ("tab2") over the device's media, a
 * camera button, and two ways out. "完成" broadcasts the selection (MediaButtonClickListener);
 * "上传" posts the selected images when the caller asked for it through appState.pickMode
 * (MediaChooserConfig.mode 4: the driver's certification photos, otherwise photos of the order
 * appState.pickOrderId) and sets appState.pickDone once the server took them.
 */
public class BucketHomeFragmentActivity extends FragmentActivity {

	/** Where the camera writes the photo or video being taken. */
	static Uri captureUri;

	Context context;
	MainApp app;

	ImageView cameraButton;
	TextView doneButton;
	ImageView backButton;
	TextView titleText;
	TabHost tabHost;
	ProgressDialog progressDialog;
	Handler uploadHandler;

	private MediaButtonClickListener mediaClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_media_chooser);
		context = this;
		app = (MainApp) getApplication();
		uploadHandler = new UploadResultHandler(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在上传，请稍候...");
		progressDialog.setCancelable(false);

		titleText = (TextView) findViewById(R.id.title_mid_text);
		backButton = (ImageView) findViewById(R.id.title_left);
		cameraButton = (ImageView) findViewById(R.id.camera);
		doneButton = (TextView) findViewById(R.id.done);

		mediaClickListener = new MediaButtonClickListener(this);
		backButton.setOnClickListener(mediaClickListener);
		doneButton.setOnClickListener(mediaClickListener);
		ToolbarClickListener toolbarListener = new ToolbarClickListener(this);
		cameraButton.setOnClickListener(toolbarListener);
		findViewById(R.id.title_right_text).setOnClickListener(toolbarListener);

		FragmentManager m = getSupportFragmentManager();
		if (m.findFragmentByTag("tab1") == null) {
			m.beginTransaction().add(R.id.realtabcontent, new ImageTabFragment(), "tab1")
					.add(R.id.realtabcontent, new VideoTabFragment(), "tab2").commitNow();
		}

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(getString(R.string.image))
				.setContent(new EmptyTabContent(this)));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(getString(R.string.video))
				.setContent(new EmptyTabContent(this)));
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		new TabChangeListener(this).onTabChanged("tab1");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The settings hold for one visit; a caller that sets none gets the plain order chooser.
		// A chooser that is only recreated (a rotation) keeps them.
		if (isFinishing()) {
			MediaChooserConfig.mode = 0;
			MediaChooserConfig.maxCount = 0;
		}
	}

	/**
	 * A file under the app's pictures (1) or movies (2) folder, named by the time. The photo's
	 * uri is also kept in the "config" prefs (cameri_file_uri), where ImageCaptureResultTask
	 * reads it back.
	 */
	Uri getOutputMediaFileUri(int type) {
		File dir = getExternalFilesDir(type == 1 ? Environment.DIRECTORY_PICTURES
				: Environment.DIRECTORY_MOVIES);
		if (dir == null)
			dir = getFilesDir();
		dir.mkdirs();
		String stamp = String.valueOf(System.currentTimeMillis());
		Uri uri = Uri.fromFile(new File(dir, type == 1 ? "IMG_" + stamp + ".jpg" : "VID_" + stamp + ".mp4"));
		if (type == 1)
			getSharedPreferences("config", Context.MODE_PRIVATE).edit()
					.putString("cameri_file_uri", uri.toString()).commit();
		return uri;
	}

	void setCameraButtonDrawable(Drawable drawable) {
		cameraButton.setImageDrawable(drawable);
	}

	void onCameraClicked() {
		mediaClickListener.onClick(cameraButton);
	}

	/** "上传": posts the selected images on the app's pool; UploadResultHandler gets the outcome. */
	void onTitleRightClicked() {
		ImageTabFragment f = (ImageTabFragment) getSupportFragmentManager().findFragmentByTag("tab1");
		ArrayList<String> images = f == null ? new ArrayList<String>() : f.getSelectedImages();
		if (images.size() == 0) {
			Toast.makeText(context, getString(R.string.plaese_select_file), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!app.appState.pickMode) {
			mediaClickListener.onClick(doneButton);
			return;
		}
		progressDialog.show();
		if (MediaChooserConfig.mode == 4)
			app.appState.threadPool.execute(new UploadDriveImagesTask(this, images));
		else
			app.appState.threadPool.execute(new UploadImagesTask(this, images));
	}

	/** A photo or video taken with the camera joins its tab, selected. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || (requestCode != 100 && requestCode != 200))
			return;
		AlertDialog d = new AlertDialog.Builder(this).setMessage("正在处理...").create();
		d.show();
		if (requestCode == 100)
			new Handler().postDelayed(new ImageCaptureResultTask(this, d), 500);
		else
			new Handler().postDelayed(new VideoCaptureResultTask(this, d), 500);
	}

	/** The tabs only switch fragments; their own content is an empty view. */
	static class EmptyTabContent implements TabHost.TabContentFactory {
		private final Context context;

		EmptyTabContent(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			return new View(context);
		}
	}
}
