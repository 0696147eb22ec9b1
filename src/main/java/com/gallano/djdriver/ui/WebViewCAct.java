/*
 * Activity showing one web page, with a title bar for back, close, share and refresh. onCreate
 * prepares the share board and the progress dialog, then loadPage wires the WebView and loads
 * appState.webUrl. Every title-bar button and the agree button share one click listener.
 * Navigation ends in goBackOrExit, which walks the WebView history before returning to MainAct.
 */
package com.gallano.djdriver.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;

/**
 * Web page screen with a back/close/share/refresh title bar. The URL is appState.webUrl plus user
 * parameters when logged in.
 */
public class WebViewCAct extends Activity {
    MainApp app;
    WebView webView;
    TextView titleText;
    View closeButton;
    View shareButton;
    public View rootView;
    ProgressBar progressBar;
    private View agreeButton;
    private Context context;
    private final int requestCodeFirst = 40;
    private final int requestCodeSecond = 41;
    String title;
    String shareTitle;
    String shareContent;

    private ShareAction shareAction;
    boolean shared;

    ProgressDialog progressDialog;

    private Activity activity;
    boolean loadFailed;
    private boolean ignoreRefresh;
    private String pendingUrl = "";
    String currentUrl = "";
    String originalUrl = "";
    private Bitmap icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        app = (MainApp) getApplication();
        activity = this;
        context = this;
        setContentView(R.layout.frag_webview);
        rootView = findViewById(R.id.web_view_all);

        // Decoded once and used as the thumbnail for every share.
        icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher);

        final UMImage thumb = new UMImage((Activity)context, icon);
        shareListener = new ShareResultListener(this);
        // Five targets are offered. The chosen platform is handled by WebViewShareBoardListener,
        // using the thumbnail built above.
        shareAction = new ShareAction(WebViewCAct.this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS)
                .setShareboardclickCallback(new WebViewShareBoardListener(this, thumb));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍等...");
        progressDialog.setCancelable(true);

        loadPage();
	}

    /**
     * Holds the activity weakly so a pending share callback does not keep a finished screen alive.
     */
    private class ShareResultListener implements UMShareListener{
        private WeakReference<WebViewCAct> activityRef;

        private ShareResultListener(WebViewCAct act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A successful share sets needRefresh, so MainAct rebuilds its content fragment on its
            // next resume.
            app.appState.needRefresh = true;
            Toast.makeText(activityRef.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activityRef.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activityRef.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
    UMShareListener shareListener;

    @SuppressLint("SetJavaScriptEnabled")
    public void loadPage() {
        setupTitleBar(activity, rootView, app.appState.webTitle);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_pb);
        progressBar.setIndeterminate(true);
        titleText = (TextView) rootView.findViewById(R.id.title_mid_text);
        agreeButton = rootView.findViewById(R.id.aggre_agreement);
        agreeButton.setOnClickListener(clickListener);
        // Hidden by default, but the click listener is attached first so it works once something
        // shows it.
        agreeButton.setVisibility(View.GONE);
        webView = (WebView) rootView.findViewById(R.id.active_wb);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadStartListener());
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.setWebViewClient(new WebViewPayClient(this));

        String curPageUrl = app.appState.webUrl;
        if (app.getAppState().isLoggedIn()) {
            // User parameters are appended with the right separator. For example, "page" becomes
            // "page?uid=…&mobile=…" and "page?a=1" becomes "page?a=1&uid=…&mobile=…".
            if (curPageUrl.indexOf("?") >= 0) {
                curPageUrl += "&";
            } else {
                curPageUrl += "?";
            }
            curPageUrl += "uid=" + app.getAppState().driverAccount.uid
                    + "&mobile=" + app.getAppState().driverAccount.phone;
        }
        // Kept so reload() loads the same URL with the user parameters.
        currentUrl = curPageUrl;
        webView.loadUrl(currentUrl);
    }
    public void setupTitleBar(Activity ctx, View rootView, String title) {
        View backView = rootView.findViewById(R.id.title_right);
        // The right-hand slot is hidden, and the refresh button is made visible in its place.
        backView.setVisibility(View.GONE);

        TextView tv = (TextView) rootView.findViewById(R.id.title_mid_text);
        tv.setText(title);
        tv.setVisibility(View.VISIBLE);

        ImageView iv = (ImageView) rootView.findViewById(R.id.title_left);
        iv.setImageResource(R.drawable.header_back);
        iv.setOnClickListener(clickListener);

        closeButton = rootView.findViewById(R.id.title_close);
        closeButton.setOnClickListener(clickListener);
        shareButton = rootView.findViewById(R.id.title_share);
        shareButton.setOnClickListener(clickListener);
        rootView.findViewById(R.id.title_refresh).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.title_refresh).setOnClickListener(clickListener);
    }
    Handler handler = new WebViewMessageHandler(this);
    ResultListener listener = new WebViewCoreListener(this);
    View.OnClickListener clickListener = new WebViewClickListener(this);

    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            //处理下载事件
            Uri uri = Uri.parse(url);
            // Downloads are not handled in the WebView; the URL is handed to whatever app views
            // it.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }
    IWXAPI wxApi;

    protected void goToMain() {
        Intent intent = new Intent(context, MainAct.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainAct through onNewIntent instead of
        // stacking a new one. This activity then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clear stack
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        finish();
    }

    protected void goBackOrExit() {
        // Back walks the page history first; only when there is none does it leave for the main
        // screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            goToMain();

        }
    }
    protected void reload() {
        // The title shows a loading placeholder while the stored URL is loaded again.
        titleText.setText("加载中...");
        webView.loadUrl(currentUrl);
    }
    Runnable reloadTask = new WebViewReportTask(this);

    final void openShareBoard() {
        shareAction.open();
    }

    Handler refreshHandler = new WxPayResultHandler(this);
}
