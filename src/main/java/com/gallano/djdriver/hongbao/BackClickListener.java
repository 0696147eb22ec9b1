/*
 * Click handler for the back button in HongBaoAct; it delegates to returnToMain, the same route
 * the back key takes.
 */
package com.gallano.djdriver.hongbao;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final HongBaoAct act;

    BackClickListener(HongBaoAct act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.returnToMain();
    }
}
