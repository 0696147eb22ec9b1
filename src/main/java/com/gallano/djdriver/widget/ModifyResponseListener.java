/*
 * Routes replies for the modify-order dialog by request code. Code 450 ends a submission: a
 * non-200 status posts ModifyFailTask. Otherwise self-reporting is switched off when the edited
 * order is TrackStore's driving order, the fragment refreshes and ModifySuccessTask is posted.
 * Code 452 goes to handleModifyResponse, and a 200 reply with code 424 to handleParkingResponse.
 */
package com.gallano.djdriver.widget;

import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class ModifyResponseListener implements ResultListener {
	final ModifyOrderDialog owner;

	ModifyResponseListener(ModifyOrderDialog owner) {
		this.owner = owner;
	}

	public void onCoreMsg(ResultData res) {
		switch(res.requestCode) {
		case 450:
			if (res.statusCode != 200) { //修改失败
				owner.fragment.handler.post(new ModifyFailTask(this, res));
				break;
			}
			
			String taskId = TrackStore.getDrivingOrderId(owner.context);
			if (String.valueOf(owner.orderId).equals(taskId)) {
				TrackStore.setSelfReporting(owner.context, false);
			}
			
			owner.fragment.refresh();
			owner.fragment.handler.post(new ModifySuccessTask(this));
			break;
		case 452:
			owner.handleModifyResponse(res);
			break;
		}
		
		switch(res.requestCode) {
		case 424:
			if (res.statusCode == 200) {
				owner.handleParkingResponse(res);
			}
			break;
		}
	}
}
