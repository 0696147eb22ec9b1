/*
 * Fixes the image-grid settings of ImageGridAdapter so the grid can build it from just a context
 * and the item list.
 */
package com.lordavex;

import android.content.Context;

import java.util.List;

/** The image grid's adapter: ImageGridAdapter in image mode. */
public class GridAdapter extends ImageGridAdapter {
	public GridAdapter(Context context, List<MediaItem> items) {
		super(context, 0, items, false);
	}
}
