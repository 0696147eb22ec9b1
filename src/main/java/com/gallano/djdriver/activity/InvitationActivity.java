/*
 * Shows an invitation picture, a QR code for the promotion's invite link drawn onto a background
 * image, and binds sharing to it. loadInviteImage builds the picture once per link, saves it under
 * the link plus /bj and marks that key; later visits load the saved file instead. The title's
 * right text is bound to the invitation record listener, and imageMark is set up with the launcher
 * icon. inviteBitmap, when it is built during this visit, is recycled in onDestroy.
 */
package com.gallano.djdriver.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djdriver.ui.WebViewFragment;
import com.gallano.djdriver.util.FileUtil;
import com.gallano.djdriver.util.ImageUtil;
import com.gallano.djmb.R;
import com.umeng.social.tool.UMImageMark;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.gallano.djdriver.model.DriverUtils;

/**
 * 邀请司机的活动界面
 * */
public class InvitationActivity extends Root {
	
	private TextView titleRightText;
	private ImageView img;
	private Bitmap inviteBitmap;
	
	private ProgressBar progressBar;
	
	public Fragment shareFragment = new WebViewFragment();
	UMImage shareImage;
	//加水印
	UMImageMark imageMark;
	
	MainApp app;
	public ProgressDialog progressDialog;
	
	private Bitmap cachedBitmap = null;
	
	View.OnClickListener clickListener = new InvitationShareClickListener(this);
	UMShareListener shareListener = new InvitationShareResultListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_invitation);
		
		app = (MainApp) getApplication();
		getResources();
		imageMark = new UMImageMark();
		// The mark sits in the bottom-right corner and uses the launcher icon as its picture.
		imageMark.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		imageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		
		initViews();
		bindRecordClick();
		
		// Runs after initViews because it uses progressBar and img, which are found there.
		loadInviteImage();
	}
	
	private void bindRecordClick() {
		titleRightText.setOnClickListener(new InvitationRecordClickListener(this));
	}
	
	private void initViews() {
		TitleBar.setupTitleWithAction(this, findViewById(R.id.title_all),
				"邀请赚钱", 3);
		
		// 初始化等待条
		progressDialog = new ProgressDialog(this, R.style.processDialog);
		progressDialog.setCancelable(false);
		
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		titleRightText = (TextView) findViewById(R.id.title_right_text);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText("邀请记录");
		
		img = (ImageView)findViewById(R.id.img);
		
		findViewById(R.id.button).setOnClickListener(new ApiAddressClickListener(this));
	}
	
	/**
	 * 加载邀请图片
	 * */
	private void loadInviteImage() {
		progressBar.setVisibility(View.VISIBLE);
		// With an empty invite link nothing is loaded, the progress bar stays visible and the image
		// click is not bound.
		if (!TextUtils.isEmpty(app.getAppState().getPromotion().inviteLink)) {
			//判断有没圖片，有就優先加載本地的圖片
			if (!FileUtil.isShared(context, app.getAppState().getPromotion().inviteLink + "/bj")) {
				// The QR code is rendered at 200dp square, scaled down to 120dp, and then placed
				// at (185, 196) dp on the yq background.
				Bitmap bitmap = ImageUtil.createQrCode(app.getAppState().getPromotion().inviteLink, DriverUtils.dpToPx(this, 200.0F),
						DriverUtils.dpToPx(this, 200.0F));
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, DriverUtils.dpToPx(this, 120.0F),
						DriverUtils.dpToPx(this, 120.0F), true);
				inviteBitmap = drawInviteImage(BitmapFactory.decodeResource(getResources(), R.drawable.yq),
						scaledBitmap, 185, 196);
				
				FileUtil.saveBitmap(this, app.getAppState().getPromotion().inviteLink + "/bj", inviteBitmap);
				
				// The sources can be recycled because drawing onto the canvas copied their pixels
				// into the new bitmap.
				bitmap.recycle();
				scaledBitmap.recycle();
				
				FileUtil.markShared(context, app.getAppState().getPromotion().inviteLink + "/bj");
				img.setImageBitmap(inviteBitmap);
			} else {
				// On this cached path inviteBitmap stays null, so onDestroy has nothing to
				// recycle.
				img.setImageBitmap(FileUtil.loadBitmap(context, app.getAppState().getPromotion().inviteLink + "/bj", true));
			}
			
			progressBar.setVisibility(View.GONE);
			bindImageClick();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		//不再使用图片，释放资源
		if (inviteBitmap != null && !inviteBitmap.isRecycled()) {
			inviteBitmap.recycle();
			System.gc();
		}
	}
	
	/**
	 * 绘制邀请图片
	 * */
	final Bitmap drawInviteImage(Bitmap bgBitmap, Bitmap qrcodeBitmap,
			int px, int py) {
		
		// The result has the background's size and uses RGB_565, which has 16 bits per pixel and
		// no alpha. The background is drawn unchanged at the origin with an identity matrix, then
		// the QR code on top at px, py after dpToPx.
		Bitmap bitmap = Bitmap.createBitmap(bgBitmap.getWidth(),
				bgBitmap.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		
		canvas.drawBitmap(bgBitmap, new Matrix(), null);
		canvas.drawBitmap(qrcodeBitmap, DriverUtils.dpToPx(this, px), DriverUtils.dpToPx(this, py), null);
		
		return bitmap;
	}
	
	private void bindImageClick() {
		// Bound only after a picture has been shown, so sharing is reachable only once the image
		// is in place.
		findViewById(R.id.img).setOnClickListener(clickListener);
	}
}
