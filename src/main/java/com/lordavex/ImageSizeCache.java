/*
 * LRU cache whose entry size is the bitmap's pixel count times four bytes, so the maximum given to
 * the constructor acts as a byte budget.
 */
package com.lordavex;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

// 按位图字节数计算每个缓存项的大小

class ImageSizeCache extends LruCache {
	final ThumbnailLoader owner;

	ImageSizeCache(ThumbnailLoader paramImageCache, int maxSize) {
		super(maxSize);
		this.owner = paramImageCache;
	}

	protected int bitmapSize(String key, Bitmap bitmap) {
		// Example: a 200 by 150 thumbnail counts as 120000 toward the limit.
		return bitmap.getHeight() * bitmap.getWidth() * 4;
	}

	@Override
	protected int sizeOf(Object paramObject1, Object paramObject2) {
		return bitmapSize((String) paramObject1, (Bitmap) paramObject2);
	}
}
