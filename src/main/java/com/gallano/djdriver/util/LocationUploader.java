/*
 * Appends text to a fixed file on external storage and creates the file if it is missing. On the
 * first write of a Thursday, the existing file is deleted and recreated, so it holds about a week
 * of output. The "sp_day" flag controls the reset: any write on another day sets it, and the first
 * Thursday write clears it.
 */
package com.gallano.djdriver.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class LocationUploader {
	public static String filePath = "/sdcard/mibiao.txt";

	public static void appendText(String text, Context context) {
		File file = new File(filePath);
		try {
			if (!file.exists()) {
				file.createNewFile();
			} else if (shouldResetFile(context)) {
				deleteRecursively(file);
				file.createNewFile();
			}
			FileOutputStream outputStream = new FileOutputStream(
					filePath, true);
			outputStream.write(text.getBytes());
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void setDayFlag(Context context, Boolean flag) {
		context.getSharedPreferences("sp_day", 0).edit()
				.putBoolean("day", flag).commit();
	}

	public static Boolean getDayFlag(Context context) {
		return Boolean.valueOf(context.getSharedPreferences("sp_day", 0)
				.getBoolean("day", false));
	}

	// True once on Thursday; the flag is re-armed on every other day
	private static boolean shouldResetFile(Context context) {
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK counts from Sunday as 1, so 5 is Thursday.
		if (String.valueOf(dayOfWeek).equals("5")) {
			Boolean dayFlag = getDayFlag(context);
			if (dayFlag) {
				setDayFlag(context, Boolean.valueOf(false));
				return true;
			}
		} else {
			setDayFlag(context, Boolean.valueOf(true));
		}
		return false;
	}

	public static void deleteRecursively(File file) {
		// Directories are emptied depth first, because a directory can only be deleted once it is
		// empty.
		if (file.exists()) {
			int i;
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] children = file.listFiles();
				for (i = 0; i < children.length; i++) {
					deleteRecursively(children[i]);
				}
			}
			file.delete();
		}
	}
}
