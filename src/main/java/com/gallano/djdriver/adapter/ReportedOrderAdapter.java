/*
 * Feeds a list of reported orders, one row per order with its number, type label, passenger,
 * phone, time, start location, amount, image count and clickable links. The adapter keeps its own
 * list of cloned orders, which replaceOrders and clearOrders swap and then notify the list view.
 * getView reuses rows through a ViewHolder kept in the row's tag, then bindView fills the texts
 * and attaches new listeners from this package. Each listener gets the adapter so it can reach its
 * context and MainApp.
 */
package com.gallano.djdriver.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.order.ReportedOrderFragment;
import com.gallano.djmb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReportedOrderAdapter extends BaseAdapter {
	/**
	 * Taken from the fragment's activity at construction; the listeners use it to start
	 * activities.
	 */
	Context context;
	/**
	 * The listeners write shared app state through this.
	 */
	MainApp app;
	ReportedOrderFragment fragment;
	/**
	 * Never null; its entries are the results of order.clone(), not the caller's objects.
	 */
	List<OrderInfo> orders;

	/**
	 * The fragment must already be attached to an activity, because getActivity() is dereferenced
	 * here.
	 */
	public ReportedOrderAdapter(ReportedOrderFragment fragment) {
		this.fragment = fragment;
		this.context = this.fragment.getActivity();
		this.app = (MainApp) this.fragment.getActivity().getApplication();
		this.orders = new ArrayList<OrderInfo>();
	}

	/**
	 * A null argument is ignored, leaving the rows as they are with no notification; an empty list
	 * clears the rows.
	 */
	public void replaceOrders(List<OrderInfo> orders) {
		if (orders != null) {
			this.orders.clear();
			for (OrderInfo order : orders)
				this.orders.add((OrderInfo) order.clone());
			notifyDataSetChanged();
		}
	}

	public void clearOrders() {
		this.orders = new ArrayList<OrderInfo>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is replaced.
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		TextView orderNoView;
		// 订单类型
		TextView typeView;
		// 图片信息
		TextView imgInfoView;
		// 显示图片所在布局
		View imgAllLayout;
		// 上传照片选择
		TextView chooseImgView;

		TextView userNameView;
		TextView userTelView;
		TextView timeView;
		TextView startLocView;
		TextView trackView;
		TextView incomeView;
		TextView createFromView;
	}

	private void bindView(ViewHolder holder, final OrderInfo order) {

		holder.orderNoView.setText(order.orderNo);
		// Each booked category gets its own label; any other category shows the plain
		// designated-driving label.
		switch (order.category) {
		case RDrunk:
			holder.typeView.setText("预约酒后");
			break;
		case Business:
			holder.typeView.setText("预约商务");
			break;
		case Long:
			holder.typeView.setText("预约长途");
			break;
		case Training:
			holder.typeView.setText("预约陪练");
			break;
		case Baoche:
			holder.typeView.setText("预约包车");
			break;
		default:
			holder.typeView.setText("普通代驾");
			break;
		}
		holder.userNameView.setText(order.passengerName);
		// The parentheses make the addition happen before string concatenation; for numeric values
		// 30 and 12 the row shows 42元, not 3012元.
		holder.incomeView.setText((order.priceValue + order.matchedDistance)
				+ "元");
		holder.userTelView.setText(order.mobile);
		holder.createFromView.setText(order.extraText);

		// orderTime is in seconds; the long multiplier turns it into milliseconds without int
		// overflow.
		holder.timeView.setText(DateFormat.format("MM月dd日  kk:mm",
				order.orderTime * 1000L));
		holder.startLocView.setText(order.startLocation);

		// The underline flag is OR-ed in, so binding a reused row again keeps the other paint
		// flags.
		holder.chooseImgView.setPaintFlags(holder.chooseImgView
				.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		holder.trackView.setPaintFlags(holder.trackView.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		// A new listener is made on each bind and captures this row's order, so a reused row opens
		// the current order's track.
		holder.trackView.setOnClickListener(new RouteClickListener(this, order));

		bindImages(holder, order);
	}

	private void bindImages(final ViewHolder holder, final OrderInfo order) {
		String imgLabel = "未上传图片";
		int imgCnt = order.tags.size();
		// With two tags, for example, the label reads "已上传2张图片" and the tags are packed into a
		// JSON array string for ImageClickListener2.
		if (imgCnt > 0) {
			holder.imgAllLayout.setVisibility(View.VISIBLE);
			imgLabel = "已上传" + imgCnt + "张图片";
			JSONArray jArray = new JSONArray();
			for (int i = 0; i < imgCnt; i++) {
				jArray.put(order.tags.get(i));
			}
			holder.imgInfoView.setPaintFlags(holder.imgInfoView
					.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			holder.imgInfoView.setTag(jArray.toString());
			holder.imgInfoView.setOnClickListener(new ImageClickListener2(this));
		} else {
			// Both branches set the visibility, tag and listener, so a recycled row never keeps
			// the previous order's images.
			holder.imgAllLayout.setVisibility(View.GONE);
			holder.imgInfoView.setTag("");
			holder.imgInfoView.setOnClickListener(new NoOpClickListener(this));
		}

		holder.imgInfoView.setText(imgLabel);

		// PhotoPickClickListener reads the order id from this tag.
		holder.chooseImgView.setTag(order.orderId);
		holder.chooseImgView
				.setOnClickListener(new PhotoPickClickListener(this));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		OrderInfo order = orders.get(position);
		// Only a new row is inflated and looked up; a recycled row gets its holder back from the
		// tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ls_rpted_order_item, null);

			holder = new ViewHolder();
			holder.typeView = (TextView) convertView
					.findViewById(R.id.order_type_tv);
			holder.imgInfoView = (TextView) convertView
					.findViewById(R.id.order_img_info);
			holder.orderNoView = (TextView) convertView
					.findViewById(R.id.order_no_tv);
			holder.userNameView = (TextView) convertView
					.findViewById(R.id.user_name_tv);
			holder.userTelView = (TextView) convertView
					.findViewById(R.id.user_tel_tv);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.order_time_tv);
			holder.startLocView = (TextView) convertView
					.findViewById(R.id.start_loc_tv);
			holder.trackView = (TextView) convertView
					.findViewById(R.id.order_driving_track);
			holder.imgAllLayout = convertView
					.findViewById(R.id.show_img_all);
			holder.chooseImgView = (TextView) convertView
					.findViewById(R.id.urpt_order_img_to_choose);
			holder.incomeView = (TextView) convertView
					.findViewById(R.id.income);
			holder.createFromView = (TextView) convertView
					.findViewById(R.id.order_create_from_v);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding runs for every row, new or reused.
		bindView(holder, order);

		return convertView;
	}
}
