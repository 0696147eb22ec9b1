/*
 * Shows a pull-to-refresh list of nearby pickup drivers around the driver's location, following
 * the same pattern as DjDriverFragment. Each resume or pull runs LoadJsDriversRunnable on the app
 * thread pool. onCoreMsg receives the 503 result, updates drivers and sends an outcome code to
 * JsMessageHandler. The handler fills the adapter, informs the activity through JsDriverListener
 * and hides the progress bar. initData in onCreate prepares the adapter and loadTask before
 * initViews wires them in onViewCreated.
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

import com.gallano.djdriver.adapter.DriverListAdapter2;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.driver.info.model.UserProfile2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class JsDriverFragment extends Fragment implements ResultListener {

    final String tag = this.getClass().getSimpleName();
    MainApp app;

    PullToRefreshListView listView;
    ProgressBar progressBar;
    List<UserProfile2> drivers;
    DriverListAdapter2 adapter;
    Runnable loadTask;

    Handler handler = new JsMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_js_driver, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the screen refreshes the list.
        app.appState.threadPool.execute(loadTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        // The arg1 codes here differ from DjDriverFragment: 0 shows the list, 1 is a failure, 2 is
        // unparseable data and 3 means no drivers.
        if (resultData.requestCode == 503) {
            Message message = new Message();
            message.what = 503;

            if (resultData.statusCode == 200) {
                OrderState data = (OrderState) resultData.data;

                if (data != null && data.driverList != null) {
                    if (data.driverList.size() == 0) {
                        message.arg1 = 3;
                        message.obj = "很抱歉，周围暂无接车司机";
                        // Cleared in place, so the handler passes an empty list to the adapter and
                        // activity.
                        drivers.clear();
                    } else {
                        message.arg1 = 0;
                        drivers = data.driverList;
                    }
                } else {
                    //数据格式错误
                    message.arg1 = 2;
                    message.obj = "数据解析错误，请稍后再试";
                }
            } else if (resultData.statusCode == 8001) {
                //附近无司机
                drivers.clear();
                // Status 8001 takes the same path as an empty list: drivers is cleared and the
                // server's errorMsg is shown.
                message.arg1 = 3;
                message.obj = resultData.errorMsg;
            } else {
                //请求失败
                message.arg1 = 1;
                message.obj = resultData.errorMsg;
            }
            handler.sendMessage(message);
        }
    }

    private void initData() {
        drivers = new ArrayList<>();
        app = (MainApp) getActivity().getApplication();
        adapter = new DriverListAdapter2(getActivity());
        loadTask = new LoadJsDriversRunnable(this);

        // Unlike DjDriverFragment, a host activity that does not implement JsDriverListener leaves
        // listener null. The handler then only logs, and it skips the adapter update on the empty
        // path.
        if (listener == null && getActivity() instanceof JsDriverListener) {
            listener = (JsDriverListener) getActivity();
        }
    }

    private void initViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.js_drivers_plv);
        listView.setOnItemClickListener(new JsItemClickListener(this));
        listView.setOnRefreshListener(new JsRefreshListener(this));
        listView.setAdapter(adapter);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_pb);
    }

    JsDriverListener listener;

    public interface JsDriverListener {
        void showError(String msg);

        void showDrivers(List<UserProfile2> list);
    }

}
