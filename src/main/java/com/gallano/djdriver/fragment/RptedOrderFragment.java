/*
 * Shows a paged list of orders with loading, tip and error panels and a list footer. onCreate sets
 * the paging counters, the order loader and the adapter, and onViewCreated binds the list, footer
 * and panels. Each onResume resets the screen to its loading state and queues loadTask on the
 * app's shared executor. Helper classes built with this fragment drive the rest: the handler, the
 * load and retry runnables, the scroll and click listeners, and a CoreListener.
 */
package com.gallano.djdriver.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gallano.djdriver.adapter.OrderListAdapter2;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.data.OrderLoader;
import com.gallano.djmb.R;

public class RptedOrderFragment extends Fragment {

    private final String tag = getClass().getSimpleName();

    LinearLayout loadingLayout;
    LinearLayout tipLayout;
    LinearLayout errorLayout;
    TextView errorText;

    ListView orderListView;
    View footerView;
    TextView footerTip;
    LinearLayout footerLoading;

    OrderLoader loader;
    OrderListAdapter2 orderAdapter;
    MainApp app;

    private final int firstIndex = 0;
    private final int pageStep = 1;
    /**
     * Set to 1 and 0 only in initData; resetView does not reset them, so a resume keeps the paging
     * state from earlier loads.
     */
    long currentPage;
    long totalCount;

    Toast toast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_rpted_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the load is queued, so the loading panel shows and old rows are gone before
        // new results arrive.
        resetView();
        app.appData.executor.execute(loadTask);
    }

    private void resetView(){
        tipLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        // The footer is removed only when a footer is attached; otherwise nothing is removed.
        if (orderListView.getFooterViewsCount() > 0){
            orderListView.removeFooterView(footerView);
        }

        // Emptying the adapter makes every reload start from an empty list.
        orderAdapter.clearOrders();
    }

    private void initData(){
        currentPage = 1L;
        totalCount = 0L;
        app = (MainApp) getActivity().getApplication();
        loader = new OrderLoader(getActivity());
        orderAdapter = new OrderListAdapter2(this);
    }

    private void initViews(View v){
        orderListView = (ListView) v.findViewById(R.id.orders_plv);

        orderListView.setAdapter(orderAdapter);
        orderListView.setOnItemClickListener(new RptedOrderItemClickListener(this));
        orderListView.setOnScrollListener(new RptedOrderScrollListener(this));

        // Inflated without a parent and not added to the list at this point.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ls_footer, null);
        footerTip = (TextView) footerView.findViewById(R.id.f_tip_tv);
        // The footer tip and the error panel share one click listener.
        footerTip.setOnClickListener(clickListener);
        footerLoading = (LinearLayout) footerView.findViewById(R.id.f_loading_ll);

        loadingLayout = (LinearLayout) v.findViewById(R.id.loading_ll);
        tipLayout = (LinearLayout) v.findViewById(R.id.tip_ll);
        errorLayout = (LinearLayout) v.findViewById(R.id.error_ll);
        errorLayout.setOnClickListener(clickListener);

        errorText = (TextView) v.findViewById(R.id.error_tv);
    }

    /**
     * These fields are set during construction, before onCreate, and each helper receives this
     * fragment to reach its views and state.
     */
    Handler uiHandler = new RptedOrderHandler(this);

    Runnable loadTask = new RptedOrderLoadTask(this);
    Runnable retryTask = new RptedOrderCoreListener(this);

    private View.OnClickListener clickListener = new RptedOrderFooterClickListener(this);
    CoreListener coreListener = new RptedOrderRetryListener(this);
}
