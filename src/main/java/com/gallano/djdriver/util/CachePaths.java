/*
 * Builds the caches directory path once, when the class loads.
 */
package com.gallano.djdriver.util;

import android.os.Environment;

public class CachePaths {
    public static final String cacheDir = Environment.getExternalStorageDirectory() + "/djdriver/caches/";
}
