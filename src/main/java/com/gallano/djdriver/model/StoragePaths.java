/*
 * Fixed paths under the external storage root: broadcast, audio, photo and temp folders inside one
 * app folder, plus a separate map SDK folder. Each path is built once, when the class is first
 * loaded.
 */
package com.gallano.djdriver.model;

import android.os.Environment;

public class StoragePaths {
	public static final String broadcastDir = Environment.getExternalStorageDirectory() + "/gallano/broadcast";
	public static final String audioDir = Environment.getExternalStorageDirectory() + "/gallano/audio";
	public static final String photoDir = Environment.getExternalStorageDirectory() + "/gallano/photo";
	public static final String tempDir = Environment.getExternalStorageDirectory() + "/gallano/temp";
	public static final String mapSdkDir = Environment.getExternalStorageDirectory() + "/BaiduMapSdk";
}
