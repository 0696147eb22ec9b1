/*
 * Feeds order rows to a list. Each row shows the order type, time and place, a grab button for
 * loaded orders and, within six hours of the order time, a countdown. Rows reuse inflated views
 * through ViewHolder. showGrabbing() shows the fragment's loading dialog and queues GrabOrderTask
 * on the app thread pool; that task reads the position field to pick the order, so position has to
 * be set first. Replies reach responseListener, built from OrderGrabCallback.
 */
package com.gallano.djdriver.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.ui.OrderListFragment;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;
import com.driver.info.model.BaseModel.OrderType;

import java.util.ArrayList;
import java.util.List;

/*
 * ListView的Item：待接订单显示抢单按钮，其他订单不显示抢单按钮。
 */
public class OrderListAdapter extends BaseAdapter {
	/**
	 * Rows are read straight from this public list, so after changing it the list needs a
	 * data-set-changed notification to redraw.
	 */
	public List<OrderInfo> orders = new ArrayList();
	ResultListener responseListener = new OrderGrabCallback(this);
	Context context;
	/**
	 * Index into orders of the order to grab; GrabOrderTask reads it on a pool thread.
	 */
	int position;
	OrderListFragment listFragment;
	Handler handler = new OrderHandler(this);
	com.gallano.djdriver.app.MainApp app;
	
	 //可以根据需求自己定义类型的个数
    private final int typeZero = 0;
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;
    
	protected void showGrabbing() {
		listFragment.loadingDialog.setTitle("抢单中");
		listFragment.loadingDialog.show();
		app.appState.threadPool.execute(grabTask);
	}
	
	public Runnable grabTask = new GrabOrderTask(this);
	
	public OrderListAdapter(OrderListFragment fragment, Context context) {
        this.listFragment = fragment;
        this.context = context;
        // The context must be an Activity, since it is cast to reach the MainApp application
        // object.
        app = (com.gallano.djdriver.app.MainApp)((Activity)context).getApplication();
    }
	
	public int getCount() {
		return orders.size();
	}

	
	public Object getItem(int position) {
		return orders.get(position);
	}

	
	public long getItemId(int position) {
		// Ids are just positions, so an order's id changes when the list shifts.
		return position;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder = null; 
    	// Child views are looked up once per new row and kept in the tag, so recycled rows skip
    	// findViewById.
    	if (null == convertView) { 
            convertView = LayoutInflater.from(context).inflate( R.layout.item_parking_order, null); 
            viewHolder = new ViewHolder();                
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.order_type_tv);
            viewHolder.timeLabel = (TextView) convertView.findViewById(R.id.order_time_info);
            viewHolder.timeValue = (TextView) convertView.findViewById(R.id.order_time_tv);
            viewHolder.posLabel = (TextView) convertView.findViewById(R.id.order_pos_info);
            viewHolder.posValue = (TextView) convertView.findViewById(R.id.order_pos);
            viewHolder.grabButton = (TextView) convertView.findViewById(R.id.grab_order);
            viewHolder.countDownView = (TextView) convertView.findViewById(R.id.order_count_down_tv);
            
            convertView.setTag(viewHolder); 
        } else { 
            viewHolder = (ViewHolder) convertView.getTag(); 
        } 
    	
    	//绑定所有视图到界面
    	bindRow(viewHolder, position, orders.get(position));
        return convertView;
    }
	
	private void bindRow(ViewHolder row, int position, OrderInfo order) {
		// Parking rows get red type text, Pickup rows green, and any other category black; all
		// three show startLocation as the place.
		if (order.category == OrderType.Parking) { //泊车
			row.typeView.setTextColor(Color.parseColor("#ff0000"));
			row.typeView.setText("接车");
			row.timeLabel.setText("接车时间:");
			row.posLabel.setText("接车地点:");
			row.posValue.setText(order.startLocation);
		} else if (order.category == OrderType.Pickup) { //还车
			row.typeView.setTextColor(Color.parseColor("#00ff00"));
			row.typeView.setText("还车");
			row.timeLabel.setText("还车时间:");
			row.posLabel.setText("还车地点:");
			row.posValue.setText(order.startLocation);
		}else {  //代驾
			row.typeView.setTextColor(Color.parseColor("#000000"));
			row.typeView.setText("代驾");
			row.timeLabel.setText("预约时间:");
			row.posLabel.setText("预约地点:");
			row.posValue.setText(order.startLocation);
		}
		
		// orderTime is in epoch seconds, so it is scaled by 1000L to long milliseconds for
		// DateFormat; kk prints hours 1 to 24.
		row.timeValue.setText(android.text.format.DateFormat.format(
                "MM月dd日 kk:mm", order.orderTime * 1000L));

		if (order.loaded) {
			row.grabButton.setVisibility(View.VISIBLE);
		} else {
			row.grabButton.setVisibility(View.GONE);
		}

		// The tag is rewritten on every bind because a recycled view may now stand for a different
		// position.
		row.grabButton.setTag(position);
		row.grabButton.setOnClickListener(new GrabConfirmClickListener(this));
		
		//更新倒计时
		long countDown = order.orderTime - System.currentTimeMillis()/1000;
		// Seconds left until the order time, shown only when 0 < countDown ≤ 21600 (six hours).
		// For example, 3725 gives 3725/3600 = 1, 3725%3600/60 = 2 and 3725%60 = 5, shown as
		// "1:2:5" with no zero padding. The value is fixed at bind time.
		if(countDown > (long)0 && countDown <= (long)21600) {
			String countDownStr = (countDown/(long)3600) + ":" + (countDown % (long)3600 / (long)60) + ":" + countDown % (long)60;
			row.countDownView.setText(countDownStr);
			row.countDownView.setVisibility(View.VISIBLE);
		}else {
			row.countDownView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Cached child views of one row, stored as the row view's tag.
	 */
	class ViewHolder {
	    TextView typeView;
	    TextView countDownView;
	    TextView timeLabel;
	    TextView timeValue;
	    TextView posLabel;
	    TextView posValue;
	    TextView grabButton;
	}
}
