/*
 * Hosts a WebView page chosen by intent extras. Each known extra key sets a title and the URL to
 * load, and a last step appends the logged-in driver's uid and mobile as query parameters.
 * Downloads go to an external viewer, and the forum page gets a menu item that reopens its URL in
 * a browser. File-chooser results come back through onActivityResult into uploadCallback. Page
 * events go to ActivitiesChromeClient and PayWebViewClient, which both receive this activity.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;

public class Activities extends Root {
    private ImageView leftButton;
    WebView webView;
    ProgressBar loadingBar;
    private TextView titleText;
    private View closeButton;
    private MainApp app;
    private String className;
    Handler handler;
    boolean payPageVisited = false;
    private boolean isBbsPage = false;
    private String currentUrl = "";
    private ValueCallback<Uri> uploadCallback;

    /**
     * Sends any download the page starts to an ACTION_VIEW intent, so another app handles the URL
     * instead of the WebView.
     */
    private class DownloadStarter implements DownloadListener {
        private DownloadStarter() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            Activities.this.startActivity(intent);
        }
    }

    public Activities() {
        this.className = getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(this.className, "Page Created");
        super.onCreate(savedInstanceState);
        this.app = (MainApp) getApplication();
        setContentView(R.layout.act_activities);
        this.titleText = (TextView) findViewById(R.id.title_mid_text);
        this.closeButton = findViewById(R.id.title_close);
        this.closeButton.setOnClickListener(new FinishClickListener(this));
        this.leftButton = (ImageView) findViewById(R.id.title_left);
        this.leftButton.setImageResource(R.drawable.header_back);
        this.leftButton.setOnClickListener(new ActivitiesBackClickListener(this));
        this.loadingBar = (ProgressBar) findViewById(R.id.loading_pb);
        this.loadingBar.setIndeterminate(true);
        this.handler = new ActivitiesHandler(this);
        // The settings, listeners and clients are all set before loadUrl at the end of onCreate,
        // so the first load already reports to them.
        this.webView = (WebView) findViewById(R.id.active_wb);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setDownloadListener(new DownloadStarter());
        this.webView.setWebChromeClient(new ActivitiesChromeClient(this));
        this.webView.setWebViewClient(new PayWebViewClient(this));
        String activeUrl = "";
        this.closeButton.setVisibility(View.VISIBLE);
        // Only the first matching extra is used, and they are checked in this fixed order; an
        // intent with both price_url and recharge_url gets the price table title and URL.
        if (getIntent().hasExtra("notice_url")) {
            this.titleText.setText("公告");
            activeUrl = getIntent().getStringExtra("notice_url");
        } else if (getIntent().hasExtra("punish_url")) {
            this.titleText.setText("管理条例");
            activeUrl = getIntent().getStringExtra("punish_url");
        } else if (getIntent().hasExtra("price_url")) {
            this.titleText.setText("价格表");
            activeUrl = getIntent().getStringExtra("price_url");
        } else if (getIntent().hasExtra("score_detail_url")) {
            this.titleText.setText("积分明细");
            activeUrl = getIntent().getStringExtra("score_detail_url");
        } else if (getIntent().hasExtra("income_detail_url")) {
            this.titleText.setText("收入明细");
            activeUrl = getIntent().getStringExtra("income_detail_url");
        } else if (getIntent().hasExtra("more_kehudengji_url")) {
            this.titleText.setText("客户登记");
            activeUrl = getIntent().getStringExtra("more_kehudengji_url");
        } else if (getIntent().hasExtra("invite_pay_url")) {
            this.titleText.setText("邀请赚钱");
            activeUrl = getIntent().getStringExtra("invite_pay_url");
        } else if (getIntent().hasExtra("recharge_url")) {
            this.titleText.setText("账户充值");
            activeUrl = getIntent().getStringExtra("recharge_url");
        } else if (getIntent().hasExtra("beizhu_url")) {
            this.titleText.setText("备注");
            activeUrl = getIntent().getStringExtra("beizhu_url");
        } else if (getIntent().hasExtra("more_bbs")) {
            this.titleText.setText("司机论坛");
            this.isBbsPage = true;
            activeUrl = getIntent().getStringExtra("more_bbs");
        } else if (getIntent().hasExtra("more_wechat")) {
            this.titleText.setText("赚钱记录");
            activeUrl = getIntent().getStringExtra("more_wechat");
        } else if (getIntent().hasExtra("hongbao_help")) {
            this.titleText.setText("红包赚钱攻略");
            activeUrl = getIntent().getStringExtra("hongbao_help");
        } else if (getIntent().hasExtra("title_url")) {
            this.titleText.setText(getIntent().getStringExtra("title"));
            activeUrl = getIntent().getStringExtra("title_url");
        } else {
            this.titleText.setText("公告");
            activeUrl = getIntent().getStringExtra("notice_url");
        }
        // local_url overrides whatever was picked above: the title is blanked and the URL loads as
        // given, without uid or mobile.
        if (getIntent().hasExtra("local_url")) {
            this.titleText.setText("");
            activeUrl = getIntent().getStringExtra("local_url");
        } else if (this.app.getAppState().isLoggedIn()) {
            // Appends with '&' if a query already exists, else starts one: "page?a=1" becomes
            // "page?a=1&uid=U&mobile=P", and "page" becomes "page?uid=U&mobile=P".
            if (activeUrl.indexOf("?") >= 0) {
                activeUrl = activeUrl + "&";
            } else {
                activeUrl = activeUrl + "?";
            }
            activeUrl = (activeUrl + "uid=") + this.app.getAppState().driverAccount.uid;
            activeUrl = (activeUrl + "&mobile=") + this.app.getAppState().driverAccount.phone;
        } else {
            activeUrl = "";
        }
        // currentUrl is kept only for the forum page, the one page whose menu can reopen it, and
        // it includes the uid and mobile parameters.
        if (this.isBbsPage) {
            this.currentUrl = activeUrl;
        }
        this.webView.loadUrl(activeUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 10 ties this entry to the matching case in onOptionsItemSelected.
        if (this.isBbsPage) {
            menu.add(0, 10, 0, "在浏览器中打开");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens currentUrl in whatever app handles ACTION_VIEW, then still passes the selection to
        // the superclass.
        switch (item.getItemId()) {
            case 10:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(this.currentUrl));
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1 with a pending callback is handled; other results are ignored here.
        if (requestCode == 1 && this.uploadCallback != null) {
            Uri uri;
            // -1 equals Activity.RESULT_OK; a cancelled pick or a missing intent yields null,
            // which is still delivered to the callback.
            if (intent == null || resultCode != -1) {
                uri = null;
            } else {
                uri = intent.getData();
            }
            this.uploadCallback.onReceiveValue(uri);
            // Cleared after one delivery so the same callback never receives a second value.
            this.uploadCallback = null;
        }
    }
}
