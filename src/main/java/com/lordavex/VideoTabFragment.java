/*
 * Lists the device's videos for the chooser and keeps them in a list that outlives the fragment's
 * view. The media store is queried only while that list is empty, and every view gets a new
 * ImageGridAdapter over the same list, linked back to this fragment. Recorded videos go in at the
 * head, and selected paths are read straight from the list.
 */
package com.lordavex;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** The chooser's video tab ("tab2"): the device's videos, newest first. */
public class VideoTabFragment extends Fragment {
	private ArrayList<MediaItem> items = new ArrayList<MediaItem>();
	private ImageGridAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A rebuilt view reuses the filled list, so earlier selections survive and the store is
		// not queried twice.
		if (items.isEmpty())
			items.addAll(MediaFragment.queryMedia(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED));
		adapter = new ImageGridAdapter(getActivity(), 0, items, true);
		adapter.videoFragment = this;
		return MediaFragment.makeGrid(getActivity(), adapter, items);
	}

	public ImageGridAdapter getAdapter() {
		return adapter;
	}

	/** A video just recorded: first in the grid and selected, when the limit allows. */
	public void addVideo(String path) {
		items.add(0, new MediaItem(path, MediaFragment.select()));
		// Before the first onCreateView there is no adapter; the item still waits in the list for
		// the view that will show it.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public ArrayList<String> getSelectedVideos() {
		return MediaFragment.selectedPaths(items);
	}
}
