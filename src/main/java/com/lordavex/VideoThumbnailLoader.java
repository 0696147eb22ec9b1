/*
 * Hands thumbnail display back to the UI thread. The background step only passes the path through,
 * and onPostExecute creates the shared ThumbnailLoader on the holder if needed, then delegates to
 * it.
 */
package com.lordavex;

import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Shows a video's thumbnail through the shared ThumbnailLoader, which makes it once and keeps it.
 * With cacheOnly set, only a thumbnail already made is shown.
 */
class VideoThumbnailLoader extends AsyncTask<String, Void, String> {
	private final VideoTabFragment fragment;
	private final ImageView imageView;
	private final boolean cacheOnly;
	private final int size;

	VideoThumbnailLoader(VideoTabFragment fragment, ImageView imageView, boolean cacheOnly, int size) {
		this.fragment = fragment;
		this.imageView = imageView;
		this.cacheOnly = cacheOnly;
		this.size = size;
	}

	@Override
	protected String doInBackground(String... paths) {
		return paths[0];
	}

	@Override
	protected void onPostExecute(String path) {
		ThumbnailLoaderHolder holder = ThumbnailLoaderHolder.getInstance();
		// The first task to finish creates the cache, so the size passed to that task is the one
		// every later thumbnail uses.
		if (holder.imageCache == null)
			holder.imageCache = new ThumbnailLoader(4 * 1024 * 1024, size, 3);
		holder.imageCache.displayThumbnail(fragment, path, imageView, cacheOnly);
	}
}
