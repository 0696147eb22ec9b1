/*
 * Shows the about screen: a title bar built from the app name, a driver-manager line that opens a
 * dial prompt, and back handling that goes home. Going home sets appState.showHomeOnResume before
 * starting MainAct and finishing, so the flag is already set when the main screen resumes.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djmb.R;

public class About extends Root implements View.OnClickListener {
    private MainApp app;
    private TextView callTv;
    private TextView driverManagerTv;
    private String className = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (MainApp) getApplication();
        setContentView(R.layout.act_about);
        initViews();
    }

    private void initViews() {
        TitleBar.setupTitleWithAction(this, findViewById(R.id.title_all), "关于" + MainApp.appName, 2);
        this.callTv = (TextView) findViewById(R.id.call_tv);
        this.callTv.setOnClickListener(this);
        this.driverManagerTv = (TextView) findViewById(R.id.call_driver_manager_tv);
        this.driverManagerTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                returnToMain();
                break;
            case R.id.call_driver_manager_tv:
                // Hands a fixed number to the shared dial prompt rather than dialing directly.
                DriverUtils.showDialPrompt(this, "01055550100");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // returnToMain runs before the default back handling, so the home flag is set and MainAct
        // is started even though super also finishes this screen.
        returnToMain();
        super.onBackPressed();
    }

    private void returnToMain() {
        app.appState.showHomeOnResume = true;
        Intent intent = new Intent(context, MainAct.class);
        context.startActivity(intent);
        finish();
    }
}
