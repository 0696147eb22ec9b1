/*
 * Adds camera photos at the top of the grid and hands the selected paths to the upload.
 */
package com.lordavex;

import java.util.ArrayList;

/** The chooser's image tab ("tab1"). */
public class ImageTabFragment extends MediaFragment {

	/** A photo just taken: first in the grid and selected, when the limit allows. */
	public void addImage(String path) {
		// select() counts the photo against the limit; when the limit is already reached, the
		// photo is added unselected.
		items.add(0, new MediaItem(path, select()));
		// The adapter is null until onCreateView has run; the item still joins the list and shows
		// once the grid is built.
		if (getAdapter() != null)
			getAdapter().notifyDataSetChanged();
	}

	public ArrayList<String> getSelectedImages() {
		return selectedPaths(items);
	}
}
