/*
 * Handles the check-out report button. It refuses to submit until a fee result is ready, and in
 * that case it asks for one again. Otherwise it fills the order from the form and from TrackStore,
 * falling back to the order's current name and car number when those fields are blank. It then
 * stores the order locally, shows the progress dialog and queues refreshTask.
 */
package com.gallano.djdriver.report.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;

class SubmitButtonClickListener implements android.view.View.OnClickListener {

    final SelfReportCheckOutAct activity;

    SubmitButtonClickListener(SelfReportCheckOutAct act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.self_check_report_btn:

        	// submitted false means no cost result has arrived yet, so it queues costTask again
        	// and leaves the order untouched.
        	if(!activity.submitted) {
        		Toast.makeText(activity, "正在从服务器取费用计算结果，请稍候再试！", Toast.LENGTH_SHORT).show();
            	activity.app.appState.threadPool.execute(activity.costTask);
            	break;
        	}
        	
            // An empty amount field is set to 0, so the parse below reads 0 rather than an empty
            // string.
            if(activity.originEdit.getText().toString()==null || activity.originEdit.getText().toString().length()==0) 
            	activity.originEdit.setText("0");
            

            // With a name typed, the stored name is that text followed by the checked sex radio
            // button's label. With no name typed, the order's current passengerName is stored
            // back.
            if(!TextUtils.isEmpty(activity.nameEdit.getText().toString()))
            	TrackStore.setSelfCheckOutPassengerName(activity, (new StringBuilder(String.valueOf(activity.nameEdit.getText().toString())))
            			.append(((RadioButton) activity.findViewById(activity.sexGroup.getCheckedRadioButtonId())).getText()).toString());
            else
                TrackStore.setSelfCheckOutPassengerName(activity.context, activity.order.passengerName);

            // The car number is kept in pickupAddress: typed text wins, and otherwise the order's
            // current pickupAddress is stored back.
            if(!TextUtils.isEmpty(activity.carNumberEdit.getText().toString()))
            	TrackStore.setSelfCheckOutCarNumber(activity, activity.carNumberEdit.getText().toString());
            else
                TrackStore.setSelfCheckOutCarNumber(activity, activity.order.pickupAddress);
            
            // The order fields are read back from TrackStore, so the order and the stored values
            // agree.
            activity.order.passengerName = TrackStore.getSelfCheckOutPassengerName(activity);
            activity.order.pickupAddress = TrackStore.getSelfCheckOutCarNumber(activity);
            activity.order.timeBonus = (int)TrackStore.getSelfReportDrivingMidWaitTime(activity);
            Log.e((new StringBuilder(String.valueOf(activity.simpleName))).append("order_time").toString(), String.valueOf(activity.order.orderTime));
            activity.order.orderTime = TrackStore.getSelfReportRealOrderTime(activity);
            activity.order.startTime = TrackStore.getSelfCheckOutStartTime(activity);
            activity.order.expireTime = TrackStore.getSelfReportDrivingStopTime(activity);
            activity.order.mobile = activity.phoneEdit.getText().toString();
            // An empty stored check-out distance parses as 0.0, and the result goes into
            // surcharge.
            activity.order.surcharge = Double.parseDouble(TrackStore.getSelfCheckOutDistance(activity).length()==0 ? "0.0" : TrackStore.getSelfCheckOutDistance(activity));
            // waitCount and dj come from the last cost result, so submitted (cost ready) must be true here.
            activity.order.bonusRateTwo = activity.reportRequest.waitCount;
            activity.order.serviceFeeTwo = activity.reportRequest.dj;
            try {
                // A non-numeric amount stops here with a toast. Fields already changed above stay
                // changed on the order, but nothing is stored or sent.
                activity.order.tipAmountTwo = Double.parseDouble(activity.originEdit.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(activity, "请输入有效金额", Toast.LENGTH_SHORT).show();
                break;
            }
            activity.order.area = activity.memoEdit.getText().toString();

            // The order is stored locally before the network save, and OrderSaveListener deletes
            // this record when the save succeeds.
            activity.orderDao.insert(activity.app.getAppState().driverAccount.userId, activity.order);
            activity.progressDialog.show();

            activity.app.appState.threadPool.execute(activity.refreshTask);
            break;
        }
    }
}
