/*
 * Shows a list of CityInfo entries, each row an icon plus the entry's name and address. The icon
 * is the history drawable only for entries flagged isHistory. The caller's list is kept by
 * reference, so later changes show once the caller notifies.
 */
package com.gallano.djdriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.djdriver.model.CityInfo;
import com.gallano.djmb.R;

import java.util.List;

public class LocationListAdapter extends BaseAdapter {

    private Context context;
    private List<CityInfo> locations;

    public LocationListAdapter(final Context context, final List<CityInfo> locations) {
        this.context = context;
        // Stored by reference, not copied; a null list makes getCount throw.
        this.locations = locations;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(final int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        // Rows are recycled without a holder, so the three child views are looked up again on
        // every call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_location_item, null);
        }

        ImageView iconIv = (ImageView) view.findViewById(R.id.location_item_image);
        TextView keyTv = (TextView) view.findViewById(R.id.location_item_key);
        TextView distinctTv = (TextView) view.findViewById(R.id.location_item_distict);

        // Resource 0 clears the background, so a recycled row that showed a history entry does not
        // keep its icon.
        if (locations.get(position).isHistory) {
            iconIv.setBackgroundResource(R.drawable.location_history);
        } else {
            iconIv.setBackgroundResource(0);
        }
        keyTv.setText(locations.get(position).name);
        distinctTv.setText(locations.get(position).address);

        return view;
    }

}
