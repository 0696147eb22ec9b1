/*
 * Shows a pull-to-refresh list of nearby drivers around the driver's current location. Each resume
 * or pull runs LoadDjDriversRunnable on the app thread pool, and the request result arrives in
 * onCoreMsg. onCoreMsg updates drivers and packs an outcome code into a Message for
 * DjMessageHandler. The handler fills the adapter, informs the hosting activity through
 * DjDriverListener and hides the progress bar. initData runs in onCreate and initViews in
 * onViewCreated, so the adapter and loadTask exist before the list is wired.
 */
package com.gallano.djdriver.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.gallano.djdriver.adapter.DriverListAdapter;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.driver.info.model.UserProfile2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DjDriverFragment extends Fragment implements ResultListener {

    final String tag = this.getClass().getSimpleName();
    MainApp app;

    PullToRefreshListView listView;
    ProgressBar progressBar;
    List<UserProfile2> drivers;
    DriverListAdapter adapter;
    Runnable loadTask;

    /**
     * Built during field initialization, so it is bound to the looper of the thread that
     * constructs the fragment; view work from onCoreMsg goes through it.
     */
    Handler handler = new DjMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_dj_driver, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, not only the first, so returning to the screen refreshes the
        // list.
        app.appState.threadPool.execute(loadTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        if (resultData.requestCode == 412) {
            // arg1 tells the handler the outcome: 0 shows the list, 1 is a failed request, 2 is an
            // empty list and 3 is unparseable data.
            Message message = new Message();
            message.what = 412;

            if (resultData.statusCode == 200) {
                OrderState data = (OrderState) resultData.data;

                if (data != null && data.nearbyDrivers != null) {
                    if (data.nearbyDrivers.size() == 0) {
                        message.arg1 = 2;
                        message.obj = "很抱歉，周围暂无代驾司机";
                        // Cleared in place, so the handler hands an empty list to the adapter and
                        // activity.
                        drivers.clear();
                    } else {
                        message.arg1 = 0;
                        drivers = data.nearbyDrivers;
                    }
                } else {
                    //数据格式错误
                    message.arg1 = 3;
                    message.obj = "数据解析错误，请稍后再试";
                }
            } else {
                message.arg1 = 1;
                message.obj = resultData.errorMsg;
            }
            handler.sendMessage(message);
        }
    }

    private void initData() {
        app = (MainApp) getActivity().getApplication();
        drivers = new ArrayList<>();
        adapter = new DriverListAdapter(getActivity());
        loadTask = new LoadDjDriversRunnable(this);

        if (listener == null) {
            // The hosting activity must implement DjDriverListener, or this cast throws
            // ClassCastException in onCreate.
            listener = (DjDriverListener) getActivity();
        }
    }

    private void initViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.dj_drivers_plv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DjItemClickListener(this));
        listView.setOnRefreshListener(new DjRefreshListener(this));
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_pb);
    }

    DjDriverListener listener;

    public interface DjDriverListener {
        void showError2(String msg);

        void showDrivers2(List<UserProfile2> list);
    }

}
