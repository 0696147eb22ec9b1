/*
 * Turns cost messages into screen updates for SelfReportCostEDJAct. what 2 fills the checkout
 * panel from the activity's payRequest, which must already be set when the message is handled.
 * what 9 shows a fixed toast that asks the user to fix the parameter settings. Any other code is
 * only logged. The coupon-use text gets a CostHandlerClickListener, which opens a coupon dialog
 * for costReport.orderId.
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

//用来处理网络请求返回的信息
class CostInfoHandler2 extends Handler {
    final SelfReportCostEDJAct activity;

    CostInfoHandler2(SelfReportCostEDJAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message is logged at error level with its what code, including codes the switch
        // ignores.
        Log.e(activity.tag,"mCostHandler "+msg.what+"");
        switch (msg.what) {
        // Mirrors CostUpdateRunnable, except that labels wrap numbers in parentheses: qbDistance = 10 gives
        // "起步价 (10公里内)" here and "起步价  10公里内" there.
        case 2:
            // The loading layout is swapped for the pay layout first. The steps below only change
            // the visibility and text of single rows.
            activity.payLayout.setVisibility(View.VISIBLE);
            activity.loadLayout.setVisibility(View.GONE);
            // A zero oneOrigin shows the itemised rows, a positive oneOrigin only the one-origin row, and a
            // negative oneOrigin neither.
            if (Double.valueOf(activity.payRequest.oneOrigin) == 0) {
                activity.checkoutQbRl.setVisibility(View.VISIBLE);
                activity.checkoutQbInfoRl.setVisibility(View.VISIBLE);
                activity.checkoutDistanceRl.setVisibility(View.VISIBLE);
                activity.checkoutWaitRl.setVisibility(View.VISIBLE);
                // qbValue goes to checkoutQbInfoText. The label view self_checkout_qbj_info is
                // looked up by id on every message instead of being held in a field.
                activity.checkoutQbInfoText
                        .setText(activity.payRequest.qbValue);
                ((TextView) activity
                        .findViewById(R.id.self_checkout_qbj_info))
                        .setText("起步价 ("
                                + activity.payRequest.qbDistance
                                + "公里内)");
                // qbCount and waitCount are shown as received, whereas distanceValue and distance
                // go through FormatUtil.formatMoney first.
                activity.checkoutQbCostText
                        .setText("+ ￥" + activity.payRequest.qbCount);
                activity.checkoutDistanceInfoText.setText("超出 ("
                        + FormatUtil
                                .formatMoney(activity.payRequest.distanceValue)
                        + "公里)");
                activity.checkoutDistanceText.setText("+ ￥"
                        + FormatUtil
                                .formatMoney(activity.payRequest.distance));
                // For waitValue = 15 the label reads "等候 (15分钟)".
                activity.checkoutWaitInfoText.setText("等候 ("
                        + activity.payRequest.waitValue + "分钟)");
                activity.checkoutWaitText.setText("+ ￥"
                        + activity.payRequest.waitCount);
                // These two rows are only made visible here; a zero fanli or discount leaves them in their
                // previous state.
                if (Double.valueOf(activity.payRequest.fanli) != 0) {
                    activity.checkoutFanliRl
                            .setVisibility(View.VISIBLE);
                    activity.checkoutFanliText.setText("+ ￥"
                            + activity.payRequest.fanli);
                }
                if (Double.valueOf(activity.payRequest.discount) != 0) {
                    activity.checkoutDiscountRl
                            .setVisibility(View.VISIBLE);
                    // The discount shows as "- ￥" plus the formatted amount. The coupon row
                    // further down uses "-￥" with no space and no formatting.
                    String priceString = FormatUtil
                            .formatMoney(activity.payRequest.discount);
                    activity.checkoutDiscountText.setText("- ￥"
                            + priceString);
                }

            } else if (Double.valueOf(activity.payRequest.oneOrigin) > 0) {
                // The single one-origin amount is shown as received, without formatMoney.
                activity.checkoutOneOriginRl
                        .setVisibility(View.VISIBLE);
                activity.checkoutOneOriginText
                        .setText("+ ￥" + activity.payRequest.oneOrigin);
            }
            // djxRl is toggled both ways, so it always matches the current djx.
            if (activity.payRequest.djx > 0) {
                activity.djxRl
                        .setVisibility(View.VISIBLE);
                activity.djxText.setText("+ ￥"
                        + activity.payRequest.djx);
            } else {
                activity.djxRl
                        .setVisibility(View.GONE);
            }
            // Values of useCoupon other than 1 and 0 leave the coupon-use row untouched.
            if (activity.payRequest.useCoupon == 1) {
                activity.couponUseLayout
                        .setVisibility(View.VISIBLE);
                activity.couponUseText
                        .setTag(activity.costReport.orderId);
                // Each what 2 message installs a new listener, which replaces the one set by an
                // earlier message.
                activity.couponUseText
                        .setOnClickListener(new CostHandlerClickListener(this));
            } else if (activity.payRequest.useCoupon == 0) {
                activity.couponUseLayout
                        .setVisibility(View.GONE);
            }
            // coupon is compared as a number, and any value at or below zero hides the row.
            if (activity.payRequest.coupon > 0) {
                activity.couponLayout
                        .setVisibility(View.VISIBLE);
                activity.couponText.setText("-￥"
                        + activity.payRequest.coupon);
            } else {
                activity.couponLayout
                        .setVisibility(View.GONE);
            }
            // total + "" turns total into text for formatMoney; both views always show the same amount.
            activity.payPriceText.setText(FormatUtil
                    .formatMoney(activity.payRequest.total + ""));
            activity.checkoutTotalText.setText(FormatUtil
                    .formatMoney(activity.payRequest.total + ""));
            break;

        case 9:
            // The toast uses activity.context instead of the activity itself.
            Toast.makeText(activity.context,
                    "参数设置不合法，请到参数设置中调整",
		    Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }
    }
}
