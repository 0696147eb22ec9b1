/*
 * UI-thread handler that fills SelfReportCostAct's fare screen from activity.request. Message 2
 * swaps the loading layout for the pay layout and picks an itemized fare when oneOrigin is zero or
 * a single flat-fare line when it is positive. It then sets the djx, coupon and total rows.
 * Message 9 warns that the parameter settings are invalid. The rendering repeats
 * CostViewUpdater's, except that payPriceText is not set here.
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

class CostInfoHandler extends Handler {
    final SelfReportCostAct activity;

    CostInfoHandler(SelfReportCostAct act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e(activity.tag, "mCostHandler " + msg.what);
        switch (msg.what) {
            case 2:
                activity.payLayout.setVisibility(View.VISIBLE);
                activity.loadLayout.setVisibility(View.GONE);
                // oneOrigin, fanli and discount are strings that must parse as numbers; a
                // non-numeric value makes Double.valueOf throw out of handleMessage. With "0" the
                // itemized rows are shown, with "35" only "+ ￥35" is shown, and with a negative
                // value neither is shown.
                if (Double.valueOf(activity.request.oneOrigin).doubleValue() == 0) {
                    activity.qbLayout.setVisibility(View.VISIBLE);
                    activity.qbInfoLayout.setVisibility(View.VISIBLE);
                    activity.distanceLayout.setVisibility(View.VISIBLE);
                    activity.waitLayout.setVisibility(View.VISIBLE);
                    activity.qbInfoText.setText(activity.request.qbValue);
                    ((TextView) activity.findViewById(R.id.self_checkout_qbj_info)).setText("起步价  "
                            + activity.request.qbDistance + "公里内");
                    activity.qbCostText.setText("+ ￥" + activity.request.qbCount);
                    // The distance and its fee pass through FormatUtil.formatMoney, while the
                    // start-price and wait values are shown as stored.
                    activity.distanceInfoText.setText("超出 "
                            + FormatUtil.formatMoney(activity.request.distanceValue) + "公里");
                    activity.distanceText.setText("+ ￥"
                            + FormatUtil.formatMoney(activity.request.distance));
                    activity.waitInfoText.setText("等候  " + activity.request.waitValue
                            + "分钟");
                    activity.waitText.setText("+ ￥" + activity.request.waitCount);
                    // The fanli and discount rows are only made visible here when they are
                    // non-zero; nothing in this handler hides them.
                    if (Double.valueOf(activity.request.fanli).doubleValue() != 0) {
                        activity.fanliLayout.setVisibility(View.VISIBLE);
                        activity.fanliText.setText("+ ￥" + activity.request.fanli);
                    }
                    if (Double.valueOf(activity.request.discount).doubleValue() != 0) {
                        activity.discountLayout.setVisibility(View.VISIBLE);
                        String dis1 = FormatUtil.formatMoney(activity.request.discount);
                        activity.discountText.setText("- ￥" + dis1);
                    }
                } else if (Double.valueOf(activity.request.oneOrigin) > 0) {
                    activity.oneOriginLayout.setVisibility(View.VISIBLE);
                    activity.oneOriginText.setText("+ ￥" + activity.request.oneOrigin);
                }
                // djx is numeric: any value above zero shows its row, and zero or below hides it.
                if (activity.request.djx > 0) {
                    activity.djxLayout.setVisibility(View.VISIBLE);
                    activity.djxText.setText("+ ￥" + activity.request.djx);
                } else {
                    activity.djxLayout.setVisibility(View.GONE);
                }

                // A useCoupon of 1 shows the coupon-use row and makes it open the coupon dialog,
                // and 0 hides the row. Any other value leaves the row as it was.
                if (activity.request.useCoupon == 1) {
                    activity.couponUseLayout.setVisibility(View.VISIBLE);
                    activity.couponUseText.setTag(activity.order.orderId);
                    activity.couponUseText.setOnClickListener(new CostDetailDialogClickListener(this));
                } else if (activity.request.useCoupon == 0) {
                    activity.couponUseLayout.setVisibility(View.GONE);
                }

                if (activity.request.coupon > 0) {
                    activity.couponLayout.setVisibility(View.VISIBLE);
                    activity.couponText.setText("-￥" + activity.request.coupon);
                } else {
                    activity.couponLayout.setVisibility(View.GONE);
                }
                // request.total is turned into its plain string form before formatMoney sees it.
                activity.totalText.setText(FormatUtil.formatMoney(activity.request.total + ""));
                break;
            case 9:
                Toast.makeText(activity.context, "参数设置不合法，请到参数设置中调整",
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
