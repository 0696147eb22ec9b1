/*
 * Shows the page described by MainAct.webPage inside a WebView, with a title bar offering back,
 * close, share and refresh. onViewCreated configures the WebView, appends the login token and
 * mobile to the URL when logged in, keeps the result in loadedUrl and loads it; reloadPage and
 * refreshTask reuse that string. Page scripts can call the JsBridge object exposed as "mibiao",
 * whose showApp starts WeChat authorisation reported to authListener. Sharing goes through
 * shareAction, built in onCreate with five platforms, and results are reported by
 * ShareResultListener.
 */
package com.gallano.djdriver.cui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.helper.ActivityTitleHelper;
import com.gallano.djmb.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFrag extends Fragment {
	MainApp app;
	MainAct mainAct;
	Context context;

	WebView webView;
	ProgressBar progressBar;
	TextView titleText;
	View closeView, shareView;
	String pageTitle, pageDescription;

	IWXAPI wxApi;
	ProgressDialog loadingDialog;
	UMShareListener shareListener;
	private ShareAction shareAction;
	UMShareAPI shareApi;
	private
	final int oauthRequestCode = 40, shareRequestCode = 41;
	
	boolean loaded = false;
	/**
	 * When true, refreshTask skips its reload.
	 */
	private boolean aborted = false;
	private String pendingUrl = "";
	/**
	 * loadedUrl holds the final URL including any appended login parameters.
	 */
	String loadedUrl = "", shareContent="";
	private View agreeView;
	/**
	 * Gate for the share button; the board opens only while this is true.
	 */
	boolean shareEnabled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (MainApp) getActivity().getApplication();
		mainAct = (MainAct) getActivity();
		context = getActivity();
		
		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setMessage("请稍等...");
		loadingDialog.setCancelable(true);
		// The share listener holds the activity weakly; the board lists five targets and hands the
		// chosen one to ShareBoardCallback built with this fragment.
		shareListener = new ShareResultListener(mainAct);
		shareAction = new ShareAction(mainAct)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS)
				.setShareboardclickCallback(new ShareBoardCallback(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_webview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupTitleBar(mainAct, view, mainAct.webPage.title);

		progressBar = (ProgressBar) view.findViewById(R.id.loading_pb);
		progressBar.setIndeterminate(true);
		titleText = (TextView) view.findViewById(R.id.title_mid_text);
		
		agreeView = view.findViewById(R.id.aggre_agreement);
		agreeView.setOnClickListener(clickListener );
		// The agree button is shown only while the app still needs agreement and the page title
		// contains the service agreement title set by MoreCFrag.openServiceAgreement.
		if(app.appData.needAgreement && mainAct.webPage.title.contains("服务协议")){
			agreeView.setVisibility(View.VISIBLE);
		}else{
			agreeView.setVisibility(View.GONE);
		}

		webView = (WebView) view.findViewById(R.id.active_wb);
		// The cache is cleared on every view creation, and LOAD_CACHE_ELSE_NETWORK below then
		// serves later loads from that fresh cache; reloadPage switches to LOAD_DEFAULT.
		webView.clearCache(true);
		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);
		s.setJavaScriptCanOpenWindowsAutomatically(true);
		s.setAllowFileAccess(true);
		s.setSupportZoom(false);
		s.setBuiltInZoomControls(true);
		s.setJavaScriptCanOpenWindowsAutomatically(true);
		s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		s.setDomStorageEnabled(true);
		s.setDatabaseEnabled(true);
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebProgressClient(this));

		webView.setWebViewClient(new WebPageClient(this));
		// Exposes JsBridge to page scripts as mibiao; only its @JavascriptInterface methods are
		// callable, and the WebView calls them on a background thread, not the UI thread.
		webView.addJavascriptInterface(new JsBridge(), "mibiao");

		String url = mainAct.webPage.url;
		// Login parameters are joined with ? or & depending on whether the URL already has a
		// query, e.g. x.html becomes x.html?uid=T&mobile=M and x.html?a=1 becomes
		// x.html?a=1&uid=T&mobile=M.
		if (app.getAppData().isLoggedIn()) {
			if (url.indexOf("?") >= 0)
				url += "&";
			else
				url += "?";
			url += "uid=" + app.getAppData().account.mToken + "&mobile=" + app.getAppData().account.mMobile;
		}

		loadedUrl = url;
		
		webView.loadUrl(url);
	}

	/**
	 * Hides the right slot, shows the title and wires back, close, share and refresh to
	 * clickListener, a field already initialised by the time onViewCreated calls this.
	 */
	public void setupTitleBar(Activity activity, View rootView, String title) {
		View rightView = rootView.findViewById(R.id.title_right);
		rightView.setVisibility(View.GONE);

		TextView centerTv = (TextView) rootView.findViewById(R.id.title_mid_text);

		centerTv.setText(title);
		centerTv.setVisibility(View.VISIBLE);

		ImageView backView = (ImageView) rootView.findViewById(R.id.title_left);

		backView.setImageResource(R.drawable.header_back);
		backView.setOnClickListener(clickListener);
		closeView = rootView.findViewById(R.id.title_close);
		closeView.setOnClickListener(clickListener);
		
		shareView = rootView.findViewById(R.id.title_share);
		shareView.setOnClickListener(clickListener);
		
		View refreshView = rootView.findViewById(R.id.title_refresh);
		rootView.findViewById(R.id.title_refresh).setVisibility(View.VISIBLE);
		refreshView.setOnClickListener(clickListener );
	}

	public class JsBridge {

		@JavascriptInterface
		public void javaMethod(String param) {
			System.out.println("JSHook.JavaMethod() called!" + param);

		}

		@JavascriptInterface
		public void showApp() {

			shareApi = UMShareAPI.get(context);
			shareApi.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, authListener);

		}

		

	}

	/*************微信*************/

	UMAuthListener authListener = new WxAuthListener(this);

	/*************分享******************/

	public void sendShareInfo(String iconUrlString,String junpUrl){
		// Builds {"img": icon, "name": jump URL}; a JSONException is only printed and whatever was
		// put is still sent.
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("img", iconUrlString);
			jsonObject.put("name", junpUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String theJsonString = jsonObject.toString();
		// Hands the JSON to ShareInfoTask on the UI thread, so the work runs there whichever
		// thread calls this method.
		getActivity().runOnUiThread(new ShareInfoTask(this, theJsonString));
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.title_left:
				goBackOrFinish();
				break;
			case R.id.title_close:
				openTabPage();
				break;
			case R.id.title_share:
				if (shareEnabled) {
					openShareBoard();
				}
				break;
			case R.id.title_refresh:
				reloadPage();
				break;
			default:
				break;

			}

		}
	};
	
	Handler uiHandler = new WebUiHandler(this);
	
	protected void openTabPage(){
		ActivityTitleHelper.switchTab(mainAct, mainAct.webPage.tabIndex);
	}
	
	/**
	 * While agreement is still required, back closes the whole activity; otherwise it walks the
	 * WebView history and switches to the saved tab only when no history remains.
	 */
	protected void goBackOrFinish(){
		if(app.appData.needAgreement){
			getActivity().finish();
		}else{
			if (webView.canGoBack()){
				webView.goBack();
			}else{
				openTabPage();
			}
		}
	}
	
	protected void reloadPage(){
		titleText.setText("加载中...");
		// Leaves the cache-first mode set in onViewCreated so the reload uses normal caching, and
		// reloads loadedUrl with its login parameters.
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.loadUrl(loadedUrl);
	}
	
	final void openShareBoard() {
		shareAction.open();
	}
	
	Runnable refreshTask = new Runnable() {
		
		@Override
		public void run() {
			// Reloads only when not aborted and a URL has been loaded.
			if(!aborted && !TextUtils.isEmpty(loadedUrl)){
				webView.reload();
			}
		}
	};
	
	CoreListener coreListener = new WebCoreListener(this);

	Handler pageHandler = new PageHandler(this);

	/**
	 * Holds the activity through a WeakReference so a pending share callback does not keep a
	 * finished activity alive; a successful share also sets appData.shareSucceeded.
	 */
	private class ShareResultListener implements UMShareListener {//分享成功的处理
		private WeakReference<MainAct> activityRef;

		private ShareResultListener(MainAct activity) {
			this.activityRef = new WeakReference<MainAct>(activity);
		}
		
		@Override
		public void onResult(SHARE_MEDIA platform) {
			app.appData.shareSucceeded = true;
			Toast.makeText(activityRef.get(), "分享成功啦", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(activityRef.get(), platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(activityRef.get(), platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStart(SHARE_MEDIA arg0) {

		}

	}
}
