/*
 * Hosts a WebView page chosen from the left menu, adding uid and mobile query parameters when the
 * driver is logged in. onCreate builds the wait dialog, the logo and the share board.
 * onViewCreated wires the title bar, the agreement button, the WebView settings and the clients,
 * then loads the page. Package-level fields are shared with the helper clients and handlers, which
 * read and write the URL, title, error flag and pay data. A payment runs as payRunnable on a pool
 * thread, reports through payCallback and ends in payResultHandler.
 */
package com.gallano.djdriver.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djmb.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;

public class WebViewFragment extends Fragment {
	MainApp app;
	WebView webView;
	ProgressBar progressBar;
	MainAct activity;
	Context context;
	View shareButton;
	View closeButton;
	private View agreementView;
	TextView titleView;
	private Bitmap logo;
	IWXAPI wxApi;
	UMShareListener shareListener;
	private ShareAction shareAction;
	ProgressDialog loadingDialog;
	/**
	 * Set from a pay URL by FragmentPayClient and read by PayRequestRunnable on a pool thread.
	 */
	String orderNo;
	String payAmount;
	private final int payMsgSuccess = 40;
	private final int payMsgFailure = 41;
	boolean payPageVisited = false;
	private boolean payRequested = false;
	private String lastTitle = "";
	/**
	 * The page being shown; reloadPage reloads it and the share board sends it as the target URL.
	 */
	String currentUrl = "";
	/**
	 * The last page title that did not start with http; when it is empty, the menu title or the
	 * app title is used instead.
	 */
	String pageTitle = "";
	boolean errorFlag = false;

	public WebViewFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the host to be a MainAct inside a MainApp; otherwise these casts throw.
		app = (MainApp) getActivity().getApplication();
		activity = (MainAct) getActivity();
		context = getActivity();
		logo = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setMessage("请稍等...");
		loadingDialog.setCancelable(true);
		UMImage shareImg = new UMImage((Activity)context, logo);
		shareListener = new ShareResultListener(activity);
		// The share board lists five platforms; a tap on one is handled by
		// FragmentShareBoardListener with the launcher-icon image.
		shareAction = new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SMS).setShareboardclickCallback(new FragmentShareBoardListener(this, shareImg));
	}

	/**
	 * Reports share outcomes with toasts, holding the activity only weakly; a successful share
	 * also sets needRefresh in the app state.
	 */
	private class ShareResultListener implements UMShareListener {
        private WeakReference<MainAct> activityRef;

        private ShareResultListener(MainAct activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        	app.appState.needRefresh=true;
            Toast.makeText(this.activityRef.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(this.activityRef.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(this.activityRef.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_webview, container, false);
	}

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		// Must run before the WebView loads, because the clients use the closeButton and
		// shareButton that this assigns.
		setupTitleBar(activity, root, activity.leftMenuFragment.pageTitle);
		progressBar = (ProgressBar) root.findViewById(R.id.loading_pb);
		progressBar.setIndeterminate(true);
		titleView = (TextView) root.findViewById(R.id.title_mid_text);
		agreementView = root.findViewById(R.id.aggre_agreement);
		agreementView.setOnClickListener(clickListener);
		// The agree button appears only while the agreement is pending and the menu title contains
		// the service-agreement text.
		if (app.appState.agreementPending
				&& activity.leftMenuFragment.pageTitle
						.contains("服务协议")){
			agreementView.setVisibility(View.VISIBLE);
		} else {
			agreementView.setVisibility(View.GONE);
		}
		webView = (WebView) root.findViewById(R.id.active_wb);
		// The cache is cleared each time the view is created, but later loads prefer cached copies
		// until reloadPage switches to LOAD_DEFAULT.
		webView.clearCache(true);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new FragmentChromeClient(this));
		webView.setWebViewClient(new FragmentPayClient(this));
		String url = activity.leftMenuFragment.pageUrl;
		if (app.getAppState().isLoggedIn()) {
			// Example: pageUrl a?x=1 with uid 7 and phone P becomes a?x=1&uid=7&mobile=P; when the
			// URL has no '?', the separator is '?'.
			if (url.indexOf("?") >= 0) {
				url += "&";
			} else {
				url += "?";
			}
			url += "uid=" + app.getAppState().driverAccount.uid + "&" + "mobile" + "="
					+ app.getAppState().driverAccount.phone;
		}
		currentUrl = url;
		webView.loadUrl(currentUrl);
	}

	public void setupTitleBar(Activity act, View layout, String title) {
		layout.findViewById(R.id.title_right).setVisibility(View.GONE);
		TextView textMid = (TextView) layout.findViewById(R.id.title_mid_text);
		textMid.setText(title);
		textMid.setVisibility(View.VISIBLE);
		ImageView imgLeft = (ImageView) layout.findViewById(R.id.title_left);
		imgLeft.setImageResource(R.drawable.header_back);
		imgLeft.setOnClickListener(clickListener);
		closeButton = (View) layout.findViewById(R.id.title_close);
		closeButton.setOnClickListener(clickListener);
		shareButton = (View) layout.findViewById(R.id.title_share);
		shareButton.setOnClickListener(clickListener);
		View refreshBtn = layout.findViewById(R.id.title_refresh);
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(clickListener);
	}

	/**
	 * Field initializers run at construction, before onCreate, so these helpers exist before any
	 * view or client uses them.
	 */
	View.OnClickListener clickListener = new TitleClickListener(this);

	protected void openHomePage() {
		TitleBar.handleTitleAction(activity, activity.leftMenuFragment.menuState);
	}

	/**
	 * While the agreement is pending, back closes the whole activity; otherwise it walks the
	 * WebView history and falls back to the home action when none is left.
	 */
	protected void handleBack() {
		if (app.appState.agreementPending) {
			getActivity().finish();
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			openHomePage();
		}
	}

	/**
	 * Switches to LOAD_DEFAULT so the reload follows normal HTTP caching instead of preferring
	 * cached copies; the mode stays changed for later loads.
	 */
	protected void reloadPage() {
		titleView.setText("加载中...");
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.loadUrl(currentUrl);
	}

	final Runnable payRunnable = new PayRequestRunnable(this);
	final ResultListener payCallback = new PayCallbackImpl(this);
	
	final void openShareBoard() {
		shareAction.open();
	}

	/**
	 * Both handlers are created with the fragment, on its creating thread, and receive messages
	 * from pool threads and from the WebView clients.
	 */
	final Handler payResultHandler = new PayResultHandler(this);
	final Handler progressHandler = new FragmentUiHandler(this);
}
