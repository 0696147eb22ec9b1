/*
 * Shows the payment QR code. On the first click it builds the bitmap from the order number and
 * keeps it in qrBitmap for later clicks, then it sets the bitmap on wxQrCodeView and calls
 * showWxPay.
 */
package com.gallano.djdriver.report.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.util.ImageUtil;
import com.gallano.djdriver.model.DriverUtils;

class QrCodeClickListener implements android.view.View.OnClickListener {
    final SelfReportCostAct activity;

    QrCodeClickListener(SelfReportCostAct selfreportcostact) {
        activity = selfreportcostact;
    }

    @Override
    public void onClick(View v) {
    	if(activity.qrBitmap == null) {
    		// Without an order number no code can be built, so it shows a retry toast, closes the
    		// activity and returns.
    		if(TextUtils.isEmpty(activity.order.orderNo)) {
    			Toast.makeText(activity, "请重试!", Toast.LENGTH_SHORT).show();
    			activity.finish();
    			return;
    		} else {
                try {
                	// Width and height are both 800 dp converted to pixels, so the code is square.
                	activity.qrBitmap = ImageUtil.createQrCode(("http://m.driverpay.example/m/pay/order.php?id=") + activity.order.orderNo + "&firstinit=1&source=ewm",
                            DriverUtils.dpToPx(activity.context, 800.0F), DriverUtils.dpToPx(activity.context, 800.0F));
                } catch (Exception e) {
           		 activity.finish();
                } 
    		}
    	}
    	
		activity.wxQrCodeView.setImageBitmap(activity.qrBitmap);
		activity.showWxPay();
    }
}
