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

    /**
     * Fills the cost breakdown from payRequest. It repeats case 2 of CostInfoHandler2, except that
     * its labels have no parentheses, so layout changes belong in both.
     */
    @Override
    public void run() {
        owner.activity.payLayout.setVisibility(View.VISIBLE);
        owner.activity.loadLayout.setVisibility(View.GONE);
        // A zero l shows the itemised rows, a positive l shows only the checkoutOneOrigin row, and
        // a negative l shows neither group.
        if (Double.valueOf(owner.activity.payRequest.l) == 0) {
            owner.activity.checkoutQbRl
                    .setVisibility(View.VISIBLE);
            owner.activity.checkoutQbInfoRl
                    .setVisibility(View.VISIBLE);
            owner.activity.checkoutDistanceRl
                    .setVisibility(View.VISIBLE);
            owner.activity.checkoutWaitRl
                    .setVisibility(View.VISIBLE);
            owner.activity.checkoutQbInfoText
                    .setText(owner.activity.payRequest.b);
            ((TextView) owner.activity
                    .findViewById(R.id.self_checkout_qbj_info))
                    .setText("起步价  " + owner.activity.payRequest.c
                            + "公里内");
            owner.activity.checkoutQbCostText
                    .setText("+ ￥" + owner.activity.payRequest.a);
            owner.activity.checkoutDistanceInfoText
                    .setText("超出 "
                            + FormatUtil
                                    .formatMoney(owner.activity.payRequest.g)
                            + "公里");
            owner.activity.checkoutDistanceText
                    .setText("+ ￥"
                            + FormatUtil
                                    .formatMoney(owner.activity.payRequest.f));
            owner.activity.checkoutWaitInfoText
                    .setText("等候  " + owner.activity.payRequest.e
                            + "分钟");
            owner.activity.checkoutWaitText
                    .setText("+ ￥" + owner.activity.payRequest.d);

            // These two rows are only ever made visible, never hidden, so a zero value leaves them
            // as they were. "0.00" parses to 0 and counts as zero.
            if (Double.valueOf(owner.activity.payRequest.k) != 0) {
                owner.activity.checkoutFanliRl
                        .setVisibility(View.VISIBLE);
                owner.activity.checkoutFanliText
                        .setText("+ ￥" + owner.activity.payRequest.k);
            }
            if (Double.valueOf(owner.activity.payRequest.j) != 0) {
                owner.activity.checkoutDiscountRl
                        .setVisibility(View.VISIBLE);
                String priceString = FormatUtil
                        .formatMoney(owner.activity.payRequest.j);
                owner.activity.checkoutDiscountText
                        .setText("- ￥" + priceString);
            }

        } else if (Double.valueOf(owner.activity.payRequest.l) > 0) {
            owner.activity.checkoutOneOriginRl
                    .setVisibility(View.VISIBLE);
            owner.activity.checkoutOneOriginText
                    .setText("+ ￥" + owner.activity.payRequest.l);
        }

        // Unlike the rows above, djxRl is hidden again when t is not positive.
        if (owner.activity.payRequest.t > 0) {
            owner.activity.djxRl
                    .setVisibility(View.VISIBLE);
            owner.activity.djxText
                    .setText("+ ￥" + owner.activity.payRequest.t);
        } else {
            owner.activity.djxRl
                    .setVisibility(View.GONE);
        }

        // Only n values 1 and 0 change the coupon-use row; any other value leaves it as it was.
        // The dialog reads costReport.orderId at click time, not this tag.
        if (owner.activity.payRequest.n == 1) {
            owner.activity.couponUseLayout
                    .setVisibility(View.VISIBLE);
            owner.activity.couponUseText
                    .setTag(owner.activity.costReport.orderId);
            owner.activity.couponUseText
                    .setOnClickListener(new CostDetailClickListener4(this));

        } else if (owner.activity.payRequest.n == 0) {
            owner.activity.couponUseLayout
                    .setVisibility(View.GONE);
        }

        if (owner.activity.payRequest.o > 0) {
            owner.activity.couponLayout
                    .setVisibility(View.VISIBLE);
            owner.activity.couponText.setText("-￥"
                    + owner.activity.payRequest.o);
        } else {
            owner.activity.couponLayout
                    .setVisibility(View.GONE);
        }

        // m + "" turns m into the text formatMoney takes, and the pay and total views always show
        // the same amount.
        owner.activity.payPriceText
                .setText(FormatUtil
                        .formatMoney(owner.activity.payRequest.m
                                + ""));
        owner.activity.checkoutTotalText
                .setText(FormatUtil
                        .formatMoney(owner.activity.payRequest.m
                                + ""));
    }
}
