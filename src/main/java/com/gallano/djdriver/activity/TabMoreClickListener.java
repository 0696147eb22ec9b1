/*
 * Central click handler for the More screen. Most views open another screen, and web pages go
 * through Activities, each under its own extra key holding the page address. Version check and
 * invite text show a progress dialog and queue a runnable on the shared pool, clearing volumeReady
 * so TabMoreCoreMsgListener accepts the reply. Volume buttons adjust a 0–15 level and play a
 * sample sound. The logout button asks for confirmation before LogoutConfirmListener runs.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.hongbao.HongBaoAct;
import com.gallano.djdriver.util.NoticeConfig;
import com.gallano.djmb.R;
import com.driver.info.model.DriverInfo;

class TabMoreClickListener implements View.OnClickListener {
    final TabMore owner;

    TabMoreClickListener(TabMore tabMore) {
        this.owner = tabMore;
    }

    public void onClick(View v) {
        Intent intent;
        DriverInfo info;
        switch (v.getId()) {
            case R.id.update_check_ll:
                // Clearing volumeReady makes TabMoreCoreMsgListener accept the coming reply;
                // DialogCancelListener sets it back to true on cancel.
                this.owner.loading = true;
                this.owner.volumeReady = false;
                this.owner.progressDialog.setMessage("正在检查版本更新...");
                this.owner.progressDialog.show();
                // The reply arrives in TabMoreCoreMsgListener under request code 424.
                this.owner.app.appState.threadPool.execute(this.owner.refreshRunnable);
                break;
            case R.id.volume_down_btn:
                // The lower bound is 0: at 0 a press keeps 0 but still redraws the bar and plays
                // the sound.
                if (this.owner.currentVolume > 0) {
                    this.owner.currentVolume--;
                }
                this.owner.updateVolumeBar(this.owner.currentVolume);
                // Plays the sample at full left and right volume, priority 0, no loop, normal
                // rate.
                this.owner.soundPool.play(this.owner.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                break;
            case R.id.volume_up_btn:
                // The upper bound is 15: at 14 a press gives 15, and at 15 the level stays 15.
                if (this.owner.currentVolume < 15) {
                    this.owner.currentVolume++;
                }
                this.owner.updateVolumeBar(this.owner.currentVolume);
                this.owner.soundPool.play(this.owner.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                break;
            case R.id.modify_psd_tv:
                this.owner.startActivity(new Intent(this.owner, ModifyPsd.class));
                break;
            case R.id.report_order_tv:
                this.owner.startActivity(new Intent(this.owner, ReportOrderAct.class));
                break;
            case R.id.invite_code_ll:
                // Follows the same pattern as the version check (volumeReady cleared, dialog
                // shown, then the runnable queued), but the loading flag is left as it is.
                this.owner.volumeReady = false;
                this.owner.progressDialog.setMessage("正在获取邀请文字内容，请稍等...");
                this.owner.progressDialog.show();
                this.owner.app.appState.threadPool.execute(this.owner.loadRunnable);
                break;
            case R.id.family_number_tv:
                this.owner.startActivity(new Intent(this.owner, FamilyNumber.class));
                break;
            case R.id.offline_map_tv:
                this.owner.showComingSoon();
                break;
            case R.id.push_test:
                this.owner.testPush();
                break;
            case R.id.invite_pay_tv:
                // Each web entry puts its page address under a different extra key; the merchant
                // registration entry also passes a title.
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("invite_pay_url", "http://www.ridehost.example/m/w/invite_log.php");
                this.owner.startActivity(intent);
                break;
            case R.id.recharge_tv:
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("recharge_url", "http://m.ridehost.example/m/w/charge/?source=zd_client");
                this.owner.startActivity(intent);
                break;
            case R.id.income_detail_tv:
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("income_detail_url", "http://www.ridehost.example/m/w/income.php?source=ZD");
                this.owner.startActivity(intent);
                break;
            case R.id.score_detail_tv:
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("score_detail_url", "http://www.ridehost.example/m/w/score.php");
                this.owner.startActivity(intent);
                break;
            case R.id.aggrement_v:
                // This view logs out directly through owner.logout(), without the confirmation
                // dialog used by the logout button.
                this.owner.logout();
                break;
            case R.id.more_zhuanqianjilu_tv:
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("more_wechat", "http://m.ridehost.example/partner/weixin.php");
                this.owner.startActivity(intent);
                break;
            case R.id.more_kehudengji_tv:
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("more_kehudengji_url", "http://m.ridehost.example/mx/partner/bind.php");
                this.owner.startActivity(intent);
                break;
            case R.id.more_shanjiadengji_tv:
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("title", "商家登记");
                intent.putExtra("title_url", "http://m.ridehost.example/mx/partner/index.php");
                this.owner.startActivity(intent);
                break;
            case R.id.more_wechat:
                this.owner.startActivity(new Intent(this.owner, HongBaoAct.class));
                break;
            case R.id.punish_tv:
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("punish_url", "http://www.ridehost.example/toushu.php");
                this.owner.startActivity(intent);
                break;
            case R.id.about_tv:
                this.owner.startActivity(new Intent(this.owner, About.class));
                break;
            case R.id.more_bbs:
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("more_bbs", "http://m.ridehost.example/partner/bbs.php");
                this.owner.startActivity(intent);
                break;
            case R.id.activity_ll:
                // The promotion count is zeroed and saved before the notice page opens, so
                // TabMoreHandler hides the badge the next time it redraws.
                info = this.owner.app.getAppState().getPromotion();
                info.promotionCount = 0;
                this.owner.app.getAppState().setPromotion(this.owner, info);
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("notice_url", NoticeConfig.getNoticeUrl(this.owner.app));
                this.owner.startActivity(intent);
                break;
            case R.id.login_out_btn:
                // The negative button has no listener, so choosing it only closes the dialog.
                new AlertDialog.Builder(this.owner).setTitle("提示").setMessage("确定要退出登录？").setPositiveButton("确定", new LogoutConfirmListener(this)).setNegativeButton("取消", null).show();
                break;
        }
        // Checked after the switch, so this id is handled even though no case lists it.
        if (v.getId() == R.id.working_sim_all) {
            this.owner.showSwitchDialog();
        }
    }
}
