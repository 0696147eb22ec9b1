/*
 * Fills the order-list row for three special order categories. bindViews must run once when a row
 * is inflated, storing the extra child views in the holder. bindOrder then runs for each order
 * shown, switching blocks on or off and setting labels, values and click handlers by category.
 * Phone numbers and order actions all go to the one listener passed in, which tells them apart by
 * view id and reads the number or order id from the view's tag; onPhoneClick serves the two phone
 * ids.
 */
package com.gallano.djdriver.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djmb.R;
import com.driver.info.model.BaseModel.OrderType;

public class OrderViewBinder {

	/**
	 * rowView must contain all these ids, or the matching holder fields stay null and bindOrder
	 * fails on them.
	 */
	public static void bindViews(OrderListAdapter2.ViewHolder vh, View rowView) {
		vh.extraView1 = rowView.findViewById(R.id.zs_urpt_order_all);
		vh.extraTv1 = (TextView) rowView.findViewById(R.id.zs_jijiandidian);
		vh.extraTv2 = (TextView) rowView.findViewById(R.id.zs_jijianren_phone);
		vh.extraTv3 = (TextView) rowView.findViewById(R.id.zs_jijianren_name);

		vh.extraTv4 = (TextView) rowView.findViewById(R.id.zs_shoujiandidian);
		vh.extraTv5 = (TextView) rowView.findViewById(R.id.zs_shoujianren_phone);
		vh.extraTv6 = (TextView) rowView.findViewById(R.id.zs_shoujianren_name);
		
		vh.extraTv7 = (TextView) rowView.findViewById(R.id.zs_booking_address_info);
		vh.extraTv8 = (TextView) rowView.findViewById(R.id.zs_booking_name_info);
		vh.extraTv9 = (TextView) rowView.findViewById(R.id.zs_return_address_info);
		
		vh.extraView2 = rowView.findViewById(R.id.zs_shoujiandidian_ll);
		vh.extraView3 = rowView.findViewById(R.id.zs_shoujianren_ll);
		
		vh.extraTv10 = (TextView) rowView.findViewById(R.id.zs_return_name_info);
		
		vh.extraView4 = rowView.findViewById(R.id.zs_tingchechang_ll);
		vh.extraTv11 = (TextView) rowView.findViewById(R.id.zs_tingchechang);
		
		vh.extraView5 = rowView.findViewById(R.id.zs_hangbang_ll);
		vh.extraTv12 = (TextView) rowView.findViewById(R.id.zs_hangbang);

		vh.extraView6 = rowView.findViewById(R.id.order_complex_all);
		vh.extraView7 = rowView.findViewById(R.id.order_simple_all);
		
		
		vh.extraTv13 = (TextView) rowView.findViewById(R.id.order_simple_time_info);
		vh.extraTv14 = (TextView) rowView.findViewById(R.id.order_simple_time);
		vh.extraTv15 = (TextView) rowView.findViewById(R.id.order_simple_pos_info);
		vh.orderFromTv = (TextView) rowView.findViewById(R.id.order_simple_pos);
		
		vh.extraView9 = rowView.findViewById(R.id.mod_order_all);
		vh.extraView10 = rowView.findViewById(R.id.return_order_all);
		vh.extraView8 = rowView.findViewById(R.id.order_show_detail);
		
		vh.extraView11 = rowView.findViewById(R.id.parking_order_op_all);
		vh.extraView12 = rowView.findViewById(R.id.to_simple_v);
	}

	// 执行拨号一般操作
	public static void onPhoneClick(Context context, View v) {

		// Both phone views open the dial prompt with the number held in the view's tag. Any other
		// id is ignored here, so order-action clicks must be handled by the caller.
		if (v.getId() == R.id.zs_jijianren_phone) {
			DriverUtils.showDialPrompt(context, v.getTag().toString());
		} else if (v.getId() == R.id.zs_shoujianren_phone) {
			DriverUtils.showDialPrompt(context, v.getTag().toString());
		}
	}

