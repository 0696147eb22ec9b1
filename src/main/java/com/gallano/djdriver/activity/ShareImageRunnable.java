package com.gallano.djdriver.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.gallano.djmb.R;
import com.gallano.djdriver.util.FileUtil;
import com.gallano.djdriver.util.ImageUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.gallano.djdriver.model.DriverUtils;

class ShareImageRunnable implements Runnable {
	final InvitationShareDialogListener owner;

	ShareImageRunnable(InvitationShareDialogListener sd) {
		owner = sd;
	}

	@Override
	public void run() {
		// The invite image (QR code of the invite link on share_wx) is composed and saved only when none
		// is stored under imagePath yet; every share reads the image stored there.
		if (!FileUtil.isShared(owner.owner.activity.context, owner.owner.activity.app.getAppState().imagePath)) {
			// The QR bitmap is made as a 200 dp square before it is drawn onto the share_wx
			// background.
			Bitmap qrBitmap = ImageUtil.createQrCode(owner.owner.activity.app.getAppState().getPromotion().inviteLink,
					DriverUtils.dpToPx(owner.owner.activity, 200.0F), DriverUtils.dpToPx(owner.owner.activity, 200.0F));
			Resources res = owner.owner.activity.getResources();
			Bitmap shareImage = BitmapFactory.decodeResource(res, R.drawable.share_wx);
			Bitmap final1 = owner.owner.activity.drawInviteImage(shareImage, qrBitmap, 260, 390);
			FileUtil.saveBitmap(owner.owner.activity, owner.owner.activity.app.getAppState().imagePath, final1);
			FileUtil.markShared(owner.owner.activity.context, owner.owner.activity.app.getAppState().imagePath);
			// Both bitmaps are recycled only after the composed image has been saved.
			qrBitmap.recycle();
			final1.recycle();
		}

		// Any exception while building or sending the share closes the activity and shows a short
		// failure toast.
		try {
			owner.owner.activity.shareImage = new UMImage(owner.owner.activity, FileUtil.loadBitmap(owner.owner.activity.context,
					owner.owner.activity.app.getAppState().imagePath, true));
			
			 new ShareAction(owner.owner.activity)
             .withText("代驾咪表")
             .withTitle("代驾咪表")
             .withTargetUrl("")
             .withMedia(owner.owner.activity.shareImage)
             .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
             .setCallback(owner.owner.activity.shareListener)
             .share();
		} catch (Exception ex) {
			owner.owner.activity.finish();
			Toast.makeText(owner.owner.activity.context, "获取分享内容失败", Toast.LENGTH_SHORT).show();
		}
	}
}
