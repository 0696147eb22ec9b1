/*
 * Shows the pay QR code. On the first click it builds a QR bitmap for the order number and caches
 * it in qrBitmap, then displays it and switches to the pay view. An empty order number closes the
 * activity with a retry toast.
 */
package com.gallano.djdriver.report.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.util.ImageUtil;
import com.gallano.djdriver.model.DriverUtils;

class QrCodeClickListener3 implements View.OnClickListener {

    final SelfReportCostEDJAct activity;

    QrCodeClickListener3(SelfReportCostEDJAct act) {
        activity = act;
    }
	
	@Override
	public void onClick(View v) {
        // The bitmap is built only while qrBitmap is null; later clicks reuse the cached one.
        if (activity.qrBitmap == null) {
            // No code can be built without an order number, so the activity closes and returns
            // before the image view is touched.
            if (TextUtils.isEmpty(activity.costReport.orderNo)) {
                Toast.makeText(activity, "请重试!", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
			try {
                // Each side is 800dp converted to pixels, so the bitmap is square.
                activity.qrBitmap = ImageUtil.createQrCode("http://m.service.example/m/pay/order.php?id="
                        + activity.costReport.orderNo + "&firstinit=1&source=ewm", DriverUtils.dpToPx(activity.context, 800.0F),
                        DriverUtils.dpToPx(activity.context, 800.0F));
            } catch (Exception e) {
                activity.finish();
			}
		}

        activity.wxQrCode.setImageBitmap(activity.qrBitmap);
        activity.showWxPay();
	}
	
}
