/*
 * Shows nearby pickup drivers in a pull-to-refresh list. onCreate prepares the partners list,
 * adapter, load task and an optional activity callback, and onViewCreated attaches the click and
 * refresh listeners and the adapter. Each onResume submits the load task to the app's shared
 * executor. onCoreMsg turns the core reply into a Message with a status in arg1 and posts it to
 * PickupHandler, which reads the shared partners list.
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
import com.gallano.djdriver.adapter.PickupListAdapter;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class JSDriverFragment extends Fragment implements CoreListener {

    final String tag = getClass().getSimpleName();

    /**
     * Stays null when the host activity does not implement PickupCallback, so users of this field
     * must handle null.
     */
    PickupCallback listener;


    PickupListAdapter adapter;
    MainApp app;
    List<CEDJPartner> partners;
    /**
     * Created at field initialization, before onCreate, and given this fragment so it can reach
     * partners and the views.
     */
    Handler handler = new PickupHandler(this);
    Runnable refreshTask;

    ProgressBar loadingBar;
    PullToRefreshListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_js_driver, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume queues a reload; app and refreshTask come from initData, which ran in
        // onCreate.
        app.appData.executor.execute(refreshTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onCoreMsg(CoreMessage coreMessage) {
        // Only type 503 is handled. arg1 is 0 for a non-empty list, 1 for any other failing
        // retCode, 2 when the data box or its pickup list is null, and 3 for an empty list or
        // retCode 8001. These codes 2 and 3 are swapped relative to DJDriverFragment.
        if (coreMessage.type == 503) {
            Message msg = new Message();
            msg.what = 503;
            if (coreMessage.retCode == 200) {
                CEDJDataBox db = (CEDJDataBox) coreMessage.data;
                if (db == null || db.mPickupPartnerList == null) {
                    msg.arg1 = 2;
                    msg.obj = "数据解析错误，请稍后再试";
                } else {
                    if (db.mPickupPartnerList.size() == 0) {
                        msg.arg1 = 3;
                        msg.obj = "很抱歉，周围暂无接车司机";
                        // Cleared in place so the adapter side sees no drivers; a non-empty result
                        // instead swaps in the server's list by reference.
                        partners.clear();
                    } else {
                        msg.arg1 = 0;
                        partners = db.mPickupPartnerList;
                    }
                }
            } else if (coreMessage.retCode == 8001) {
                partners.clear();
                msg.arg1 = 3;
                msg.obj = coreMessage.retMsg;
            } else {
                msg.arg1 = 1;
                msg.obj = coreMessage.retMsg;
            }
            handler.sendMessage(msg);
        }
    }

    private void initData() {
        partners = new ArrayList<>();
        app = (MainApp) getActivity().getApplication();
        adapter = new PickupListAdapter(getActivity());
        refreshTask = new PickupLoadTask(this);
        // The instanceof test means a host without the callback leaves listener null instead of
        // throwing ClassCastException.
        if (listener == null && getActivity() instanceof PickupCallback) {
            listener = (PickupCallback) getActivity();
        }
    }

    private void initViews(View v) {
        listView = (PullToRefreshListView) v.findViewById(R.id.js_drivers_plv);

        listView.setOnItemClickListener(new PickupItemClickListener(this));
        listView.setOnRefreshListener(new PickupRefreshListener(this));

        // The adapter comes from initData, which ran in onCreate before the view existed.
        listView.setAdapter(adapter);
        loadingBar = (ProgressBar) v.findViewById(R.id.loading_pb);
    }

    public interface PickupCallback {
        /**
         * 接车司机数据加载成功
         *
         * @param partnerList 接车司机列表
         */
        void onPickupLoaded(List<CEDJPartner> partnerList);

        /**
         * 接车司机数据加载失败
         */
        void onPickupFailed(String errorMsg);
    }
}
