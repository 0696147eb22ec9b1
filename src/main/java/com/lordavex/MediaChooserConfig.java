package com.lordavex;

/**
 * Settings the caller gives the chooser before starting it; they hold for one visit.
 */
public class MediaChooserConfig {
	/** Most media one visit may count, the caller's own included. */
	static final int LIMIT = 9;

	/** What the picked images are for: 4 = the driver's certification photos, else order photos. */
	public static int mode = 0;

	/** Media counted against LIMIT: the caller's own count, plus one for each selection. */
	public static int maxCount = 0;
}
