/*
 * Customer-signature step of the self-reported return car. onCreate loads the driving order,
 * records state 211 in TrackStore, and sends clicks on the re-sign button, the underlined
 * agreement link and the start button to one shared clickListener. confirmSignature warns that the
 * signature must be clear and may not be made on someone else's behalf, and its confirm listener
 * starts the upload. showAgreement shows the bundled agreement page in a dialog that the driver
 * must close with its button.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.sign.SignaturePad;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;

public class BcSelfReportReturnCarSignAct extends ReportBaseActivity {

    SignaturePad signPad;
    private View reSignButton;
    private View startButton;
    private TextView agreementText;
    MainApp app;
    OrderInfo returnOrder;
    private UnreportedOrderStore orderDao;

    private final int MSG_NONE = 0;
    private final int MSG_SUCCESS = 1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bc_self_report_return_car_sign);

        app = (MainApp) getApplication();

        orderDao = new UnreportedOrderStore(this);
        // Same lookup as the other steps, by the driver's userId and the id TrackStore holds.
        int id = Integer.valueOf(TrackStore.getDrivingOrderId(context));
        returnOrder = orderDao.getByOrderId(app.getAppState().driverAccount.userId, id);

        TrackStore.setSelfReportState(context, 211);

        reSignButton = findViewById(R.id.self_sign_re_sign);
        reSignButton.setOnClickListener(clickListener);
        
        signPad = (SignaturePad) findViewById(R.id.self_sign_sign_pad);

        agreementText = (TextView) findViewById(R.id.self_sign_agreement);
        // ORing in the underline flag keeps the paint flags that are already set.
        agreementText.setPaintFlags(agreementText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        agreementText.setOnClickListener(clickListener);

        startButton = findViewById(R.id.self_sign_start);
        startButton.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new ReturnCarSignClickListener(this);

    Runnable signRunnable = new SignImageUploadTask(this);

    Handler uploadHandler = new SignUploadHandler(this);

    Runnable agreementRunnable = new SignLocationTask(this);

    // 应虑及UI线程
    ResultListener listener = new SignCoreListener(this);

    Handler signHandler = new SignNoopHandler(this);

    protected void confirmSignature() {
        // Nothing is uploaded until the driver confirms this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(BcSelfReportReturnCarSignAct.this);
        builder.setMessage("签字是否清晰？不允许代签，一经发现从严处理。");
        builder.setTitle("客户签字");
        builder.setPositiveButton("确认", new SignUploadStartListener(this));
        builder.setNegativeButton("取消", new SignDismissListener(this));
        builder.show();
    }

    protected void showAgreement() {
        
        final WebView webView = new WebView(this);
        // Loaded from the app's assets; navigation events inside the WebView go to
        // SignWebViewClient.
        webView.loadUrl("file:///android_asset/xieyi.html");
        webView.setWebViewClient(new SignWebViewClient(this));
        
        ContextThemeWrapper themedContext;
        // Holo themes exist from API 11, so older devices get a plain light theme with no title
        // bar.
        if (Build.VERSION.SDK_INT >= 11) {
            themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
        // The title is prefixed with the app name, and the single button closes the dialog.
        builder.setTitle(MainApp.appName + "服务协议")
               .setView(webView)
               .setNegativeButton("我已认真阅读，并同意该协议", new ReturnCarSignEmptyListener(this));

        final Dialog alert = builder.create();
        
        // Not cancelable, so neither the back key nor an outside touch closes it; only the button
        // does.
        alert.setCancelable(false);
        alert.show();
    }
}
