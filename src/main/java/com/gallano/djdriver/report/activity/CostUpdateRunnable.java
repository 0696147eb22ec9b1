/*
 * Fills the checkout panel of SelfReportCostEDJAct from the OrderDetail2 that CostCoreListener2
 * stores in payRequest just before it posts this runnable with runOnUiThread, so the data is set
 * by the time it runs. It only reads payRequest and costReport and writes the visibility and text
 * of views. Rows that it only ever shows stay shown across later runs. Labels here use spaces
 * where CostInfoHandler2 uses parentheses. Tapping the coupon-use text opens a coupon dialog
 * through CostDetailClickListener4.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;
import android.widget.TextView;

import com.gallano.djdriver.util.FormatUtil;
import com.gallano.djmb.R;

class CostUpdateRunnable implements Runnable {
    final CostCoreListener2 owner;
    CostUpdateRunnable(CostCoreListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // CostShowProgressRunnable repeats this swap, and CostCoreListener2 posts it right after
        // this runnable, so both leave the same layout state.
        owner.activity.payLayout.setVisibility(View.VISIBLE);
        owner.activity.loadLayout.setVisibility(View.GONE);
        // A zero oneOrigin shows the itemised rows, a positive oneOrigin shows only the checkoutOneOrigin row, and
        // a negative oneOrigin shows neither group.
        if (Double.valueOf(owner.activity.payRequest.oneOrigin) == 0) {
            owner.activity.checkoutQbRl
                    .setVisibility(View.VISIBLE);
            owner.activity.checkoutQbInfoRl
                    .setVisibility(View.VISIBLE);
            owner.activity.checkoutDistanceRl
                    .setVisibility(View.VISIBLE);
            owner.activity.checkoutWaitRl
                    .setVisibility(View.VISIBLE);
            // self_checkout_qbj_info is looked up by id on each run, while the other rows use
            // views the activity already holds.
            owner.activity.checkoutQbInfoText
                    .setText(owner.activity.payRequest.qbValue);
            ((TextView) owner.activity
                    .findViewById(R.id.self_checkout_qbj_info))
                    .setText("起步价  " + owner.activity.payRequest.qbDistance
                            + "公里内");
            owner.activity.checkoutQbCostText
                    .setText("+ ￥" + owner.activity.payRequest.qbCount);
            // distanceValue and distance pass through FormatUtil.formatMoney, while qbCount and
            // waitCount are shown exactly as received.
            owner.activity.checkoutDistanceInfoText
                    .setText("超出 "
                            + FormatUtil
                                    .formatMoney(owner.activity.payRequest.distanceValue)
                            + "公里");
            owner.activity.checkoutDistanceText
                    .setText("+ ￥"
                            + FormatUtil
                                    .formatMoney(owner.activity.payRequest.distance));
            // For waitValue = 20 the label becomes "等候  20分钟", with two spaces and no parentheses.
            owner.activity.checkoutWaitInfoText
                    .setText("等候  " + owner.activity.payRequest.waitValue
                            + "分钟");
            owner.activity.checkoutWaitText
                    .setText("+ ￥" + owner.activity.payRequest.waitCount);

            // Any nonzero value, negative ones included, shows the row. No branch here sets these
            // rows back to GONE.
            if (Double.valueOf(owner.activity.payRequest.fanli) != 0) {
                owner.activity.checkoutFanliRl
                        .setVisibility(View.VISIBLE);
                owner.activity.checkoutFanliText
                        .setText("+ ￥" + owner.activity.payRequest.fanli);
            }
            if (Double.valueOf(owner.activity.payRequest.discount) != 0) {
                owner.activity.checkoutDiscountRl
                        .setVisibility(View.VISIBLE);
                // The discount is formatted and prefixed with "- ￥", so the minus sign comes from
                // the prefix and not from the amount.
                String priceString = FormatUtil
                        .formatMoney(owner.activity.payRequest.discount);
                owner.activity.checkoutDiscountText
                        .setText("- ￥" + priceString);
            }

        } else if (Double.valueOf(owner.activity.payRequest.oneOrigin) > 0) {
            // Only this branch touches the one-origin row, and nothing here hides it again.
            owner.activity.checkoutOneOriginRl
                    .setVisibility(View.VISIBLE);
            owner.activity.checkoutOneOriginText
                    .setText("+ ￥" + owner.activity.payRequest.oneOrigin);
        }

        // Unlike the rows above, djxRl is hidden again when djx is not positive.
        if (owner.activity.payRequest.djx > 0) {
            owner.activity.djxRl
                    .setVisibility(View.VISIBLE);
            owner.activity.djxText
                    .setText("+ ￥" + owner.activity.payRequest.djx);
        } else {
            owner.activity.djxRl
                    .setVisibility(View.GONE);
        }

        // Only useCoupon values 1 and 0 change the coupon-use row; any other value leaves it as it was.
        // The dialog reads costReport.orderId at click time, not this tag.
        if (owner.activity.payRequest.useCoupon == 1) {
            owner.activity.couponUseLayout
                    .setVisibility(View.VISIBLE);
            owner.activity.couponUseText
                    .setTag(owner.activity.costReport.orderId);
            // Every run installs a new CostDetailClickListener4, which replaces the previous
            // listener on the same view.
            owner.activity.couponUseText
                    .setOnClickListener(new CostDetailClickListener4(this));

        } else if (owner.activity.payRequest.useCoupon == 0) {
            owner.activity.couponUseLayout
                    .setVisibility(View.GONE);
        }

        // The coupon amount is shown with "-￥", with no space and no formatMoney, unlike the
        // discount row.
        if (owner.activity.payRequest.coupon > 0) {
            owner.activity.couponLayout
                    .setVisibility(View.VISIBLE);
            owner.activity.couponText.setText("-￥"
                    + owner.activity.payRequest.coupon);
        } else {
            owner.activity.couponLayout
                    .setVisibility(View.GONE);
        }

        // total + "" turns total into the text formatMoney takes, and the pay and total views always show
        // the same amount.
        owner.activity.payPriceText
                .setText(FormatUtil
                        .formatMoney(owner.activity.payRequest.total
                                + ""));
        owner.activity.checkoutTotalText
                .setText(FormatUtil
                        .formatMoney(owner.activity.payRequest.total
                                + ""));
    }
}
