/*
 * Shows the driver's work-status check: a checking panel while StatusChecker runs, then either an
 * all-clear panel or one row for each problem flag in app state. onCreate builds the checker
 * around a StatusHandler, whose messages call showStatusItems or switch to the all-clear panel.
 * onResume shows results already marked ready, or calls resetStatus to start a new check. All fix
 * and re-check buttons share one StatusClickListener, which calls back into resetStatus,
 * showSyncBusy or openPushSettings.
 */
package com.gallano.djdriver.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order2.StatusChecker;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djdriver.util.AppUtil;
import com.gallano.djmb.R;

public class WorkStatusFragment extends Fragment {

    public static boolean syncing = false;
    /**
     * When true, 2 instead of 1 is passed to TitleBar.setupActivityTitle. It is static, so it is
     * shared by all instances, and onDestroy resets it to false.
     */
    public static boolean fromSettings = false;
    Context context;
    MainApp app;
    MainAct mainActivity;
    private final String tag = this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this.getActivity();
        // The same object as context, kept with its concrete type so leftMenuFragment can be
        // reached.
        this.mainActivity = (MainAct) this.getActivity();

        app = (MainApp) this.getActivity().getApplication();
        // handler is a field initializer, so it already exists when the checker receives it here.
        this.checker = new StatusChecker(app, context, handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.frag_work_status, container, false);
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fromSettings = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (fromSettings) {
            TitleBar.setupActivityTitle(this.getActivity(), view, "工作状态", 2);
        } else {
            TitleBar.setupActivityTitle(this.getActivity(), view, "工作状态", 1);
        }

        // These lookups must finish before onResume, which calls resetStatus or showStatusItems on
        // these views.
        this.checkResView = view.findViewById(R.id.check_res);
        this.checkingView = view.findViewById(R.id.checking_all);
        this.checkOkView = view.findViewById(R.id.check_ok);
        this.batteryView = view.findViewById(R.id.dianliang_all);
        this.accountView = view.findViewById(R.id.account_all);
        this.positionView = view.findViewById(R.id.pos_all);
        this.networkView = view.findViewById(R.id.network_all);
        this.timeView = view.findViewById(R.id.time_all);
        this.positionErrorView = view.findViewById(R.id.pos_error_all);
        this.pushView = view.findViewById(R.id.push_all);

        // All nine buttons share clickListener, which tells them apart by view id.
        view.findViewById(R.id.account_fix).setOnClickListener(clickListener);
        view.findViewById(R.id.pos_fix).setOnClickListener(clickListener);
        view.findViewById(R.id.network_fix).setOnClickListener(clickListener);
        view.findViewById(R.id.time_fix).setOnClickListener(clickListener);
        view.findViewById(R.id.push_fix).setOnClickListener(clickListener);
        view.findViewById(R.id.pos_error_fix).setOnClickListener(clickListener);
        view.findViewById(R.id.cancel_check).setOnClickListener(clickListener);
        view.findViewById(R.id.check_res_re_check).setOnClickListener(clickListener);
        view.findViewById(R.id.re_check).setOnClickListener(clickListener);

        reCheckTimeText = (TextView) view.findViewById(R.id.re_check_time);
        checkResReCheckTimeText = (TextView) view.findViewById(R.id.check_res_re_check_time);

        // Both captions show lastCheckTime, and resetStatus refreshes them before each new check.
        checkResReCheckTimeText.setText("上次" + app.appState.lastCheckTime);
        reCheckTimeText.setText("上次" + app.appState.lastCheckTime);
    }

    Handler handler = new StatusHandler(this);

    View checkingView;
    View checkResView;
    View checkOkView;
    private View batteryView;
    private View accountView;
    private View networkView;
    private View positionView;
    private View timeView;
    private View positionErrorView;
    private View pushView;

    private StatusChecker checker;

    @Override
    public void onResume() {
        super.onResume();

        // A ready result is used only once: the flag is cleared, so the next resume starts a fresh
        // check instead of showing the same results again.
        if (this.app.appState.checkResultReady) {
            this.app.appState.checkResultReady = false;
            this.showStatusItems();
        } else {
            this.resetStatus();
        }
    }

    /**
     * Shows only the checking panel and hides every problem row. It then refreshes the last-check
     * captions and starts the checker, whose results come back later through handler.
     */
    public void resetStatus() {
        this.checkResReCheckTimeText.setText("上次" + this.app.appState.lastCheckTime);
        this.reCheckTimeText.setText("上次" + this.app.appState.lastCheckTime);

        this.checkingView.setVisibility(View.VISIBLE);
        this.checkResView.setVisibility(View.GONE);
        this.checkOkView.setVisibility(View.GONE);

        this.batteryView.setVisibility(View.GONE);
        this.accountView.setVisibility(View.GONE);
        this.networkView.setVisibility(View.GONE);
        this.positionView.setVisibility(View.GONE);
        this.timeView.setVisibility(View.GONE);
        this.positionErrorView.setVisibility(View.GONE);
        this.pushView.setVisibility(View.GONE);

        this.checker.startCheck();
    }

    View.OnClickListener clickListener = new StatusClickListener(this);

    protected void openPushSettings() {
        AppUtil.restartApp(this.context);
    }

    private TextView reCheckTimeText;

    private TextView checkResReCheckTimeText;

    /**
     * First hides everything and shows the result panel, then shows one row for each true flag in
     * app state. Several rows can be visible at once; if no flag is set, the panel shows no rows.
     */
    public void showStatusItems() {
        this.checkingView.setVisibility(View.GONE);
        this.checkResView.setVisibility(View.VISIBLE);

        this.checkOkView.setVisibility(View.GONE);
        this.batteryView.setVisibility(View.GONE);
        this.accountView.setVisibility(View.GONE);
        this.networkView.setVisibility(View.GONE);
        this.positionView.setVisibility(View.GONE);
        this.timeView.setVisibility(View.GONE);
        this.positionErrorView.setVisibility(View.GONE);
        this.pushView.setVisibility(View.GONE);

        if (this.app.appState.batteryLow) {
            this.batteryView.setVisibility(View.VISIBLE);
        }

        if (this.app.appState.accountError) {
            this.accountView.setVisibility(View.VISIBLE);
        }

        if (this.app.appState.networkError) {
            this.networkView.setVisibility(View.VISIBLE);
        }

        if (this.app.appState.locationDisabled) {
            this.positionView.setVisibility(View.VISIBLE);
        }

        if (this.app.appState.timeError) {
            this.timeView.setVisibility(View.VISIBLE);
        }

        if (this.app.appState.positionError) {
            this.positionErrorView.setVisibility(View.VISIBLE);
        }

        if (this.app.appState.pushError) {
            this.pushView.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 同步忙
     */
    protected void showSyncBusy() {
        // The busy toast appears at once. handler shows PositionDialogRunnable's completion dialog
        // 1000 ms later.
        Toast.makeText(this.context, "同步中, 请稍候", Toast.LENGTH_SHORT).show();
        this.handler.postDelayed(new PositionDialogRunnable(this), 1000L);
    }
}
