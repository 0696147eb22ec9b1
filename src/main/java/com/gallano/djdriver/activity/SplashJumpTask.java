package com.gallano.djdriver.activity;

import android.content.Intent;

import com.gallano.djdriver.ui.MainAct;
import com.gallano.djmb.R;

class SplashJumpTask implements Runnable {
    final Splashing activity;

    SplashJumpTask(Splashing activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Asks MainAct for the update check on its start, then replaces this screen with MainAct
        // using a fade transition.
        activity.app.appState.needUpdateCheck = true;
        activity.startActivity(new Intent(activity, MainAct.class));
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        activity.finish();
    }
}
