/*
 * Binds a list of MediaItem entries to square grid cells, each holding a thumbnail, a check mark
 * and a cover view. getView reuses cells through a ViewHolder kept in the view tag and sizes every
 * thumbnail to half the screen width. It then starts an asynchronous image or video thumbnail load
 * on the shared LoaderConfig executor. Each item's selected flag drives both the check mark and
 * the cover.
 */
package com.lordavex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallano.djmb.R;

import java.util.List;

public class ImageGridAdapter extends ArrayAdapter {
	private Context context;
	/**
	 * Screen width in pixels, read only when a new cell is inflated; recycled cells reuse the last
	 * value read.
	 */
	private int itemSize;
	private boolean videoMode;

	private List<MediaItem> items;

	LayoutInflater inflater;

	/**
	 * Handed to every VideoThumbnailLoader in video mode; it is null until a caller assigns it.
	 */
	public VideoTabFragment videoFragment;

	class ViewHolder {
		ImageView thumbnail;

		CheckedTextView checkBox;
		
		View cover;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public ImageGridAdapter(Context context, int resourceId, List<MediaItem> objects, boolean videoMode) {
		super(context, resourceId, objects);
		items = objects;
		this.context = context;
		this.videoMode = videoMode;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public MediaItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			itemSize = context.getResources().getDisplayMetrics().widthPixels;
			convertView = inflater.inflate(R.layout.view_grid_item_media_chooser, parent, false);
			holder = new ViewHolder();
			holder.checkBox = (CheckedTextView) convertView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
			holder.cover = convertView.findViewById(R.id.cover_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Example: on a 1080-pixel-wide screen both the thumbnail and the cover become 540 by 540,
		// since they share one params object.
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)holder.thumbnail.getLayoutParams();
		rl.width = itemSize/2;
		rl.height = itemSize/2;
		holder.thumbnail.setLayoutParams(rl);
		holder.cover.setLayoutParams(rl);
		
		// A new load task starts on every bind, including rebinds of recycled cells.
		if (videoMode)
			new VideoThumbnailLoader(videoFragment, holder.thumbnail, false, itemSize/2).executeOnExecutor(LoaderConfig.EXECUTOR, new String[]{items.get(position).path.toString()});
		else
			new ImageThumbnailLoader(context, holder.thumbnail, itemSize/2).executeOnExecutor(LoaderConfig.EXECUTOR, new String[]{items.get(position).path});
		
		holder.checkBox.setChecked(items.get(position).selected);
		
		// Selected items hide the cover and unselected ones show it, matching the check mark set
		// just above.
		if (items.get(position).selected) {
			holder.cover.setVisibility(View.GONE);
		} else {
			holder.cover.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
