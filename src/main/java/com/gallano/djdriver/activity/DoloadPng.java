/*
 * Shows an invite-card screen and a personal QR code, and saves bitmaps into the device gallery.
 * onCreate prepares a bottom-right watermark from the launcher icon, sets up views and link texts,
 * and starts QrLoadTask on a new thread only when the user's QR content is non-empty. loadQrCode
 * renders a 500×500 QR bitmap into ewmBitmap and then sends message 1 to the handler, so any view
 * update happens through the handler. saveBitmap writes a PNG into DCIM/Camera and asks the media
 * scanner to index it.
 */
package com.gallano.djdriver.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cui.WebViewFrag;
import com.gallano.djdriver.helper.ActivityTitleHelper;
import com.gallano.djdriver.util.DensityUtil;
import com.gallano.djmb.R;
import com.umeng.social.tool.UMImageMark;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DoloadPng extends Root {
	public ProgressDialog progressDialog;
	private TextView titleText;
	Bitmap ewmBitmap;
	MainApp mainApp;
	ImageView ewmImage;
	UMImageMark markImage;
	public Fragment webFragment = new WebViewFrag();
	private ProgressBar progressBar;
	private ImageView qrImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_doload_png);
		mainApp = (MainApp) this.getApplication();

		this.getResources();
		markImage = new UMImageMark();
		markImage.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		markImage.setMarkBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher));
		initViews();
		initTexts();
		// With empty QR content, no thread starts and the progress dialog is never shown.
		if (!TextUtils.isEmpty(mainApp.getUserData().qrContent)) {
			progressDialog.show();
			new Thread(new QrLoadTask(this)).start();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycles pngBitmap only if it holds a live bitmap.
		if (pngBitmap != null && !pngBitmap.isRecycled()) {
			pngBitmap.recycle();
		}
	}

	private void initTexts() {
		TextView zheng = (TextView) this.findViewById(R.id.doload_zheng);
		// The invite-card link text is built from user data, wrapped in colored, underlined HTML.
		zheng.setText(Html.fromHtml("邀请名片下载："
				+ "<font color='#25abe9'><U>"
				+ mainApp.getUserData().inviteCardText + " </U></font>"));

		TextView fan = (TextView) this.findViewById(R.id.doload_fan);
		fan.setText(Html.fromHtml("专属二维码下载："
				+ "<font color='#25abe9'><U>" + "点此下载 </U></font>"));

		findViewById(R.id.doload_zheng).setOnClickListener(clickListener);
		findViewById(R.id.doload_zheng).setOnClickListener(clickListener);
		findViewById(R.id.doload_fan).setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new DoloadClickListener(this);

	/**
	 * Any existing file with the same name is deleted first, so a save replaces the earlier image.
	 * On a FileNotFoundException or IOException, the stack trace is only printed and neither the
	 * toast nor the scan broadcast happens.
	 */
	public void saveBitmap(Bitmap b, String bitName) {
		File dcim = new File(Environment.getExternalStorageDirectory(),
				"DCIM/Camera");
		if (!dcim.exists()) {
			dcim.mkdir();
		}
		File file = new File(dcim, bitName);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fout;
		try {
			fout = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			b.compress(Bitmap.CompressFormat.PNG, 100, fout);
			fout.flush();
			fout.close();
			Toast.makeText(activityContext, "二维码下载成功,请在相册中查看", Toast.LENGTH_LONG).show();
			// let the gallery pick up the new file
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			sendBroadcast(intent);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		ActivityTitleHelper.initTitle(this, findViewById(R.id.title_all), "专属二维码", 3);

		// Non-cancelable, so the dialog stays up until code dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(false);

		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		qrImageView = (ImageView) this.findViewById(R.id.img);
		ewmImage = (ImageView) this.findViewById(R.id.ewm_img);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int mWidth = dm.widthPixels;

		titleText = (TextView) findViewById(R.id.mxp_title);
		titleText
				.setText(Html
						.fromHtml("如需印刷宣传，自行下载名片后，"
								+ "<font color='#25abe9'><U>替换自己的二维码 </U></font>即可。"));

	}

	/**
	 * Stores the bitmap before sending the message, so the handler sees ewmBitmap already set when
	 * it reads it.
	 */
	final void loadQrCode() {
		ewmBitmap = DensityUtil.createQrBitmap(mainApp.getUserData().qrContent, 500, 500);
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	Handler handler = new DoloadHandler(this);

	private Bitmap pngBitmap = null;

}
