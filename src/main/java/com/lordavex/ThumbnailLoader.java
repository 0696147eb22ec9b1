/*
 * Loads video thumbnails in the background and keeps them in a byte-sized LRU cache.
 * displayThumbnail shows a cached bitmap at once. Otherwise it shows a loading icon while a
 * ThumbnailTask grabs a frame, scales it to an imageSize square and caches it. The task then tells
 * the fragment's adapter to redraw, so later lookups hit the cache. loadingPaths stops a second
 * task starting for the same path.
 */
package com.lordavex;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.gallano.djmb.R;

import java.util.ArrayList;

public class ThumbnailLoader {
	private LruCache<String, Bitmap> cache;
	
	/**
	 * Paths with a task in flight; changed only in onPreExecute and onPostExecute, which run on
	 * the main thread.
	 */
	private ArrayList<String> loadingPaths;
	
	private int imageSize;

	/**
	 * Called from the background task; an entry already cached under the same path is kept.
	 */
	private void cacheBitmap(String uri, Bitmap bitmap) {
		if (getCachedBitmap(uri) == null)
			cache.put(uri, bitmap);
	}

	private Bitmap getCachedBitmap(String uri) {
		return cache.get(uri);
	}
	
	public void displayThumbnail(Fragment fragment, String path, ImageView target, boolean cacheOnly){
		Bitmap bitmap = getCachedBitmap(path);
		if (bitmap != null) {
			target.setImageBitmap(bitmap);
		} else {
			target.setImageResource(R.drawable.ic_loading);
			// With cacheOnly set nothing is loaded, and fragments of other types get only the
			// placeholder.
			if (!cacheOnly && !loadingPaths.contains(path))
				if (fragment instanceof VideoTabFragment)
					(new ThumbnailTask(path, ((VideoTabFragment)fragment).getAdapter())).execute();
				else if (fragment instanceof MediaFragment)
					(new ThumbnailTask(path, ((MediaFragment)fragment).getAdapter())).execute();
		}
	}

	private class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
		private String path;

		private ImageGridAdapter listAdapter;
		
		private GridAdapter gridAdapter;
		
		public ThumbnailTask(String path, ImageGridAdapter adapter) {
			listAdapter = adapter;
			this.path = path;
		}
		
		public ThumbnailTask(String path, GridAdapter adapter) {
			gridAdapter = adapter;
			this.path = path;
		}

		@Override
		protected void onPreExecute() {
			loadingPaths.add(path);
		}

		@Override
		protected Bitmap doInBackground(Void... voids) {
			return createThumbnail(voids);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			onThumbnailLoaded(bitmap);
		}

		protected Bitmap createThumbnail(Void... voids) {
			Bitmap bitmap = null;			
			try{
				bitmap = ThumbnailUtils.createVideoThumbnail(path, 2);
				if (bitmap != null) {
					// Example: with imageSize 240 every frame becomes 240 by 240 whatever its
					// aspect ratio.
					bitmap = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, false);				
					cacheBitmap(path, bitmap);
				}
			}catch(Exception err){
				if(err != null)
					err.printStackTrace();
				bitmap = null;
			}
			
			return bitmap;
		}

		protected void onThumbnailLoaded(Bitmap bitmap) {
			// The path is cleared even when no bitmap was made, so a later display tries again.
			loadingPaths.remove(path);
			if (bitmap != null)
				if (listAdapter != null)
					listAdapter.notifyDataSetChanged();
				else
					gridAdapter.notifyDataSetChanged();
		}
	}
	
	public ThumbnailLoader(int bitmapCacheSize, int imageSize, int threadPoolSize) {
		this.imageSize = imageSize;
		cache = new ImageSizeCache(this, bitmapCacheSize);
		loadingPaths = new ArrayList<String>();
	}
}