	/**
	 * Every holder field this touches must already be set. Because rows are recycled, each branch
	 * sets the visibility of the blocks it relies on rather than trusting the previous state.
	 */
	public static void bindOrder(Context context,MainApp app,OrderListAdapter2.ViewHolder vh, OrderInfo data,View.OnClickListener phoneLis) {
		if (data.category == OrderType.ZhiSong || data.category == OrderType.Parking
				|| data.category == OrderType.Pickup) {
			vh.extraView1.setVisibility(View.VISIBLE);
			// Urgent orders show the complex block and others the simple one; exactly one of the
			// two is visible.
			if(data.urgent){
				vh.extraView6.setVisibility(View.VISIBLE);
				vh.extraView7.setVisibility(View.GONE);
			}else{
				vh.extraView6.setVisibility(View.GONE);
				vh.extraView7.setVisibility(View.VISIBLE);
			}
			
			vh.extraView11.setVisibility(View.VISIBLE);
			
			// The order id in the tag tells the shared listener which order the detail and
			// to-simple actions belong to.
			vh.extraView8.setTag(data.orderId);
			vh.extraView8.setOnClickListener(phoneLis);
			
			vh.extraView12.setTag(data.orderId);
			vh.extraView12.setOnClickListener(phoneLis);
			
			vh.extraView9.setVisibility(View.VISIBLE);
			vh.extraView10.setVisibility(View.VISIBLE);
			vh.endLocPrefixTv.setVisibility(View.GONE);
			vh.endLocTv.setVisibility(View.GONE);
			vh.startLocLayout.setVisibility(View.GONE);
		    vh.extraView4.setVisibility(View.GONE);
		    // The dispatch-note row is shown only for a non-empty note. Its tag holds dispatchTag,
		    // which OpenUrlClickListener parses as a URI when the text is tapped.
		    if(TextUtils.isEmpty(data.dispatchNote)){
		    	vh.extraView5.setVisibility(View.GONE);
		    }else{
		    	vh.extraView5.setVisibility(View.VISIBLE);
		    	vh.extraTv12.setText(data.dispatchNote);
		    	vh.extraTv12.setTag(data.dispatchTag);
		    	vh.extraTv12.setPaintFlags(vh.extraTv12.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		    	vh.extraTv12.setOnClickListener(new OpenUrlClickListener(context));
		    }
		    // ZhiSong only relabels the address and person captions. Parking and Pickup also fill
		    // values, colours and time.
		    if(data.category == OrderType.ZhiSong){
	    	    vh.extraTv7.setText("寄件地址:");
	    	    vh.extraTv8.setText("寄件人:");
	    	    vh.extraTv9.setText("收件地址:");
	    	    vh.extraTv10.setText("收件人:");
			}else if(data.category == OrderType.Parking){
				vh.orderTypeTv.setTextColor(android.graphics.Color.parseColor("#ff0000"));
	    	    vh.extraTv7.setText("接车地点:");
	    	    vh.extraTv15.setText("接车地点:");
	    	    vh.reserveTimePrefixTv.setText("接车时间:");
	    	    vh.extraTv13.setText("接车时间:");
	    	    vh.extraTv8.setText("预约客户:");
	    	    vh.extraTv9.setText("送车地点:");
	    	    vh.extraTv10.setText("调度电话:");
	    	    // orderTime is in seconds; multiplying by 1000L turns it into milliseconds in long
	    	    // arithmetic.
	    	    vh.extraTv14.setText(DateFormat.format("MM月dd日 kk:mm", 
	    	    		data.orderTime * 1000L));
	    	    
	    	    vh.extraTv1.setText(data.startLocation);
	    	    vh.orderFromTv.setText(data.startLocation);
	    	    vh.extraTv4.setText(data.details);
	    	    vh.extraTv4.setTextColor(android.graphics.Color.parseColor("#000000"));
	    	    // extraTv5 is the zs_shoujianren_phone view, so whatever this tag holds is what
	    	    // onPhoneClick dials.
	    	    vh.extraTv5.setTag(data.vehicleModel);
	    	    vh.extraTv5.setText(data.vehicleModel);
	    	    vh.extraTv6.setText(data.tipAmount);
	    	    
			}else if(data.category == OrderType.Pickup){
				vh.orderTypeTv.setTextColor(android.graphics.Color.parseColor("#00ff00"));
				vh.reserveTimePrefixTv.setText("还车时间:");
	    	    vh.extraTv7.setText("还车地点:");
	    	    vh.extraTv13.setText("还车时间:");
	    	    vh.extraTv15.setText("还车地点:");
	    	    vh.extraTv8.setText("预约客户:");
	    	    vh.extraTv9.setText("取车地点:");
	    	    vh.extraTv14.setText(DateFormat.format("MM月dd日 kk:mm", 
	    	    		data.orderTime * 1000L));
	    	    
	    	    vh.extraTv1.setText(data.startLocation);
	    	    vh.orderFromTv.setText(data.startLocation);
	    	    // The tag packs bonusRate and serviceFee joined by '#', for example 0.1 and 50
	    	    // give "0.1#50", for the click listener to read.
	    	    vh.extraTv4.setTag(data.bonusRate+"#"+data.serviceFee);
	    	    vh.extraTv4.setTextColor(android.graphics.Color.parseColor("#26ACE9"));
	    	    vh.extraTv4.setText(data.details+"-"+data.endArea);
	    	    vh.extraTv4.setPaintFlags(vh.extraTv4.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
				vh.extraTv4.setOnClickListener(new LocationTagClickListener(app,context));
				
	    	    vh.extraView3.setVisibility(View.VISIBLE);
	    	    vh.extraTv10.setText("调度电话:");
	    	    vh.extraTv5.setTag(data.vehicleModel);
	    	    vh.extraTv5.setText(data.vehicleModel);
	    	    vh.extraTv6.setText(data.tipAmount);
	    	    vh.extraView4.setVisibility(View.GONE);
	    	    
	    	    vh.extraTv11.setText(data.details+"-"+data.endArea);
	    	    vh.extraTv11.setTag(data.bonusRate+"#"+data.serviceFee);
	    	    vh.extraTv11.setPaintFlags(vh.extraTv11.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
				// Gets the same text and tag as extraTv4, but its row extraView4 was hidden just
				// above.
				vh.extraTv11.setOnClickListener(new HistoryLocationClickListener(app,context));
			}

			// 距预约时间一小时以内时显示倒计时
			long l = data.orderTime - (System.currentTimeMillis() / 1000);
			if (l > 0 && l <= 3600) {
				String format = String.valueOf(l / 3600) + ":"
						+ String.valueOf(l % 3600 / 60) + ":"
						+ String.valueOf(l % 60);
				vh.orderTypeTv.setText(data.notice + " " + format);
				vh.orderTypeTv.setVisibility(View.VISIBLE);
			} else {
				vh.orderTypeTv
						.setText(data.notice);
			}

			vh.extraTv3.setText(data.passengerName);
			vh.extraTv2.setText(data.mobile);
			vh.extraTv2.setPaintFlags(vh.userTelTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			// The mobile number goes into the tag as well as the text, because the shared listener
			// dials from the tag.
			vh.extraTv2.setOnClickListener(phoneLis);
			vh.extraTv2.setTag(data.mobile);
			
			vh.extraTv5.setPaintFlags(vh.userTelTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			vh.extraTv5.setOnClickListener(phoneLis);
			// Both order-action views carry the order id so the shared listener knows which order
			// to act on.
			vh.extraView10.setTag(data.orderId);
			vh.extraView10.setOnClickListener(phoneLis);
			vh.extraView9.setTag(data.orderId);
			vh.extraView9.setOnClickListener(phoneLis);
		}else{
			// Other categories show the plain start-location layout and hide the extended and
			// action blocks. The complex block is forced on, and the type colour is reset because
			// Parking and Pickup recolour it on rows that may be recycled.
			vh.startLocLayout.setVisibility(View.VISIBLE);
		    vh.extraView1.setVisibility(View.GONE);
		    vh.extraView6.setVisibility(View.VISIBLE);
		    vh.extraView7.setVisibility(View.GONE);
		    
		    vh.extraView9.setVisibility(View.GONE);
			vh.extraView10.setVisibility(View.GONE);
			vh.extraView11.setVisibility(View.GONE);
			vh.orderTypeTv.setTextColor(context.getResources().getColor(
							R.color.order_list_text));
		}
	}
}
