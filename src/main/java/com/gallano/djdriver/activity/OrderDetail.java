/*
 * Shows an order's details in a web view: onCreate sets the layout and a title bar with a back
 * listener, sets up the loading bar and handler, then loads a page whose query carries the
 * intent's "order_id" extra and the driver's uid. The chrome client, web client and handler each
 * receive this activity.
 */
package com.gallano.djdriver.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djmb.R;

public class OrderDetail extends Root {
	
	@SuppressWarnings("unused")
	private String className = this.getClass().getSimpleName();
	private MainApp app;
	
	WebView webView;
	ProgressBar loadingBar;
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_detail);
		// The cast throws ClassCastException unless the application object is a MainApp.
		this.app = (MainApp) this.getApplication();
		TitleBar.setupTitleWithListener(this, findViewById(R.id.title_all), "订单详情",
				new OrderDetailBackListener(this));
		// PROGRESS BAR
		this.loadingBar = (ProgressBar) this.findViewById(R.id.loading_pb);
		this.loadingBar.setIndeterminate(true);
		this.handler = new OrderDetailHideHandler(this);

		webView = (WebView) this.findViewById(R.id.detail_wb);
		webView.setWebChromeClient(new OrderDetailChromeClient(this));
		webView.setWebViewClient(new OrderDetailWebClient(this));
		// Uri.encode escapes the order id so that a character such as & cannot split the query,
		// while the uid is appended as it is.
		webView.loadUrl("http://www.service.example/api/order_detail.php?id="
				+ Uri.encode(this.getIntent().getStringExtra("order_id")) + "&uid="
				+ this.app.getAppState().driverAccount.uid);

	}
	


}
