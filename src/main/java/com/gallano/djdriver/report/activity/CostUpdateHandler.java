/*
 * Fills the activity's cost breakdown from payInfo on message 2 and shows an invalid-settings
 * toast on message 9. The layout steps match CostViewUpdater2. Here, though, the starting-price
 * count has no currency prefix, the label format differs and the coupon link uses
 * CostTagClickListener. payInfo must already be set when message 2 arrives.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.util.FormatUtil;
import com.gallano.djmb.R;

class CostUpdateHandler extends Handler {

    final SelfReportCostDDAct activity;

    CostUpdateHandler(SelfReportCostDDAct act) {
        activity = act;
    }
	
	@Override
	public void handleMessage(Message msg) {
		Log.e(activity.tag, "mCostHandler " + msg.what);
		switch (msg.what) {
		case 2:
            activity.payLayout.setVisibility(View.VISIBLE);
            activity.loadLayout.setVisibility(View.GONE);
			// oneOrigin is a numeric string. A zero value such as "0" or "0.00" selects the
			// itemized start, distance and wait lines, and a null or non-numeric value throws
			// here.
			if (Double.valueOf(activity.payInfo.oneOrigin) == 0) {
                activity.qbLayout.setVisibility(View.VISIBLE);
                activity.qbInfoLayout.setVisibility(View.VISIBLE);
                activity.distanceLayout.setVisibility(View.VISIBLE);
                activity.waitLayout.setVisibility(View.VISIBLE);
                activity.qbInfoText.setText(activity.payInfo.qbValue);
				((TextView)activity.findViewById(R.id.self_checkout_qbj_info)).setText("起步价 ( " + activity.payInfo.qbDistance + "公里内):   ");
                activity.qbCostText.setText("" + activity.payInfo.qbCount);
                // The distance beyond the start and its charge both go through formatMoney. The
                // wait line shows waitValue minutes and waitCount unformatted.
                activity.distanceInfoText.setText("超出 " + FormatUtil.formatMoney(activity.payInfo.distanceValue) + "公里");
                activity.distanceText.setText("+ ￥" + FormatUtil.formatMoney(activity.payInfo.distance));
				
                activity.waitInfoText.setText("等候  " + activity.payInfo.waitValue + "分钟");
                activity.waitText.setText("+ ￥" + activity.payInfo.waitCount);
				
				// The fanli and discount lines appear only when their value parses to non-zero. A
				// zero value leaves the layout's visibility as it was, because nothing hides it
				// here.
				if (Double.valueOf(activity.payInfo.fanli) != 0) {
                    activity.fanliLayout.setVisibility(View.VISIBLE);
					String fanli = activity.payInfo.fanli;
                    activity.fanliText.setText("+ ￥" + fanli);
				}
				if (Double.valueOf(activity.payInfo.discount) != 0) {
                    activity.discountLayout.setVisibility(View.VISIBLE);
					String discount = FormatUtil.formatMoney(activity.payInfo.discount);
                    activity.discountText.setText("- ￥" + discount);
				}
				
			} else {
				// A negative oneOrigin shows neither the itemized lines nor the one-price line.
				if (Double.valueOf(activity.payInfo.oneOrigin) > 0) {
                    activity.oneOriginLayout.setVisibility(View.VISIBLE);
                    activity.oneOriginText.setText("+ ￥" + activity.payInfo.oneOrigin);
				}
			}
			
			// A positive djx shows its line; zero or below hides it.
			if (activity.payInfo.djx > 0) {
                activity.djxLayout.setVisibility(View.VISIBLE);
                activity.djxText.setText("+ ￥" + activity.payInfo.djx);
			} else {
                activity.djxLayout.setVisibility(View.GONE);
			}
            // useCoupon 1 shows the coupon-use row, and its text then opens the coupon dialog for
            // this order. 0 hides the row, and any other value leaves it unchanged.
            if (activity.payInfo.useCoupon == 1) {
                activity.couponUseLayout.setVisibility(View.VISIBLE);
                activity.couponUseText.setTag(activity.order.orderId);
                activity.couponUseText.setOnClickListener(new CostTagClickListener(this));
            } else if (activity.payInfo.useCoupon == 0) {
                activity.couponUseLayout.setVisibility(View.GONE);
            }

            // A positive coupon is shown as a deduction; zero or less hides the row.
            if (activity.payInfo.coupon > 0) {
                activity.couponLayout.setVisibility(View.VISIBLE);
                activity.couponText.setText("-￥" + activity.payInfo.coupon);
            } else {
                activity.couponLayout.setVisibility(View.GONE);
            }
			
            // Both the pay price and the total show payInfo.total, turned into a string before
            // formatMoney.
            activity.payPriceText.setText(FormatUtil.formatMoney("" + activity.payInfo.total));
            activity.totalText.setText(FormatUtil.formatMoney("" + activity.payInfo.total));



			break;
		case 9:
            // Message 9 reads no payload; it only shows the invalid-settings toast through the
            // application context.
            Toast.makeText(activity.appContext, "参数设置不合法，请到参数设置中调整", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
