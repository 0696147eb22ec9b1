/*
 * Holds a media file path and its mutable selection flag.
 */
package com.lordavex;

/** One image or video in a chooser grid. */
public class MediaItem {
	public String path;
	public boolean selected;

	public MediaItem(String path, boolean selected) {
		this.path = path;
		this.selected = selected;
	}
}
