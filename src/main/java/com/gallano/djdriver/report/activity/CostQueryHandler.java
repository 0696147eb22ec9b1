/*
 * Handles fee query outcomes for SelfReportCheckOutAct on the handler's thread. Message 2 means
 * reportRequest holds a fresh result: it hides the loading and pay layouts, marks the cost as
 * ready, and fills the fee breakdown, the coupon rows and the total from that result. Message 3
 * shows the error text and runs the activity's costTask again on the shared thread pool. Other
 * codes do nothing.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class CostQueryHandler extends Handler {
    final SelfReportCheckOutAct activity;

    CostQueryHandler(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e(activity.simpleName, (new StringBuilder("mCostHandler ")).append(msg.what).toString());
        switch (msg.what) {
        case 2:
        	activity.loadLayout.setVisibility(View.GONE);
        	activity.payLayout.setVisibility(View.GONE);
        	// submitted (the cost is ready) is set even when the result is null, just before the activity finishes.
        	activity.submitted = true;
            // With a null result it shows a failure toast and closes the activity, and the break
            // skips all the layout work below.
            if (activity.reportRequest == null) {
                Toast.makeText(activity.context, "获取订单失败", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            }
            // the detailed breakdown is shown only when there is no one-price fee
            if (Double.valueOf(activity.reportRequest.oneOrigin).doubleValue() == 0.0D){
	            	
            	activity.qbLayout.setVisibility(View.VISIBLE);
            	activity.waitLayout.setVisibility(View.VISIBLE);
            	activity.distanceLayout.setVisibility(View.VISIBLE);
            	
            	// Each breakdown row pairs a description text with an amount text prefixed by the
            	// yuan sign. For example, qbDistance 3 and qbValue 20 give the description "3km起步
            	// 20".
            	activity.qbInfoText.setText((new StringBuilder(String.valueOf(activity.reportRequest.qbDistance))).append("km起步 ").append(activity.reportRequest.qbValue).toString());
                activity.qbText.setText((new StringBuilder("+ ￥")).append(activity.reportRequest.qbCount).toString());
                activity.distanceInfoText.setText((new StringBuilder("超出 ")).append(activity.reportRequest.distanceValue).append("km").toString());
                activity.distanceText.setText((new StringBuilder("+ ￥")).append(activity.reportRequest.distance).toString());
                activity.waitInfoText.setText((new StringBuilder("等候 ")).append(activity.reportRequest.waitValue).append("分钟").toString());
                activity.waitText.setText((new StringBuilder("+ ￥")).append(activity.reportRequest.waitCount).toString());
                // The rebate and discount rows are only made visible, when their amount is
                // nonzero; nothing here hides them again.
                if (Double.valueOf(activity.reportRequest.fanli).doubleValue() != 0.0D) {
                    activity.fanliLayout.setVisibility(View.VISIBLE);
                    activity.fanliText.setText((new StringBuilder("+ ￥")).append(activity.reportRequest.fanli).toString());
                }
                if (Double.valueOf(activity.reportRequest.discount).doubleValue() != 0.0D) {
                    activity.discountLayout.setVisibility(View.VISIBLE);
                    activity.discountText.setText((new StringBuilder("- ￥")).append(activity.reportRequest.discount).toString());
                }
            	
            } else if(Double.valueOf(activity.reportRequest.oneOrigin) > 0) {
            	activity.oneOriginLayout.setVisibility(View.VISIBLE);
            	activity.oneOriginText.setText((new StringBuilder("- ￥")).append(activity.reportRequest.oneOrigin).toString());
            }

            // useCoupon 1 shows the coupon row, tags the bind text with the order id and makes it
            // open CouponDialog. A value of 0 hides the row, and any other value leaves it as it
            // was.
            if (activity.reportRequest.useCoupon ==1) {
            	activity.couponUseLayout.setVisibility(View.VISIBLE);
            	activity.couponBindTextView.setTag(Integer.valueOf(activity.order.orderId));
                activity.couponBindTextView.setOnClickListener(new CostDetailClickListener(this));
            } else if(activity.reportRequest.useCoupon == 0){
            	activity.couponUseLayout.setVisibility(View.GONE);
            }

            // A coupon amount of zero or less hides the coupon row.
            if (activity.reportRequest.coupon > 0){
            	activity.couponLayout.setVisibility(View.VISIBLE);
                activity.couponText.setText((new StringBuilder("-￥")).append(activity.reportRequest.coupon).toString());
            } else {
            	activity.couponLayout.setVisibility(View.GONE);
            }
            activity.totalText.setText((new StringBuilder("￥")).append(activity.reportRequest.total).toString());
            break;
        case 3:
            Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
            Toast.makeText(activity, "开始本地计算费用", Toast.LENGTH_SHORT).show();
        	// costTask goes back on the app's thread pool after the two toasts, so a failed query
        	// starts another attempt at once.
        	activity.app.appState.threadPool.execute(activity.costTask);
        	break;
        // Codes 0 and 1 have no work here.
        case 0:
        case 1:
        default:
        	break;
        }
    }
}
