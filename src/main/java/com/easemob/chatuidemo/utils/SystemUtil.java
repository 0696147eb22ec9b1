/*
 * Tests each known map package with the package manager and returns those that are installed,
 * keeping the listed order.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class SystemUtil {
    /**
     * The map apps a navigation can be handed to, in this order: Baidu Map, then Amap.
     */
    private static final String[] MAP_PACKAGES = { "com.baidu.BaiduMap", "com.autonavi.minimap" };

    /**
     * Returns the package names of the installed map apps; empty when none is installed.
     */
    public static ArrayList<String> getMapApkS(Context context) {
        ArrayList<String> installed = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        for (String pkg : MAP_PACKAGES) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that isn't installed,
                // so a package is added only when this call returns.
                pm.getPackageInfo(pkg, 0);
                installed.add(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return installed;
    }
}
