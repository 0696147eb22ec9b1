/*
 * Shows the URL carried in a push message's content in a WebView, with a title bar offering back,
 * close, refresh and share. onCreate prepares a share board for five platforms and a cancelable
 * progress dialog, then initWebView wires the title bar and WebView clients. It also builds
 * targetUrl from the app's configured web address, adding the user's uid and mobile when logged
 * in; the refresh path reloads targetUrl, not the pushed content URL. Click handling, the WebView
 * clients, handlers and share-board callbacks are separate classes that each receive this
 * activity.
 */
package com.gallano.djmb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import com.gartetia.taxi.core.CoreListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cui.MainAct;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.lang.ref.WeakReference;

public class PushWebAct extends Activity {

    private Activity activity;
    Context context;
    WebView webView;
    ProgressBar progressBar;
    TextView titleText;
    View closeButton;
    View shareButton;
    private View agreementButton;


    public View rootView;
    String mediaUrl, shareTitle;
    IWXAPI wxApi;
    ProgressDialog loadingDialog;
    MainApp app;

    UMShareListener shareListener;
    private ShareAction shareAction;
    private final int shareRequestCode = 40, closeRequestCode = 41;

    boolean loaded = false;
    private boolean refreshing = false;
    private String pendingTitle = "";

    /**
     * targetUrl is what reloadPage loads, and it is built in initWebView.
     */
    String targetUrl = "", fallbackUrl = "";  // 登录后会带上uid参数的网址
    boolean completed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (MainApp) getApplication();
        activity = this;
        context = this;
        this.getIntent();
        setContentView(R.layout.frag_webview);
        rootView = findViewById(R.id.web_view_all);
        // init share
        shareListener = new ShareResultListener(this);
        // The share board lists WeChat, WeChat Moments, QQ, Qzone and SMS; share outcomes go to
        // ShareResultListener.
        shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS)
                .setShareboardclickCallback(new PushWebShareBoardListener(this));

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("请稍等...");
        loadingDialog.setCancelable(true);

        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {

        setupTitleBar(activity, rootView, app.appData.webTitle);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_pb);
        progressBar.setIndeterminate(true);
        titleText = (TextView) rootView.findViewById(R.id.title_mid_text);
        agreementButton = rootView.findViewById(R.id.aggre_agreement);
        agreementButton.setOnClickListener(clickListener);
        agreementButton.setVisibility(View.GONE);

        webView = (WebView) rootView.findViewById(R.id.active_wb);
        // Downloads are passed to ExternalLinkDownloadListener and page events to the two client
        // classes given this activity.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setDownloadListener(new ExternalLinkDownloadListener());
        webView.setWebChromeClient(new PushWebChromeClient(this));
        webView.setWebViewClient(new PushWebViewClient(this));

        // Appends with "&" when the address already has a query string and "?" otherwise, so
        // "page?a=1" becomes "page?a=1&uid=…&mobile=…" and "page" becomes "page?uid=…&mobile=…".
        String orgUrl = app.appData.webUrl;
        targetUrl = orgUrl;
        if (app.getSession().isLoggedIn()) {
            // 如果登录成功, 加入uid参数
            if (orgUrl.indexOf("?") >= 0)
                targetUrl += "&";
            else
                targetUrl += "?";
            targetUrl += "uid=" + app.getSession().user.mToken + "&mobile="+ app.getSession().user.mMobile;
        }


        // 推送消息内容
        MiPushMessage message = (MiPushMessage) this.getIntent().getSerializableExtra(
                "key_message");
        // The intent must carry a MiPushMessage under "key_message"; its content is loaded as the
        // URL.
        webView.loadUrl(message.getContent());
    }

    /**
     * Field initializers such as this one and clickListener run when the activity object is
     * constructed, before onCreate, so the listener is already set when setupTitleBar attaches it.
     */
    Handler handler = new PushWebHandler(this);

    // 通用头部
    public void setupTitleBar(Activity _mAct, View root_, String title) {
        // Hides the right-hand title button and makes refresh visible; back, close, share and
        // refresh all share clickListener.
        View topShareBtn = root_.findViewById(R.id.title_right);
        topShareBtn.setVisibility(View.GONE);

        TextView m_TextViewTitle = (TextView) root_.findViewById(R.id.title_mid_text);
        m_TextViewTitle.setText(title);
        m_TextViewTitle.setVisibility(View.VISIBLE);
        ImageView top = (ImageView) root_.findViewById(R.id.title_left);
        top.setImageResource(R.drawable.header_back);
        top.setOnClickListener(clickListener);

        closeButton = root_.findViewById(R.id.title_close);
        closeButton.setOnClickListener(clickListener);

        shareButton = root_.findViewById(R.id.title_share);
        shareButton.setOnClickListener(clickListener);

        View refreshBtn = root_.findViewById(R.id.title_refresh);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(clickListener);

    }

    // 返回首页
    protected void backToMain() {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainAct to the front and removes activities
        // above it instead of making another copy.
        Intent intent = new Intent(context, MainAct.class); // 默认进入首页
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // 关闭自己
        finish();
    }

    // 浏览器后退或者返回首页
    protected void goBackOrExit() {
        // Moves back through the WebView's own history first and leaves for the main screen only
        // when no earlier page is left.
        if (webView.canGoBack()) {
            webView.goBack(); // 网页返回
        } else {
            backToMain();
        }
    }

    // 重新加载页面
    protected void reloadPage() {
        titleText.setText("加载中...");
        // Loads targetUrl, the configured address with login parameters, not the URL from the push
        // message.
        webView.loadUrl(targetUrl);
    }

    // 按钮事件处理
    View.OnClickListener clickListener = new PushWebClickListener(this);

    Runnable runnable = new PushWebTask(this);

    // 数据处理
    CoreListener dataSource = new PushWebCoreListener(this);

    Handler coreHandler = new PushWebCoreHandler(this);

    final void openShareBoard() {
        shareAction.open();
    }

    private class ExternalLinkDownloadListener implements DownloadListener {


        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Passes the download URL to whichever app handles ACTION_VIEW for it; nothing is
            // downloaded inside the WebView.
            Uri u = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, u);
            startActivity(intent);
        }

    }

    private class ShareResultListener implements UMShareListener {

        /**
         * The toasts use this weak reference as their context; onResult also reaches the activity
         * directly through PushWebAct.this.
         */
        private WeakReference<PushWebAct> activityRef;

        private ShareResultListener(PushWebAct activity) {
            activityRef = new WeakReference<PushWebAct>(activity);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Records in the app-wide data that a share completed.
            PushWebAct.this.app.appData.shared = true;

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

        @Override
        public void onStart(SHARE_MEDIA media) {

        }
    }

}
