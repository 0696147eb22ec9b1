/*
 * Lists the driver's reported orders page by page. Load tasks run on app.appState.threadPool;
 * ReportedOrderCallback saves each reply in ReportedOrderStore and updates currentPage and
 * pageCount. ReportedOrderHandler then redraws from the store and adds or removes the footer that
 * offers the next page. Each onResume clears the list and reloads from page 1.
 */
package com.gallano.djdriver.order;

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

import com.gallano.djdriver.adapter.ReportedOrderAdapter;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.ReportedOrderStore;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;

public class ReportedOrderFragment extends Fragment {
	private final String tag = getClass().getSimpleName();
	private final int stateNone = 0;
	private final int stateLoaded = 1;

	/**
	 * Last page number received, starting at 1; LoadNextPageTask asks for currentPage + 1.
	 */
	long currentPage;
	/**
	 * Page total taken from the reply's pageSize; while currentPage is below it, the load-more
	 * footer is shown.
	 */
	long pageCount;

	LinearLayout loadingLayout;
	LinearLayout tipLayout;
	LinearLayout errorLayout;
	TextView errorText;
	MainApp app;
	ReportedOrderStore orderDao;
	ReportedOrderAdapter adapter;
	View footerView;
	TextView footerTipText;
	LinearLayout footerLoadingLayout;
	ListView orderList;

	Toast toast;
	/**
	 * Field initialisers run at construction, before onCreate, so these helpers already exist when
	 * initViews and onResume use them.
	 */
	Handler handler = new ReportedOrderHandler(this);;
	Runnable loadFirstTask = new LoadFirstPageTask(this);;
	Runnable loadNextTask = new LoadNextPageTask(this);;

	
	
	@Override
	public void onCreate(Bundle savedInstanceSate) {
		super.onCreate(savedInstanceSate);

		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceSate) {
		View rv = inflater.inflate(R.layout.frg_rpted_order, container, false);

		return rv;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceSate) {
		initViews(view);
	}

	@Override
	public void onResume() {
		super.onResume();

		showLoading();

		app.appState.threadPool.execute(loadFirstTask);
	}
	
	/**
	 * Removes the footer so a reload from page 1 starts without a load-more row; the handler adds
	 * it back if more pages remain.
	 */
	private void showLoading() {
		tipLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

		if (orderList.getFooterViewsCount() > 0)
			orderList.removeFooterView(footerView);

		adapter.clearOrders();
	}

	
	/**
	 * Needs an attached activity for the Application. It must run before initViews, which gives
	 * this adapter to the list.
	 */
	private void initData() {
		currentPage = 1;
		pageCount = 0;
		app = (MainApp) this.getActivity().getApplication();
		orderDao = new ReportedOrderStore(this.getActivity());
		adapter = new ReportedOrderAdapter(this);
	}

	private void initViews(View view) {
		orderList = (ListView)view.findViewById(R.id.orders_plv); 
		orderList.setAdapter(adapter);
		
		orderList.setOnItemClickListener(new ReportedOrderItemClickListener(this));
		orderList.setOnScrollListener(new ReportedOrderScrollListener(this));
		
		// The footer is inflated once and reused; the handler attaches it only while more pages
		// remain.
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ls_footer, null);
		footerTipText = (TextView) footerView.findViewById(R.id.f_tip_tv);
		// retryClickListener is declared further down but is already set, since all field
		// initialisers run before onCreate.
		footerTipText.setOnClickListener(retryClickListener);
		footerLoadingLayout = (LinearLayout) footerView
				.findViewById(R.id.f_loading_ll);

		loadingLayout = (LinearLayout) view.findViewById(R.id.loading_ll);
		tipLayout = (LinearLayout) view.findViewById(R.id.tip_ll);

		errorLayout = (LinearLayout) view.findViewById(R.id.error_ll);
		errorLayout.setOnClickListener(retryClickListener);
		errorText = (TextView) view.findViewById(R.id.error_tv);
	}
	
	private View.OnClickListener retryClickListener = new ReportedOrderClickListener(this);

	/**
	 * Passed to RequestDispatcher by both load tasks, so every page reply lands in
	 * ReportedOrderCallback.
	 */
	ResultListener orderCallback = new ReportedOrderCallback(this);
	
}
