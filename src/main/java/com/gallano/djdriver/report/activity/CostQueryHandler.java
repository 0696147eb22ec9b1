package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Applies the cost result to the fee rows. A failed query switches to local cost calculation.
 */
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
        	activity.loadLayout.setVisibility(8);
        	activity.payLayout.setVisibility(8);
        	// submitted (the cost is ready) is set even when the result is null, just before the activity finishes.
        	activity.submitted = true;
            if (activity.reportRequest == null) {
                Toast.makeText(activity.context, "获取订单失败", 0).show();
                activity.finish();
                break;
            }
            // the detailed breakdown is shown only when there is no one-price fee
            if (Double.valueOf(activity.reportRequest.oneOrigin).doubleValue() == 0.0D){
	            	
            	// 0 is View.VISIBLE.
            	activity.qbLayout.setVisibility(0);
            	activity.waitLayout.setVisibility(0);
            	activity.distanceLayout.setVisibility(0);
            	
            	activity.qbInfoText.setText((new StringBuilder(String.valueOf(activity.reportRequest.qbDistance))).append("km起步 ").append(activity.reportRequest.qbValue).toString());
                activity.qbText.setText((new StringBuilder("+ ￥")).append(activity.reportRequest.qbCount).toString());
                activity.distanceInfoText.setText((new StringBuilder("超出 ")).append(activity.reportRequest.distanceValue).append("km").toString());
                activity.distanceText.setText((new StringBuilder("+ ￥")).append(activity.reportRequest.distance).toString());
                activity.waitInfoText.setText((new StringBuilder("等候 ")).append(activity.reportRequest.waitValue).append("分钟").toString());
                activity.waitText.setText((new StringBuilder("+ ￥")).append(activity.reportRequest.waitCount).toString());
                // The rebate and discount rows appear only when their amount is nonzero.
                if (Double.valueOf(activity.reportRequest.fanli).doubleValue() != 0.0D) {
                    activity.fanliLayout.setVisibility(0);
                    activity.fanliText.setText((new StringBuilder("+ ￥")).append(activity.reportRequest.fanli).toString());
                }
                if (Double.valueOf(activity.reportRequest.discount).doubleValue() != 0.0D) {
                    activity.discountLayout.setVisibility(0);
                    activity.discountText.setText((new StringBuilder("- ￥")).append(activity.reportRequest.discount).toString());
                }
            	
            } else if(Double.valueOf(activity.reportRequest.oneOrigin) > 0) {
            	// The one-price amount is shown with a minus sign.
            	activity.oneOriginLayout.setVisibility(0);
            	activity.oneOriginText.setText((new StringBuilder("- ￥")).append(activity.reportRequest.oneOrigin).toString());
            }

            // useCoupon 1 shows the coupon row and 0 hides it. Any other value leaves the row as
            // it was.
            if (activity.reportRequest.useCoupon ==1) {
            	activity.couponUseLayout.setVisibility(0);
            	// The order id is stored as an Integer tag on the bind view.
            	activity.couponBindTextView.setTag(Integer.valueOf(activity.order.orderId));
                activity.couponBindTextView.setOnClickListener(new CostDetailClickListener(this));
            } else if(activity.reportRequest.useCoupon == 0){
            	activity.couponUseLayout.setVisibility(8);
            }

            // The coupon amount row is shown only for a positive coupon.
            if (activity.reportRequest.coupon > 0){
            	activity.couponLayout.setVisibility(0);
                activity.couponText.setText((new StringBuilder("-￥")).append(activity.reportRequest.coupon).toString());
            } else {
            	activity.couponLayout.setVisibility(8);
            }
            activity.totalText.setText((new StringBuilder("￥")).append(activity.reportRequest.total).toString());
            break;
        // The server's error is shown first, then localCostTask computes the cost on the device.
        case 3:
            Toast.makeText(activity, (String)msg.obj, 0).show();
            Toast.makeText(activity, "开始本地计算费用", 0).show();
        	activity.app.appState.threadPool.execute(activity.costTask);
        	break;
        case 0:
        case 1:
        default:
        	break;
        }
    }
}
