/*
 * Runnable posted to the UI thread by CostQueryListener2 after a successful cost query. It renders
 * the just-stored activity.request into SelfReportCostAct's fare screen: it chooses an itemized or
 * flat-fare layout from oneOrigin, sets the djx and coupon rows, and writes the total to both
 * payPriceText and totalText. It depends on request having been assigned, which the listener does
 * before posting it.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;
import android.widget.TextView;

import com.gallano.djdriver.util.FormatUtil;
import com.gallano.djmb.R;

class CostViewUpdater implements Runnable {

    final CostQueryListener2 parent;

    CostViewUpdater(CostQueryListener2 listener) {
        parent = listener;
    }

    @Override
    public void run() {
        parent.activity.payLayout.setVisibility(View.VISIBLE);
        parent.activity.loadLayout.setVisibility(View.GONE);
        // The branch uses oneOrigin parsed as a number. 0 shows the start-price, distance and wait
        // rows, plus the fanli and discount rows when those are non-zero. 25 shows a single "+
        // ￥25" row, and a negative value shows neither. A non-numeric string makes Double.valueOf
        // throw.
        if (Double.valueOf(parent.activity.request.oneOrigin).doubleValue() == 0) {
            parent.activity.qbLayout.setVisibility(View.VISIBLE);
            parent.activity.qbInfoLayout.setVisibility(View.VISIBLE);
            parent.activity.distanceLayout.setVisibility(View.VISIBLE);
            parent.activity.waitLayout.setVisibility(View.VISIBLE);
            parent.activity.qbInfoText.setText(parent.activity.request.qbValue);
            ((TextView) parent.activity.findViewById(R.id.self_checkout_qbj_info)).setText("起步价  "
                    + parent.activity.request.qbDistance + "公里内");
            parent.activity.qbCostText.setText("+ ￥" + parent.activity.request.qbCount);
            parent.activity.distanceInfoText.setText("超出 "
                    + FormatUtil.formatMoney(parent.activity.request.distanceValue) + "公里");
            parent.activity.distanceText.setText("+ ￥"
                    + FormatUtil.formatMoney(parent.activity.request.distance));
            parent.activity.waitInfoText.setText("等候  " + parent.activity.request.waitValue
                    + "分钟");
            parent.activity.waitText.setText("+ ￥" + parent.activity.request.waitCount);
            if (Double.valueOf(parent.activity.request.fanli).doubleValue() != 0) {
                parent.activity.fanliLayout.setVisibility(View.VISIBLE);
                parent.activity.fanliText.setText("+ ￥" + parent.activity.request.fanli);
            }
            // discount is shown with a minus sign after formatMoney, while fanli is shown raw with
            // a plus sign.
            if (Double.valueOf(parent.activity.request.discount).doubleValue() != 0) {
                parent.activity.discountLayout.setVisibility(View.VISIBLE);
                String dis = FormatUtil.formatMoney(parent.activity.request.discount);
                parent.activity.discountText.setText("- ￥" + dis);
            }
        } else if (Double.valueOf(parent.activity.request.oneOrigin) > 0) {
            parent.activity.oneOriginLayout.setVisibility(View.VISIBLE);
            parent.activity.oneOriginText.setText("+ ￥" + parent.activity.request.oneOrigin);
        }
        if (parent.activity.request.djx > 0) {
            parent.activity.djxLayout.setVisibility(View.VISIBLE);
            parent.activity.djxText.setText("+ ￥" + parent.activity.request.djx);
        } else {
            parent.activity.djxLayout.setVisibility(View.GONE);
        }

        // Only 1 and 0 are handled; any other useCoupon value leaves the row's visibility and
        // listener unchanged. The tag keeps the order id on the view.
        if (parent.activity.request.useCoupon == 1) {
            parent.activity.couponUseLayout.setVisibility(View.VISIBLE);
            parent.activity.couponUseText.setTag(parent.activity.order.orderId);
            parent.activity.couponUseText.setOnClickListener(
                    new CostDetailClickListener2(this));
        } else if (parent.activity.request.useCoupon == 0) {
            parent.activity.couponUseLayout.setVisibility(View.GONE);
        }

        // A coupon above zero shows "-￥" followed by the raw amount; zero or below hides the row.
        if (parent.activity.request.coupon > 0) {
            parent.activity.couponLayout.setVisibility(View.VISIBLE);
            parent.activity.couponText.setText("-￥" + parent.activity.request.coupon);
        } else {
            parent.activity.couponLayout.setVisibility(View.GONE);
        }
        // Both texts get the same formatted total; CostInfoHandler sets only totalText.
        parent.activity.payPriceText.setText(FormatUtil.formatMoney(parent.activity.request.total + ""));
        parent.activity.totalText.setText(FormatUtil.formatMoney(parent.activity.request.total + ""));
    }
}
