/*
 * List adapter that shows each driver as a row with name, work status, a five-star rating,
 * distance, order count, driving years, home town and an optional company line. setItems swaps in
 * clones of the given profiles and refreshes the list. getView inflates or recycles a row, caching
 * its child views in a ViewHolder tag, and bindView fills them for one driver. Every bind resets
 * each view it touches, because recycled rows still hold the previous driver's content.
 */
package com.gallano.djdriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallano.djmb.R;
import com.driver.info.model.UserProfile2;

import java.util.ArrayList;
import java.util.List;

public class DriverListAdapter extends BaseAdapter {
	private Context context;
	private List<UserProfile2> items;

	public DriverListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<UserProfile2>();
	}

	/**
	 * A null list is ignored and keeps the current rows. Otherwise all rows are replaced by the
	 * clone() of each profile, and the list is told to redraw.
	 */
	public void setItems(List<UserProfile2> driverList) {
		if (driverList != null) {
			items.clear();

			for (int i = 0; i != driverList.size(); ++i) {
				items.add((UserProfile2) driverList.get(i).clone());
			}

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	};

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the id, so ids are not stable across setItems calls.
		return arg0;
	}

	private void bindView(ViewHolder holder, UserProfile2 driver) {
		holder.nameView.setText(driver.name);
		// Only WORKING, in any case, counts as busy and is shown in red. Any other status shows as
		// idle in green, with the return-trip label when isBack is 1.
		if (driver.status.equalsIgnoreCase("WORKING")) {
			holder.statusView.setText("服务中");
			holder.statusView.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			if(driver.isBack == 1){
				holder.statusView.setText("空闲(结伴返程)");
			}else{
				holder.statusView.setText("空闲");
			}
			holder.statusView.setTextColor(context.getResources().getColor(
					R.color.green));
		}

		// Stars are rebuilt on every bind; without clearing, a recycled row would append five
		// more.
		holder.levelLayout.removeAllViews();
		// The loop always adds five stars: positions below floor(level) are on, the position at
		// floor(level) is half when the fraction is at least 0.5 (otherwise off), and the rest are
		// off. For level 3.6 this gives on, on, on, half, off. For 5.0 the loop never reaches the
		// floor position, so all five are on.
		long fullStar = (int)Math.floor(driver.level);		
		boolean halfStar = (driver.level >= Math.floor(driver.level) + 0.5);
		for(int i = 0; i != 5; ++i){
			if(i < fullStar){
				ImageView viewStar = new ImageView(context);
				viewStar.setImageResource(R.drawable.star_on_25);
				holder.levelLayout.addView(viewStar);
			} else if (i == fullStar) {
				ImageView viewStar = new ImageView(context);
				if(halfStar){
					viewStar.setImageResource(R.drawable.star_half_25);
				} else {
					viewStar.setImageResource(R.drawable.star_off_25);
				}
				holder.levelLayout.addView(viewStar);
			} else {
				ImageView viewStar = new ImageView(context);
				viewStar.setImageResource(R.drawable.star_off_25);
				holder.levelLayout.addView(viewStar);
			}
		}

		// distance is divided by 1000 and shown with one decimal, so 2300 shows 距离:2.3公里.
		holder.distanceView.setText(String.format("距离:%.1f公里", driver.distance / 1000.0));
		holder.timesView.setText(String.format("代驾:%d次", driver.orderCount));
		holder.yearView.setText(String.format("驾龄:%d年", driver.year));
		holder.hometownView.setText("籍贯:" + driver.domicile);
		
		// The company line is hidden for a null or empty company and shown otherwise. Both
		// branches set visibility because the row may be recycled from a driver who had one.
		if(driver.company != null && driver.company.length() != 0){
			holder.companyView.setText("所属公司:" + driver.company);
			holder.companyView.setVisibility(View.VISIBLE);
		} else {
			holder.companyView.setVisibility(View.GONE);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserProfile2 driver = items.get(position);
		ViewHolder holder = null;
		// A row is inflated only when no view is offered for reuse. Its child lookups are done
		// once and stored in the tag, and a reused row gets them back from that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ls_dj_driver_item, null);
			holder = new ViewHolder();
			
			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.status_tv);
			holder.levelLayout = (LinearLayout) convertView
					.findViewById(R.id.level_ll);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.distance_tv);
			holder.timesView = (TextView) convertView
					.findViewById(R.id.times_tv);
			holder.yearView = (TextView) convertView.findViewById(R.id.year_tv);
			holder.hometownView = (TextView) convertView
					.findViewById(R.id.hometown_tv);
			holder.companyView = (TextView) convertView
					.findViewById(R.id.company_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindView(holder, driver);
		return convertView;
	}

	/**
	 * Caches the child views of one row so findViewById runs only when the row is inflated.
	 */
	class ViewHolder {
		TextView nameView;
		TextView statusView;
		LinearLayout levelLayout;
		TextView distanceView;
		TextView timesView;
		TextView yearView;
		TextView hometownView;
		TextView companyView;
	}



}
