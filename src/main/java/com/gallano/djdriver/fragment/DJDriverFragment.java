/*
 * Shows nearby designated drivers in a pull-to-refresh list and reports load results to the
 * hosting activity. onCreate builds the adapter, the load task and the activity callback, which
 * onViewCreated then attaches to the list. Each onResume submits the load task to the app's shared
 * executor. The core layer answers through onCoreMsg, which sorts the result into a status code,
 * may update the shared partners list, and posts a Message to DJDriverHandler instead of touching
 * views directly.
 */
package com.gallano.djdriver.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJPartner;
import com.gallano.djdriver.adapter.DriverListAdapter;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DJDriverFragment extends Fragment implements CoreListener {

    final String tag = getClass().getSimpleName();

    /**
     * Taken from the host activity in initData only while still null; the cast throws
     * ClassCastException if the activity does not implement DJDriverCallback.
     */
    DJDriverFragment.DJDriverCallback listener;


    MainApp app;

    DriverListAdapter driverAdapter;
    /**
     * Starts as an empty ArrayList; a non-empty result replaces the reference with the server's
     * own list, while an empty result clears the current list in place.
     */
    List<CEDJPartner> partners;
    Runnable refreshTask;
    /**
     * Built during field initialization, before onCreate runs, and handed this fragment so it can
     * read partners and views when messages arrive.
     */
    Handler handler = new DJDriverHandler(this);


    PullToRefreshListView driverListView;
    ProgressBar loadingBar;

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
        // Runs on every resume, so each return to the screen triggers a fresh load; it relies on
        // app and refreshTask having been set in onCreate.
        app.appData.executor.execute(refreshTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onCoreMsg(CoreMessage coreMessage) {
        if (coreMessage.type == 412) {
            Message msg = new Message();
            msg.what = 412;
            if (coreMessage.retCode == 200) {
                CEDJDataBox db = (CEDJDataBox) coreMessage.data;
                // Both a missing data box and a missing list count as a parse error, so the user
                // sees the generic retry text rather than a crash.
                if (db == null || db.mPartnerList == null) {
                    msg.arg1 = 3;
                    msg.obj = "数据解析错误，请稍后再试";
                } else {
                    if (db.mPartnerList.size() == 0) {
                        msg.arg1 = 2;
                        msg.obj = "很抱歉，周围暂无代驾司机";
                        // Cleared in place rather than replaced, so whatever else holds this list
                        // reference also sees it empty.
                        partners.clear();
                    } else {
                        msg.arg1 = 0;
                        // The server list is stored by reference and not copied.
                        partners = db.mPartnerList;
                    }

                }
            } else {
                msg.arg1 = 1;
                msg.obj = coreMessage.retMsg;
            }
            handler.sendMessage(msg);
        }
    }

    private void initData(){
        app = (MainApp) getActivity().getApplication();
        partners = new ArrayList<>();
        driverAdapter = new DriverListAdapter(getActivity());
        refreshTask = new DJDriverLoadTask(this);
        // The null check keeps a listener that was already set and avoids reassigning it if
        // initData runs again.
        if (listener == null){
            listener = (DJDriverCallback) getActivity();
        }
    }

    private void initViews(View v){
        driverListView = (PullToRefreshListView) v.findViewById(R.id.dj_drivers_plv);

        // driverAdapter exists here because onCreate always runs before onViewCreated in the
        // fragment lifecycle.
        driverListView.setAdapter(driverAdapter);
        driverListView.setOnItemClickListener(new DJDriverItemClickListener(this));
        driverListView.setOnRefreshListener(new DJDriverRefreshListener(this));

        loadingBar = (ProgressBar) v.findViewById(R.id.loading_pb);
    }

    /**
     * Implemented by the host activity; initData casts the activity to this type without checking
     * first.
     */
    public interface DJDriverCallback{
        /**
         * 代驾司机数据加载成功
         *
         * @param partnerList 代驾司机列表
         */
        void onDriverLoaded(List<CEDJPartner> partnerList);

        /**
         * 代驾司机数据加载失败
         */
        void onDriverFailed(String errorMsg);
    }
}
