package com.gallano.djdriver.report.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;

/**
 * Handles the submit button: it copies the form and stored values into the order, saves it
 * locally, shows progress and runs calcTask.
 */
class SubmitButtonClickListener implements android.view.View.OnClickListener {

    final SelfReportCheckOutAct activity;

    SubmitButtonClickListener(SelfReportCheckOutAct act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.self_check_report_btn:

        	// Submitting before the cost result has arrived is refused. Instead the cost query is
        	// started again.
        	if(!activity.costReady) {
        		Toast.makeText(activity, "正在从服务器取费用计算结果，请稍候再试！", 0).show();
            	activity.app.appState.threadPool.execute(activity.costTask);
            	break;
        	}
        	
            // An empty extra-fee field becomes "0", so parseDouble at line 297 reads 0.0 instead
            // of throwing NumberFormatException.
            if(activity.extraEdit.getText().toString()==null || activity.extraEdit.getText().toString().length()==0) 
            	activity.extraEdit.setText("0");
            

            // The stored name is the entered name followed directly by the checked sex button's
            // label, with no separator. This needs a checked button in sexGroup. An empty name
            // field keeps the order's existing passenger name.
            if(!TextUtils.isEmpty(activity.nameEdit.getText().toString()))
            	TrackStore.setSelfCheckOutPassengerName(activity, (new StringBuilder(String.valueOf(activity.nameEdit.getText().toString())))
            			.append(((RadioButton) activity.findViewById(activity.sexGroup.getCheckedRadioButtonId())).getText()).toString());
            else
                TrackStore.setSelfCheckOutPassengerName(activity.context, activity.order.passengerName);

            // An empty field keeps the order's existing car number.
            if(!TextUtils.isEmpty(activity.carNumberEdit.getText().toString()))
            	TrackStore.setSelfCheckOutCarNumber(activity, activity.carNumberEdit.getText().toString());
            else
                TrackStore.setSelfCheckOutCarNumber(activity, activity.order.carNumber);
            
            // These values are read back from the preferences just written, so the order gets the
            // same values that were stored.
            activity.order.passengerName = TrackStore.getSelfCheckOutPassengerName(activity);
            activity.order.carNumber = TrackStore.getSelfCheckOutCarNumber(activity);
            activity.order.waitMinutes = (int)TrackStore.getSelfReportDrivingMidWaitTime(activity);
            // This logs the previous realOrderTime before it is overwritten below.
            Log.e((new StringBuilder(String.valueOf(activity.simpleName))).append("order_time").toString(), String.valueOf(activity.order.realOrderTime));
            activity.order.realOrderTime = TrackStore.getSelfReportRealOrderTime(activity);
            activity.order.startTime = TrackStore.getSelfCheckOutStartTime(activity);
            activity.order.stopTime = TrackStore.getSelfReportDrivingStopTime(activity);
            activity.order.remark = activity.remarkEdit.getText().toString();
            // An empty stored distance parses as "0.0", giving 0.0 km. Non-numeric text would
            // still throw.
            activity.order.distance = Double.parseDouble(TrackStore.getSelfCheckOutDistance(activity).length()==0 ? "0.0" : TrackStore.getSelfCheckOutDistance(activity));
            // waitCount and dj come from the last cost result, so costReady must be true here.
            activity.order.waitCount = activity.reportRequest.waitCount;
            activity.order.dj = activity.reportRequest.dj;
            activity.order.extraFee = Double.parseDouble(activity.extraEdit.getText().toString());
            activity.order.note = activity.noteEdit.getText().toString();

            // The order is saved locally before the progress dialog and calcTask, so the edits
            // remain stored.
            activity.orderDao.insert(activity.app.getAppState().driverAccount.userId, activity.order);
            activity.progressDialog.show();

            activity.app.appState.threadPool.execute(activity.refreshTask);
            break;
        }
    }
}
