/*
 * onCreate schedules one SplashJumpTask 1.5 s later on a handler of the main thread; pressing back
 * before then removes it, so only a splash still on screen moves on.
 */
package com.gallano.djdriver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;

/**
 * Shown after a login (or at start when the driver is already logged in): shows the app name
 * briefly, then SplashJumpTask moves on to the main screen.
 */
public class Splashing extends Activity {
    MainApp app;
    private final Handler handler = new Handler();
    private SplashJumpTask jumpTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_splashing);
        app = (MainApp) getApplication();
        jumpTask = new SplashJumpTask(this);
        // The task is kept in a field so onBackPressed can remove exactly this callback.
        handler.postDelayed(jumpTask, 1500);
    }

    @Override
    public void onBackPressed() {
        // Leaving during the splash must not open the main screen afterwards.
        handler.removeCallbacks(jumpTask);
        super.onBackPressed();
    }
}
