/*
 * One click handler shared by all of MoreFragment's rows. It compares the clicked view's id
 * against each row id in turn and calls the matching MoreFragment action, or handles a few rows
 * itself. The refresh row runs MoreRefreshTask on the app thread pool, the status row switches the
 * side menu to the status fragment, and the service guide and parameter rows open a web page or
 * FragAct.
 */
package com.gallano.djdriver.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gallano.djdriver.rules.fragment.FragAct;
import com.gallano.djmb.R;

class MoreClickListener implements View.OnClickListener {

    final MoreFragment owner;

    MoreClickListener(MoreFragment more) {
        owner = more;
    }

    @Override
    public void onClick(View v) {
        // Ids are checked top to bottom, and an id that matches no branch does nothing.
        if (v.getId() == R.id.more_version_all) {
            owner.checkAppUpdate();
        } else if (v.getId() == R.id.more_model_all) {
            owner.showModelDialog();
        } else if (v.getId() == R.id.more_map_all) {
            owner.showComingSoon();
        } else if (v.getId() == R.id.more_password_all) {
            owner.openModifyPassword();
        } else if (v.getId() == R.id.more_aboutus_all) {
            owner.openAboutUs();
        } else if (v.getId() == R.id.more_xieyi_all) {
            owner.openServiceAgreement();
        } else if (v.getId() == R.id.more_driver_manager_all) {
            owner.dialDriverManager();
        } else if (v.getId() == R.id.more_custom_service_all) {
            owner.showCustomerService();
        } else if (v.getId() == R.id.more_jiebanhuicheng_all) {
            owner.openTabLocation();
        } else if (v.getId() == R.id.more_manul_report_all) {
            owner.openReportOrder();
        } else if (v.getId() == R.id.more_logout_all) {
            owner.confirmLogout();
        } else if (v.getId() == R.id.more_ewm_all) {

        } else if (v.getId() == R.id.work_status_refresh) {
            // The request runs on the pool so the network call stays off the UI thread; the reply
            // arrives at MoreFragment.onCoreMsg.
            owner.app.appState.threadPool.execute(refreshTask);
        } else if (v.getId() == R.id.status_all) {
            // The static flag is set before the switch, so it is already true when the status
            // fragment is shown.
            WorkStatusFragment.fromSettings = true;
            owner.mainAct.leftMenuFragment.switchFragment(owner.statusFragment);
        } else if (v.getId() == R.id.menu_fuwuzhinan_all) {
            openServiceGuide();

        } else if (v.getId() == R.id.menu_param_set_all) {
            openParamSet();

        }
    }

    /**
     * Initialised when this listener is constructed; it passes this, so the task can reach
     * MoreFragment through owner.
     */
    private Runnable refreshTask = new MoreRefreshTask(this);

    public void openParamSet() {

        Intent intent = new Intent(owner.mainAct, FragAct.class);
        owner.mainAct.startActivity(intent);
    }

    /**
     * Fills leftMenuFragment's page fields first, then shows homeFragment, the web view fragment.
     * Unlike the about and agreement pages, showTitle is true here.
     */
    private void openServiceGuide() {
        owner.mainAct.leftMenuFragment.showTitle = true;
        owner.mainAct.leftMenuFragment.pageTitle = "服务指南";
        owner.mainAct.leftMenuFragment.pageUrl = "http://www.driver-service.example/static/solution.html";
        owner.mainAct.leftMenuFragment.menuState = 2;
        showHomeFragment();

    }

    public void showFragment(Fragment fragment) {
        owner.currentFragment = fragment;
        // When the fragment is detached, getActivity() is null: currentFragment is still recorded,
        // but no switch happens.
        if (owner.getActivity() != null) {
            ((MainAct) owner.getActivity()).switchFragment(fragment);
        }
    }

    public void showHomeFragment() {
        showFragment(owner.homeFragment);
    }
}
