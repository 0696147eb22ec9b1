/*
 * Makes the promoter input row of the Login screen visible when run; it touches nothing else.
 */
package com.gallano.djdriver.activity;

import android.view.View;

class LoginShowProgressRunnable implements Runnable {
    final Login login;

    LoginShowProgressRunnable(Login login) {
        this.login = login;
    }

    @Override
    public void run() {
        login.promoterLayout.setVisibility(View.VISIBLE);
    }
}
