/*
 * CostCoreListener queues this on the UI thread after a successful cost request. It reveals the
 * pay layout and fills the cost breakdown from the payInfo the listener has just stored. One-price
 * orders get a single line and others get itemized start, distance and wait lines. Optional fanli,
 * discount, djx and coupon lines follow before both totals are set.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;
import android.widget.TextView;

import com.gallano.djdriver.util.FormatUtil;
import com.gallano.djmb.R;

class CostViewUpdater2 implements Runnable {

    final CostCoreListener listener;

    CostViewUpdater2(CostCoreListener core) {
        listener = core;
    }
	
	@Override
	public void run() {
		listener.activity.payLayout.setVisibility(View.VISIBLE);
		listener.activity.loadLayout.setVisibility(View.GONE);
		// A zero oneOrigin selects the itemized breakdown. The value is parsed as a double, so a
		// null or non-numeric string throws.
		if (Double.valueOf(listener.activity.payInfo.oneOrigin) == 0) {
			listener.activity.qbLayout.setVisibility(View.VISIBLE);
			listener.activity.qbInfoLayout.setVisibility(View.VISIBLE);
			listener.activity.distanceLayout.setVisibility(View.VISIBLE);
			listener.activity.waitLayout.setVisibility(View.VISIBLE);
			listener.activity.qbInfoText.setText(listener.activity.payInfo.qbValue);
			((TextView)listener.activity.findViewById(R.id.self_checkout_qbj_info)).setText("起步价  " + listener.activity.payInfo.qbDistance + "公里内");
			listener.activity.qbCostText.setText("+ ￥" + listener.activity.payInfo.qbCount);
			// The distance beyond the start and its charge both go through formatMoney, while the
			// wait line shows waitValue minutes and waitCount unformatted.
			listener.activity.distanceInfoText.setText("超出 " + FormatUtil.formatMoney(listener.activity.payInfo.distanceValue) + "公里");
			listener.activity.distanceText.setText("+ ￥" + FormatUtil.formatMoney(listener.activity.payInfo.distance));
			
			listener.activity.waitInfoText.setText("等候  " + listener.activity.payInfo.waitValue + "分钟");
			listener.activity.waitText.setText("+ ￥" + listener.activity.payInfo.waitCount);
			
			// Each optional line is made visible only for a non-zero value and is never hidden
			// here, so a line already visible stays visible.
			if (Double.valueOf(listener.activity.payInfo.fanli) != 0) {
				listener.activity.fanliLayout.setVisibility(View.VISIBLE);
				String fanli = listener.activity.payInfo.fanli;
				listener.activity.fanliText.setText("+ ￥" + fanli);
			}
			if (Double.valueOf(listener.activity.payInfo.discount) != 0) {
				listener.activity.discountLayout.setVisibility(View.VISIBLE);
				String discount = FormatUtil.formatMoney(listener.activity.payInfo.discount);
				listener.activity.discountText.setText("- ￥" + discount);
			}
			
		} else {
			// A negative oneOrigin shows neither the itemized lines nor the one-price line.
			if (Double.valueOf(listener.activity.payInfo.oneOrigin) > 0) {
				listener.activity.oneOriginLayout.setVisibility(View.VISIBLE);
				listener.activity.oneOriginText.setText("+ ￥" + listener.activity.payInfo.oneOrigin);
			}
		}
		// A djx above zero shows its line; zero or less hides it.
		if (listener.activity.payInfo.djx > 0) {
            listener.activity.djxLayout.setVisibility(View.VISIBLE);
            listener.activity.djxText.setText("+ ￥" + listener.activity.payInfo.djx);
		} else {
			listener.activity.djxLayout.setVisibility(View.GONE);
		}
		// With useCoupon 1, the order id becomes the text's tag and a CostDetailClickListener3
		// opens the coupon dialog. 0 hides the row, and other values leave it unchanged.
		if (listener.activity.payInfo.useCoupon == 1) {
            listener.activity.couponUseLayout.setVisibility(View.VISIBLE);
            listener.activity.couponUseText.setTag(listener.activity.order.orderId);
            listener.activity.couponUseText.setOnClickListener(new CostDetailClickListener3(this));
		} else if (listener.activity.payInfo.useCoupon == 0) {
            listener.activity.couponUseLayout.setVisibility(View.GONE);
		}
		
		// A positive coupon appears as a deduction; otherwise the row is hidden.
		if (listener.activity.payInfo.coupon > 0) {
            listener.activity.couponLayout.setVisibility(View.VISIBLE);
            listener.activity.couponText.setText("-￥" + listener.activity.payInfo.coupon);
		} else {
			listener.activity.couponLayout.setVisibility(View.GONE);
		}
		
        // The same formatted total feeds both the pay price text and the total text.
        listener.activity.payPriceText.setText(FormatUtil.formatMoney("" + listener.activity.payInfo.total));
        listener.activity.totalText.setText(FormatUtil.formatMoney("" + listener.activity.payInfo.total));
	}
	
}
