/*
 * Collects the customer's signature before the car-pickup self-report is uploaded. onCreate loads
 * the current driving order from UnreportedOrderStore, using the order id kept in TrackStore and
 * the driver's user id. It also stores self-report state 203 and wires the three tappable views to
 * one shared click listener. Tapping start opens a confirmation dialog. Its positive button checks
 * the pad for legibility and then for emptiness before handing uploadSignTask to the app's thread
 * pool. The upload task, its handlers and the result listener are separate classes that each
 * receive this activity.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.sign.SignaturePad;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;

public class BcSelfReportGetCarSignAct extends ReportBaseActivity {
    SignaturePad signaturePad;
    private View reSignView;
    private TextView agreementText;

    private View startView;
    MainApp app;
    OrderInfo order;
    private UnreportedOrderStore orderRepository;

    private final int modeNormal = 0;
    private final int modeSigned = 1;

    /**
     * One listener serves all three views and dispatches by view id: re-sign wipes the pad, the
     * underlined agreement text opens the agreement dialog, and start asks for confirmation.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.self_sign_re_sign:
                    signaturePad.clear();
                    break;
                case R.id.self_sign_agreement:
                    showAgreement();
                    break;
                case R.id.self_sign_start:
                    confirmSignature();
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        this.setContentView(R.layout.act_bc_self_report_get_car_sign);

        app = (MainApp) getApplication();

        orderRepository = new UnreportedOrderStore(this);
        // The stored driving order id is kept as a string; Integer.valueOf throws
        // NumberFormatException if it is not numeric.
        int order_id = Integer.valueOf(TrackStore.getDrivingOrderId(context));
        order = orderRepository.getByOrderId(app.getAppState().driverAccount.userId, order_id);

        // The navigation-to-parking screen stores 204 in the same slot, so this value marks which
        // step of the self-report flow is current.
        TrackStore.setSelfReportState(context, 203);
        reSignView = findViewById(R.id.self_sign_re_sign);
        reSignView.setOnClickListener(clickListener);
        signaturePad = (SignaturePad) findViewById(R.id.self_sign_sign_pad);
        agreementText = (TextView) findViewById(R.id.self_sign_agreement);
        // The underline flag is OR-ed into the existing flags so the other paint flags are kept.
        agreementText.setPaintFlags(agreementText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        agreementText.setOnClickListener(clickListener);

        startView = findViewById(R.id.self_sign_start);
        startView.setOnClickListener(clickListener);
    }

    /**
     * Nothing is uploaded from here; only the positive button's listener can start the upload, and
     * the negative one just closes the dialog.
     */
    protected void confirmSignature() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("签字是否清晰？不允许代签，一经发现从严处理。");
        builder.setTitle("客户签字");

        builder.setPositiveButton("确认", new StartUploadListener());
        builder.setNegativeButton("取消", new DismissListener());

        builder.show();
    }

    class DismissListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }

    /**
     * Each helper is built with this activity at field-initialisation time, before onCreate runs;
     * uploadSignTask is the single Runnable submitted by StartUploadListener.
     */
    Runnable uploadSignTask = new BcSelfReportGetCarSignActUploadSignTask(this);

    Handler uiHandler = new BcSelfReportGetCarSignActUploadHandler(this);

    Runnable getCarSignRunnable = new BcSelfReportGetCarSignActLocationTask(this);

    ResultListener coreListener = new BcSelfReportGetCarSignActCoreMsgListener(this);

    Handler resultHandler = new BcSelfReportGetCarSignActEmptyHandler(this);

    /**
     * The dialog is dismissed first, then the checks run in order: an illegible pad only shows a
     * toast, and an empty pad shows an error dialog. Only when both pass is uploadSignTask queued
     * on the shared pool, so the upload runs off the UI thread. The same Runnable instance is
     * submitted on every confirmation.
     */
    class StartUploadListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            arg0.dismiss();

            if (!signaturePad.checkCanIt()) {
                Toast.makeText(context, "签字不清晰！", Toast.LENGTH_SHORT).show();
                return;
            }

            if (signaturePad.checkEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("请签字。").setTitle("错误");
                builder.show();

                return;
            }

            app.getAppState().threadPool.execute(uploadSignTask);
        }
    }

    protected void showAgreement() {
        WebView webView = new WebView(this);

        // The agreement page is a bundled asset. The client below reloads every tapped link inside
        // this same WebView, so links never leave the dialog.
        webView.loadUrl("file:///android_asset/xieyi.html");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        ContextThemeWrapper themes;
        // The Holo light dialog theme exists from Honeycomb (API 11) onward; older devices get the
        // plain light no-title theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            themes = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            themes = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
        }

        Dialog d = new AlertDialog.Builder(themes).setTitle(MainApp.appName + "驾服务协议")
                .setView(webView)
                .setNegativeButton("我已认真阅读，并同意该协议", new NoOpDialogListener()).create();
        // A non-cancelable dialog cannot be closed with back or an outside tap. The agree button
        // is the only way out, and AlertDialog dismisses itself after a button click.
        d.setCancelable(false);

        d.show();
    }

    /**
     * Does nothing, because the button's automatic dismissal is all that the agree action needs.
     */
    class NoOpDialogListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {

        }

    }
}
