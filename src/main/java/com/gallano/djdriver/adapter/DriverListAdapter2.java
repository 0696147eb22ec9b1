/*
 * Feeds a ListView with driver rows. setDrivers replaces the held list with clones of the given
 * profiles and notifies the view. getView inflates or reuses a row, keeps its six TextViews in a
 * DriverViewHolder set as the row's tag, and has bindView fill them. The list starts empty, so no
 * rows show until setDrivers gets a non-null list.
 */
package com.gallano.djdriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallano.djmb.R;
import com.driver.info.model.UserProfile2;

import java.util.ArrayList;
import java.util.List;

public class DriverListAdapter2 extends BaseAdapter {

    private Context context;

    /**
     * Created once in the constructor and only cleared and refilled, never replaced.
     */
    private List<UserProfile2> drivers;

    public DriverListAdapter2(final Context context) {
        this.context = context;
        drivers = new ArrayList<UserProfile2>();
    }

    /**
     * A null argument is ignored, which keeps the current rows and sends no notification; an empty
     * list clears every row. Each element is stored as the result of its clone(), not as the
     * caller's reference.
     */
    public void setDrivers(final List<UserProfile2> drivers) {
        if (drivers != null) {
            this.drivers.clear();
            for (int i = 0; i != drivers.size(); ++i) {
                this.drivers.add((UserProfile2) drivers.get(i).clone());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public Object getItem(final int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    private void bindView(final DriverViewHolder holder, final UserProfile2 driver) {

        holder.nameTv.setText(driver.name);
        // distance is divided by 1000.0 and shown with one decimal, e.g. 1500 gives 1.5.
        holder.distanceTv.setText(String.format("距离:%.1f公里", driver.distance / 1000.0));
        holder.timesTv.setText(String.format("代驾:%d次", driver.orderCount));
        holder.yearTv.setText(String.format("驾龄:%d年", driver.year));
        holder.hometownTv.setText("籍贯:" + driver.domicile);
        // A null or empty company hides the row. The else branch sets VISIBLE again because a
        // recycled row may have been hidden for an earlier driver.
        if (driver.company == null || driver.company.length() == 0) {
            holder.companyTv.setVisibility(View.GONE);
        } else {
            holder.companyTv.setText("所属公司:" + driver.company);
            holder.companyTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        DriverViewHolder holder;
        final UserProfile2 driver = drivers.get(position);

        // A null view means there is no row to recycle; otherwise the holder tagged at inflation
        // is reused and the findViewById lookups are skipped.
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.ls_js_driver_item, null);
            holder = new DriverViewHolder();

            holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
            holder.distanceTv = (TextView) view.findViewById(R.id.distance_tv);
            holder.timesTv = (TextView) view.findViewById(R.id.times_tv);
            holder.yearTv = (TextView) view.findViewById(R.id.year_tv);
            holder.hometownTv = (TextView) view.findViewById(R.id.hometown_tv);
            holder.companyTv = (TextView) view.findViewById(R.id.company_tv);
            view.setTag(holder);

        } else {
            holder = (DriverViewHolder) view.getTag();
        }

        bindView(holder, driver);

        return view;
    }

    class DriverViewHolder {

        TextView nameTv;
        TextView distanceTv;
        TextView timesTv;
        TextView yearTv;
        TextView hometownTv;
        TextView companyTv;

    }

}
