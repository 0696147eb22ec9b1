/*
 * Loads the device images once into items and shows them through GridAdapter in a GridView. Taps
 * toggle selection through ItemToggleListener. Every selection goes through select(), which counts
 * it in the static MediaChooserConfig.maxCount, so the limit spans both tabs and the caller's own
 * count.
 */
package com.lordavex;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * A two-column grid of the device's images, newest first; a tap selects or unselects one.
 */
public class MediaFragment extends Fragment {
	ArrayList<MediaItem> items = new ArrayList<MediaItem>();
	private GridAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Queried only when the list is empty, so a recreated view keeps the earlier items and
		// their selections.
		if (items.isEmpty())
			items.addAll(queryMedia(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED));
		adapter = new GridAdapter(getActivity(), items);
		return makeGrid(getActivity(), adapter, items);
	}

	public GridAdapter getAdapter() {
		return adapter;
	}

	/** The file paths of the media under uri, newest first (none when the store answers nothing). */
	static ArrayList<MediaItem> queryMedia(Context context, Uri uri, String dataColumn, String dateColumn) {
		ArrayList<MediaItem> list = new ArrayList<MediaItem>();
		// Only the path column is fetched, sorted by the date column descending; a null cursor
		// yields an empty list.
		Cursor c = context.getContentResolver().query(uri, new String[] { dataColumn }, null, null,
				dateColumn + " DESC");
		if (c != null) {
			while (c.moveToNext())
				list.add(new MediaItem(c.getString(0), false));
			c.close();
		}
		return list;
	}

	static GridView makeGrid(Context context, BaseAdapter adapter, ArrayList<MediaItem> items) {
		GridView grid = new GridView(context);
		grid.setNumColumns(2);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ItemToggleListener(adapter, items));
		return grid;
	}

	/**
	 * Selects or unselects the tapped item. A selection is refused once MediaChooserConfig.maxCount
	 * has reached the limit.
	 */
	static class ItemToggleListener implements AdapterView.OnItemClickListener {
		private final BaseAdapter adapter;
		private final ArrayList<MediaItem> items;

		ItemToggleListener(BaseAdapter adapter, ArrayList<MediaItem> items) {
			this.adapter = adapter;
			this.items = items;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MediaItem item = items.get(position);
			// The && short-circuits, so select() runs, and counts, only when the item is not yet
			// selected. Example: with maxCount 9 and LIMIT 9, selecting is refused with the toast.
			if (!item.selected && !select()) {
				Toast.makeText(parent.getContext(), "最多只能选择" + MediaChooserConfig.LIMIT + "个",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (item.selected)
				MediaChooserConfig.maxCount--;
			item.selected = !item.selected;
			adapter.notifyDataSetChanged();
		}
	}

	/** Counts one more selection; false when the limit is reached. */
	static boolean select() {
		// maxCount may already start above zero from the caller; with 7 preset, only two
		// selections pass.
		if (MediaChooserConfig.maxCount >= MediaChooserConfig.LIMIT)
			return false;
		MediaChooserConfig.maxCount++;
		return true;
	}

	static ArrayList<String> selectedPaths(ArrayList<MediaItem> items) {
		ArrayList<String> paths = new ArrayList<String>();
		for (MediaItem item : items)
			if (item.selected)
				paths.add(item.path);
		return paths;
	}
}
