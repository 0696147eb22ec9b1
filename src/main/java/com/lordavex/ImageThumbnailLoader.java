/*
 * Decodes one thumbnail off the main thread and shows it when done; a failed decode leaves the
 * cell unchanged.
 */
package com.lordavex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/** Decodes an image file down to about size pixels wide and shows it in the grid cell. */
class ImageThumbnailLoader extends AsyncTask<String, Void, Bitmap> {
	private final Context context;
	private final ImageView imageView;
	private final int size;

	ImageThumbnailLoader(Context context, ImageView imageView, int size) {
		this.context = context;
		this.imageView = imageView;
		this.size = size;
	}

	@Override
	protected Bitmap doInBackground(String... paths) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(paths[0], opts);
		opts.inJustDecodeBounds = false;
		// Example: a 1200-pixel-wide image with size 300 gives inSampleSize 4, so about 300 pixels
		// wide. A failed bounds read leaves outWidth negative, and the sample size falls back to
		// 1.
		opts.inSampleSize = size > 0 && opts.outWidth > size ? opts.outWidth / size : 1;
		return BitmapFactory.decodeFile(paths[0], opts);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
	}
}
