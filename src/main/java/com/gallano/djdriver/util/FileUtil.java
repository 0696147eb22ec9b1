/*
 * Keeps small values in the "CONFIG_SP_NAME" preferences file, which is a separate file from the
 * lower-case "config_sp_name" because preference names are case-sensitive. Share markers are
 * stored as booleans under the key plus "share". Bitmaps are saved as Base64 text of a PNG and
 * decoded back either at full size or sampled down. A loader returns non-null only after
 * saveBitmap has stored a decodable image under the same key.
 */
package com.gallano.djdriver.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class FileUtil {
	public static void markShared(Context context, String key)
	{
		try
		{
			SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_SP_NAME", 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Because String.valueOf turns a null key into "null", a null key marks "nullshare"
			// instead of throwing.
			StringBuilder keyBuilder = new StringBuilder(String.valueOf(key));
			editor.putBoolean(keyBuilder.append("share").toString(), true);
			editor.commit();
			// Any failure is swallowed, so the caller cannot tell whether the marker was written.
			return;
		} catch (Exception e) {
		}
	}

	public static boolean isShared(Context context, String key)
	{
		// Returns false unless markShared has been called with the same key.
		return context.getSharedPreferences("CONFIG_SP_NAME", 0).getBoolean(new StringBuilder(String.valueOf(key)).append("share").toString(), false);
	}

	// Stores the bitmap as a Base64-encoded PNG under the given key
	public static void saveBitmap(Context context, String key, Bitmap bitmap) {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			byte[] bytes = outputStream.toByteArray();
			// Flag 0 is Base64.DEFAULT, which inserts line breaks; decoding with the same flag
			// accepts them.
			String imgString = new String(Base64.encodeToString(bytes, 0));

			SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_SP_NAME", 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, imgString);
			editor.commit();
			return;
		} catch (Exception e) {
		}
	}

	// Loads a stored bitmap downsampled by a factor of 4
	public static Bitmap loadSampledBitmap(Context context, String key)
	{
		Bitmap result = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_SP_NAME", 0);
		// With the empty default, a missing key skips decoding and the method returns null.
		String imgStr = sharedPreferences.getString(key, "");
		if (!TextUtils.isEmpty(imgStr))
			try {
				byte[] b = Base64.decode(imgStr, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				BitmapFactory.Options op = new BitmapFactory.Options();
				// A sample size of 4 keeps one pixel in four along each axis, so a 400x300 image
				// decodes as 100x75, about a sixteenth of the memory.
				op.inSampleSize = 4;
				Bitmap bm = BitmapFactory.decodeStream(bais, null, op);
				if(bm!=null)
					result = bm;

				// Returns null when BitmapFactory cannot decode the bytes. Bad Base64 also ends
				// with null, through the catch.
				return result;
			} catch (Exception e) {
			}

		return result;
	}

	public static Bitmap loadBitmap(Context context, String key, boolean flag)
	{
		Bitmap result = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_SP_NAME", 0);
		String imgStr = sharedPreferences.getString(key, "");
		if (!TextUtils.isEmpty(imgStr))
			try {
				byte[] b = Base64.decode(imgStr, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				// Decodes at full resolution, unlike loadSampledBitmap.
				Bitmap bm = BitmapFactory.decodeStream(bais);
				if(bm!=null)
					result = bm;
				return result;
			} catch (Exception e) {
			}

		return result;
	}
}
