/*
 * OK-button handler for CouponDialog that checks the typed coupon and forwards it to the dialog's
 * target.
 */
package com.gallano.djdriver.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.order.PendingOrderFragment;
import com.gallano.djdriver.report.activity.SelfReportCheckOutAct;
import com.gallano.djdriver.report.activity.SelfReportCostAct;

class CouponOkListener implements View.OnClickListener {
    final CouponDialog owner;

    CouponOkListener(CouponDialog owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        String couponText = owner.couponEdit.getText().toString();
        // An empty field shows a toast and returns without dismissing, so the user can type again.
        if (TextUtils.isEmpty(couponText)) {
            Toast.makeText(owner.context, "券号码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // Dispatch depends on the runtime type of target; for example, a SelfReportCostAct
            // target gets onPayMessage(code, coupon). A target of any other type receives nothing,
            // yet the dialog is still dismissed below.
            if (owner.target instanceof PendingOrderFragment) {
                ((PendingOrderFragment) owner.target).sendOrderRequest(owner.code, couponText);
            } else if (owner.target instanceof SelfReportCheckOutAct) {
                ((SelfReportCheckOutAct) owner.target).uploadImage(owner.code, couponText);
            } else if (owner.target instanceof SelfReportCostAct) {
                ((SelfReportCostAct) owner.target).onPayMessage(owner.code, couponText);
            }
            owner.dismiss();
        }
    }
}
