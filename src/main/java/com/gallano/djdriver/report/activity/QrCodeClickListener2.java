/*
 * Shows the payment QR code for SelfReportCostDDAct. The bitmap is created on the first click and
 * the cached qrBitmap is reused after that. Without an orderNo the listener toasts a retry prompt
 * and closes the activity.
 */
package com.gallano.djdriver.report.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class QrCodeClickListener2 implements View.OnClickListener {
    final SelfReportCostDDAct activity;

    QrCodeClickListener2(SelfReportCostDDAct act) {
        activity = act;
    }

    @Override
    public void onClick(View e) {
        if (activity.qrBitmap == null) {
            if (TextUtils.isEmpty(activity.order.orderNo)) {
                Toast.makeText(activity, "请重试!", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }

            // The encoded string embeds orderNo. The code is drawn 800dp square, converted to the
            // device's pixels for both sides.
            String urlStr = "http://m.driver-pay.example/m/pay/order.php?id="
                    + activity.order.orderNo + "&firstinit=1&source=ewm";
            activity.qrBitmap = com.gallano.djdriver.util.ImageUtil.createQrCode(urlStr,
                    com.gallano.djdriver.model.DriverUtils.dpToPx(activity.context, 800.0F),
                    com.gallano.djdriver.model.DriverUtils.dpToPx(activity.context, 800.0F));
        }
        activity.wxQrCode.setImageBitmap(activity.qrBitmap);
        activity.showWxPayLayout();
    }
}
