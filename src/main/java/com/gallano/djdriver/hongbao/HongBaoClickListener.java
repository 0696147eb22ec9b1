/*
 * One click handler for every entry view in HongBaoAct, chosen by view id. Most entries open the
 * Activities screen with extras: zqjl_v passes a more_wechat address, while zqgl, tcjz and ckwf1
 * to ckwf3 pass a title and a title_url help page whose view value runs from 1 to 5. msfx1 and
 * msfx3 open the share board, msfx2 opens the copy dialog, and ewm2 opens EWMAct.
 */
package com.gallano.djdriver.hongbao;

import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.activity.Activities;
import com.gallano.djmb.R;

class HongBaoClickListener implements View.OnClickListener {
    final HongBaoAct act;

    HongBaoClickListener(HongBaoAct act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zqjl_v: {
                Intent intent = new Intent(act, Activities.class);
                // This entry uses the more_wechat key instead of title and title_url, so no title
                // extra is passed.
                intent.putExtra("more_wechat", "http://m.driverapp.example/partner/weixin.php");
                act.startActivity(intent);
            }
            break;
            case R.id.zqgl: {
                Intent intent = new Intent(act, Activities.class);
                intent.putExtra("title", "赚钱攻略");
                intent.putExtra("title_url", "http://m.driverapp.example/partner/share/help.php?view=1");
                act.startActivity(intent);
            }
            break;
            case R.id.tcjz: {
                Intent intent = new Intent(act, Activities.class);
                intent.putExtra("title", "提成机制");
                intent.putExtra("title_url", "http://m.driverapp.example/partner/share/help.php?view=2");
                act.startActivity(intent);
            }
            break;
            // Both entries take the full share-board path, which isReady gates inside shareImage.
            case R.id.msfx1:
            case R.id.msfx3:
                act.shareImage();
                break;
            case R.id.ckwf1: {
                Intent intent = new Intent(act, Activities.class);
                intent.putExtra("title", "玩法一");
                intent.putExtra("title_url", "http://m.driverapp.example/partner/share/help.php?view=3");
                act.startActivity(intent);
            }
            break;
            // Opens the invite-link screen directly, with no extras.
            case R.id.ewm2: {
                Intent intent = new Intent(act, EWMAct.class);
                act.startActivity(intent);
            }
            break;
            // msfx2 takes the copy-dialog route instead, which shares only the QR image.
            case R.id.msfx2:
                act.showCopyDialog();
                break;
            case R.id.ckwf2: {
                Intent intent = new Intent(act, Activities.class);
                intent.putExtra("title", "玩法二");
                intent.putExtra("title_url", "http://m.driverapp.example/partner/share/help.php?view=4");
                act.startActivity(intent);
            }
            break;
            case R.id.ckwf3: {
                Intent intent = new Intent(act, Activities.class);
                intent.putExtra("title", "玩法三");
                intent.putExtra("title_url", "http://m.driverapp.example/partner/share/help.php?view=5");
                act.startActivity(intent);
            }
            break;
            // Unknown ids have no effect.
            default:
                break;
        }
    }
}
