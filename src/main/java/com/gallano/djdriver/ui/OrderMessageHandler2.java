/*
 * Reacts only to request code 408 answered with HTTP 200 and a non-null couponList. It clears the
 * app's stored order ids and posts an UpdateOrderCountTask to the tab handler. When the list holds
 * exactly one entry, it fills an OrderInfo through fillFrom, records its id and sends it as
 * message 5000 to the order handler.
 */
package com.gallano.djdriver.ui;

import android.os.Message;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.gallano.djdriver.model.OrderInfo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

class OrderMessageHandler2 implements ResultListener {

	final MainAct activity;
	
	OrderMessageHandler2(MainAct host)
	{
		this.activity=host;
	}
	
	@Override
	public void onCoreMsg(ResultData rd) {
		
		if(rd.requestCode==408 && rd.statusCode==HttpURLConnection.HTTP_OK)
		{
			OrderState os=(OrderState) rd.data;
			if(os.couponList!=null)
			{
				activity.app.appState.orderIds.clear();
				List<OrderInfo> queue=new ArrayList<OrderInfo>();
				try {
					// A failure to post is only printed, so the single-order path below still
					// runs.
					activity.tabHandler.post(new UpdateOrderCountTask(this,os));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Lists longer than one are not forwarded, and orderIds stays empty for them.
				if(os.couponList.size()==1&& 0!=os.couponList.size())
				{
					OrderInfo info=new OrderInfo();
					info.fillFrom(os.couponList.get(0));
					queue.add(info);
					activity.app.appState.orderIds.add(String.valueOf(info.orderId));
					
					Message msg=new Message();
					msg.what=5000;
					msg.obj=info;
					activity.orderHandler.sendMessage(msg);
				}
			}
		}
	}
}
