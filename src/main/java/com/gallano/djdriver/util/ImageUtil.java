/*
 * Bitmap helpers that draw a QR code from text, shrink a bitmap to a size limit and cut a round
 * picture. Each returns a new bitmap, except compressBitmap when no scaling is needed.
 */
package com.gallano.djdriver.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;

public class ImageUtil {
	/**
	 * Encodes content (UTF-8) as a black-on-white QR code of width x height pixels. Content that
	 * cannot be encoded, an empty string for example, throws IllegalArgumentException.
	 */
	public static Bitmap createQrCode(String content, int width, int height) {
		HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// The UTF-8 charset hint makes non-ASCII content go into the code as UTF-8 bytes rather
		// than in the writer's default charset.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
		// The matrix is at least width x height; only that area is copied.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row at index y * width + x, so at width 200 the pixel
				// (3, 2) lands at 403. Set modules become opaque black and the rest opaque white.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Scales the bitmap down, keeping its aspect ratio, so that its longer side is at most maxSide
	 * pixels. A bitmap already within the limit is returned as it is.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, int maxSide) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longer = Math.max(width, height);
		if (longer <= maxSide) {
			return bitmap;
		}
		// Example: 4000 x 3000 with maxSide 1000 gives scale 0.25 and 1000 x 750. Math.max(1, ...)
		// keeps a very thin side from rounding to 0.
		float scale = (float) maxSide / longer;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
	}

	/**
	 * Crops the centred square of the bitmap to a circle; outside the circle is transparent. A null
	 * bitmap gives null.
	 */
	public static Bitmap toCircle(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// The offsets centre the square: a 300 x 200 bitmap gives size 200, left 50 and top 0.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the source bitmap only where the circle was already drawn, so the circle
		// must be painted first and everything outside it stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
