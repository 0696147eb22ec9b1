/*
 * Screen that shows the driver's invite link as text. onCreate inflates the layout and title bar,
 * then starts a background thread running EwmRequestTask, which sends the request with this
 * activity as its listener. onCoreMsg receives the reply, pulls the invite link out of the
 * order-state payload into qrContent, and posts message 10 to EwmHandler. The handler then writes
 * qrContent into qrTextView on the main thread.
 */
package com.gallano.djdriver.hongbao;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.gallano.djdriver.activity.Root;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djmb.R;

public class EWMAct extends Root implements ResultListener {

    private String tag = this.getClass().getSimpleName();
    MainApp app;
    /**
     * Created with the activity and run once, on the thread started in onCreate.
     */
    private Runnable requestTask = new EwmRequestTask(this);

    private Handler handler = new EwmHandler(this);

    TextView qrTextView;
    String qrContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApp) getApplication();
        setContentView(R.layout.act_ewm);

        qrTextView = (TextView) findViewById(R.id.ewm_gh);

        TitleBar.setupTitleWithAction(this, findViewById(R.id.title_all), "扫描微信二维码", 3);
        Thread thread = new Thread(requestTask);
        thread.start();
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        // 424: response to the QR content request
        if (resultData.requestCode == 424 && resultData.statusCode == 200) {
            // Reached only for a 200 reply to request 424; any other code or status leaves the
            // text view unchanged.
            OrderState orderInfo = (OrderState) resultData.data;
            qrContent = orderInfo.priceDetail.inviteLink;
            // qrContent is assigned before the message is sent, so the handler reads the new
            // value.
            handler.sendEmptyMessage(10);
        }
    }
}
