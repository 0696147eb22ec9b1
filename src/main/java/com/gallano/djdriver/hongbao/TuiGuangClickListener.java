/*
 * Click router for TuiGuangFragment, chosen by view id. Web entries reconfigure the host MainAct's
 * left menu and show its home fragment, tuiguang_contact_all swaps in the fragment's sub-fragment,
 * and more_saoyisao_all opens EWMAct. more_ewm_all opens the copy dialog and
 * more_tuiguangzhuye_all opens the full share board. Every web entry casts fragment.context to
 * MainAct, so the fragment must be hosted by MainAct and its onCreate must already have set
 * context.
 */
package com.gallano.djdriver.hongbao;

import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.ui.MainAct;
import com.gallano.djmb.R;

/**
 * Routes clicks for TuiGuangFragment. Web entries assign pageTitle, pageUrl, menuState 5 and showTitle on
 * MainAct's leftMenuFragment, then call showHomeFragment.
 */
class TuiGuangClickListener implements View.OnClickListener {
    final TuiGuangFragment fragment;

    TuiGuangClickListener(TuiGuangFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right title text is treated as a web entry, using the same left-menu route as
            // the help pages.
            case R.id.title_right_text:
                ((MainAct) fragment.context).leftMenuFragment.pageTitle = "赚钱记录";
                ((MainAct) fragment.context).leftMenuFragment.pageUrl = "http://m.driverapp.example/partner/weixin.php";
                ((MainAct) fragment.context).leftMenuFragment.menuState = 5;
                ((MainAct) fragment.context).leftMenuFragment.showTitle = true;
                ((MainAct) fragment.context).leftMenuFragment.showHomeFragment();
                break;
            // Swaps in the fragment's InviteFriendFragment instead of opening a page.
            case R.id.tuiguang_contact_all:
                fragment.showSubFragment();
                break;
            // ticheng_all and gonglue_all open the same help pages as HongBaoAct's tcjz and zqgl
            // entries, view values 2 and 1.
            case R.id.ticheng_all:
                ((MainAct) fragment.context).leftMenuFragment.pageTitle = "提成机制";
                ((MainAct) fragment.context).leftMenuFragment.pageUrl = "http://m.driverapp.example/partner/share/help.php?view=2";
                ((MainAct) fragment.context).leftMenuFragment.menuState = 5;
                ((MainAct) fragment.context).leftMenuFragment.showTitle = true;
                ((MainAct) fragment.context).leftMenuFragment.showHomeFragment();
                break;
            case R.id.gonglue_all:
                ((MainAct) fragment.context).leftMenuFragment.pageTitle = "赚钱攻略";
                ((MainAct) fragment.context).leftMenuFragment.pageUrl = "http://m.driverapp.example/partner/share/help.php?view=1";
                ((MainAct) fragment.context).leftMenuFragment.menuState = 5;
                ((MainAct) fragment.context).leftMenuFragment.showTitle = true;
                ((MainAct) fragment.context).leftMenuFragment.showHomeFragment();
                break;
            // The two registration entries differ from the help pages only in title and page
            // address.
            case R.id.more_dengjishangjia_all:
                ((MainAct) fragment.context).leftMenuFragment.pageTitle = "商家登记";
                ((MainAct) fragment.context).leftMenuFragment.pageUrl = "http://m.driverapp.example/mx/partner/index.php";
                ((MainAct) fragment.context).leftMenuFragment.menuState = 5;
                ((MainAct) fragment.context).leftMenuFragment.showTitle = true;
                ((MainAct) fragment.context).leftMenuFragment.showHomeFragment();
                break;
            case R.id.more_shoujidengji_all:
                ((MainAct) fragment.context).leftMenuFragment.pageTitle = "客户登记";
                ((MainAct) fragment.context).leftMenuFragment.pageUrl = "http://m.driverapp.example/mx/partner/bind.php";
                ((MainAct) fragment.context).leftMenuFragment.menuState = 5;
                ((MainAct) fragment.context).leftMenuFragment.showTitle = true;
                ((MainAct) fragment.context).leftMenuFragment.showHomeFragment();
                break;
            // Launched through the fragment, so the new activity starts from the host activity.
            case R.id.more_saoyisao_all:
                Intent intent = new Intent(fragment.context, EWMAct.class);
                fragment.startActivity(intent);
                break;
            // The copy dialog and the share board both return early with a wait toast until the
            // fragment's images are loaded.
            case R.id.more_ewm_all:
                fragment.showCopyDialog();
                break;
            case R.id.more_tuiguangzhuye_all:
                fragment.shareBoard();
                break;

            // Unknown ids do nothing.
            default:
                break;
        }
    }
}
