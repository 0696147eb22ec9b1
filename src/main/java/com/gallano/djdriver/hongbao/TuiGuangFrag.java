/*
 * Shows the promotion page ("推广赚钱"), whose share and copy actions stay blocked until the ready
 * flag is true. onCreate caches the application, context and MainAct, then starts LoadQrRunnable
 * on a new thread. onViewCreated sets the title and routes every clickable row to one shared
 * TuiGuangClickListener. showShareBoard and showCopiedDialog first check isReady, then copy text
 * from shareTexts to the clipboard before opening the share board or an instruction dialog.
 * loadShareInfo runs LoadShareRunnable on the app executor, while coreListener and uiHandler wrap
 * this fragment in LoadShareListener and TuiGuangHandler.
 */
package com.gallano.djdriver.hongbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.entity.CEText;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cui.InviteFriendFrag;
import com.gallano.djdriver.cui.MainAct;
import com.gallano.djdriver.ui.ActivityTitleHelper;
import com.gallano.djdriver.util.ShareUtil;
import com.gallano.djmb.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;

public class TuiGuangFrag extends Fragment {

	String tag = this.getClass().getSimpleName();
	// 用于页面跳转
	private Fragment inviteFragment = new InviteFriendFrag();

	MainApp app;
	Context context;

	/**
	 * Starts false; isReady reads it to gate sharing and copying.
	 */
	boolean ready = false;// 标签位

	/**
	 * Supplies sms_share for the share board and ewm_share_title for the copy dialog. It is read
	 * only after ready is true.
	 */
	CEText shareTexts;// 分享的文本

	MainAct mainAct;

	UMImage shareImage;

	View.OnClickListener clickListener = new TuiGuangClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (MainApp) getActivity().getApplication();
		context = getActivity();
		mainAct = (MainAct) getActivity();
		// loadTask is declared further down, but as a field initializer it is already set when
		// onCreate runs. It runs on its own thread, not on app.data.executor.
		new Thread(loadTask).start();

	}

	private Runnable loadTask = new LoadQrRunnable(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_tuiguang, container, false);
		return view;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ActivityTitleHelper.initTitle((Activity) context, view, "推广赚钱", 1);
		view.findViewById(R.id.title_right_text).setVisibility(View.VISIBLE);
		view.findViewById(R.id.title_right_text).setOnClickListener(
				clickListener);

		view.findViewById(R.id.tuiguang_contact_all).setOnClickListener(
				clickListener);
		view.findViewById(R.id.ticheng_all).setOnClickListener(clickListener);
		view.findViewById(R.id.gonglue_all).setOnClickListener(clickListener);
		view.findViewById(R.id.more_dengjishangjia_all).setOnClickListener(
				clickListener);
		view.findViewById(R.id.more_shoujidengji_all).setOnClickListener(
				clickListener);
		view.findViewById(R.id.more_saoyisao_all).setOnClickListener(
				clickListener);
		view.findViewById(R.id.more_ewm_all).setOnClickListener(clickListener);
		view.findViewById(R.id.more_tuiguangzhuye_all).setOnClickListener(
				clickListener);

	}

	private ShareAction shareAction; // 分享

	/**
	 * 弹出分享窗口
	 */
	protected void showShareBoard() {

		if (isReady()) {
			// The sms_share text is copied before the board opens, so the user can paste it into
			// whichever target they pick. The board lists SHARE_MEDIA.WEIXIN, WEIXIN_CIRCLE, QQ,
			// QZONE and SMS, and clicks on it go to ShareBoardClickListener.
			ShareUtil.copyToClipboard(context, shareTexts.sms_share);
			new UMImage(context, shareBitmap);
			// A new result listener is built on every open, bound to the current MainAct.
			shareListener = new ShareResultListener(mainAct);
			shareAction = new ShareAction(getActivity())
					.setDisplayList(SHARE_MEDIA.WEIXIN,
							SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
							SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS)
					.setShareboardclickCallback(new ShareBoardClickListener(this));
			shareAction.open();

		}
	}

	private UMShareListener shareListener;

	/**
	 * Holds MainAct through a WeakReference, so a pending share callback does not keep the
	 * activity alive. A successful share also sets app.data.shared to true.
	 */
	private class ShareResultListener implements UMShareListener {

		private WeakReference<MainAct> mActivity;

		private ShareResultListener(MainAct activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {

			app.data.shared = true;

			Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mActivity.get(),
					platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(mActivity.get(),
					platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
	}

	UMShareListener shareCallback = new ShareCallbackListener(this);

	/**
	 * 弹出邀请好友页面
	 */
	protected void openInviteFriends() {

		((MainAct) getActivity()).showFragment(inviteFragment);
	}

	/**
	 * 工号和邀请已复制
	 */
	protected void showCopiedDialog() {
		if (isReady()) {
			// Copies ewm_share_title, the text the dialog asks the user to paste next to the QR
			// code.
			ShareUtil.copyToClipboard(context, shareTexts.ewm_share_title);
			new AlertDialog.Builder(context)
					.setMessage("工号及邀请文字已复制，请粘贴到【这一刻的想法】和二维码一起分享。")
					.setTitle("提示")
					.setPositiveButton("确认", new CopyConfirmListener(this))
					.setNegativeButton("取消", new CopyCancelListener(this)).show();
		}
	}

	/**
	 * 标签是否准备就绪
	 */
	protected boolean isReady() {

		// Until ready is true, the caller gets false and the user sees a short "请稍候..." toast.
		if (!ready) {
			Toast.makeText(context, "请稍候...", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	CoreListener coreListener = new LoadShareListener(this);

	Handler uiHandler = new TuiGuangHandler(this);
	Bitmap qrBitmap;// 二维码图片
	Bitmap shareBitmap;

	protected void loadShareInfo() {

		// Runs on app.data.executor, unlike the QR load in onCreate, which uses its own thread.
		app.data.executor.execute(new LoadShareRunnable(this));
	}

}
