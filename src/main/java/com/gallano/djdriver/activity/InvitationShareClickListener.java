/*
 * Starts the invitation share. It first copies a fixed invitation text to the clipboard, then
 * shows a prompt telling the user to paste it next to the invite card.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;
import android.view.View;

import com.gallano.djdriver.util.AppUtil;

class InvitationShareClickListener implements View.OnClickListener {
	final InvitationActivity activity;

	InvitationShareClickListener(InvitationActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// 直接复制文字到粘贴板
		String shareText = "发福利啦！邀请其他代驾司机使用代驾咪表，被邀请人注册代驾咪表时在邀请人一栏填入您的手机号码，被邀请人的前一百个成功订单，每完成一个您都能获得1元奖励哦！邀请1个人最多可赚100元！邀请100人最多可赚10000元哦！";
		AppUtil.copyToClipboard(activity.context, shareText);

		// Because of setCancelable(false), the prompt closes only through its buttons: confirm
		// hands off to InvitationShareDialogListener to share the image, and cancel only
		// dismisses.
		AlertDialog dlg = new AlertDialog.Builder(activity).setTitle("提示").setMessage("邀请文字已复制，请粘贴到【这一刻的想法】和邀请卡片一起分享")
				.setPositiveButton("确定", new InvitationShareDialogListener(this)).setNegativeButton("取消", new InvitationCancelDialogListener(this))
				.setCancelable(false).create();
		dlg.show();
	}
}
