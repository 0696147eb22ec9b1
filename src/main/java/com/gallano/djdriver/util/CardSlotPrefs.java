/*
 * Persists driver settings in the "config_sp_name" preferences file. First-launch and notice flags
 * are stored under keys prefixed with the signed-in driver's userId, so each account keeps its own
 * values. The chosen SIM index and an ungrab timestamp use fixed keys shared by every account.
 * Each setter writes synchronously with commit().
 */
package com.gallano.djdriver.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallano.djdriver.app.MainApp;

public class CardSlotPrefs {
    public static void setFirstLaunch(MainApp app, Context ctx, boolean firstFlag) {
        SharedPreferences prefs = ctx.getSharedPreferences(
                "config_sp_name", 0);
        // The key is the userId followed by "is_first", so user "42" reads and writes
        // "42is_first".
        String key = app.appState.driverAccount.userId + "is_first";
        prefs.edit().putBoolean(key, firstFlag)
                .commit();
    }

    public static boolean isFirstLaunch(MainApp app, Context ctx) {
        // Defaults to true when nothing is stored, so an account with no saved value counts as
        // launching for the first time.
        return ctx.getSharedPreferences("config_sp_name", 0).getBoolean(
                app.appState.driverAccount.userId + "is_first", true);
    }

    public static void setNeedShowNotice(MainApp app, Context ctx, boolean showFlag) {
        SharedPreferences prefs = ctx.getSharedPreferences(
                "config_sp_name", 0);
        String key = app.appState.driverAccount.userId
                + "need_show_notice";
        prefs.edit().putBoolean(key, showFlag)
                .commit();
    }

    public static void setWorkSimIndex(Context ctx, int i) {
        SharedPreferences sp = ctx.getSharedPreferences("config_sp_name", 0);
        sp.edit().putInt("work_sim_index", i).commit();
    }

    public static int getWorkSimIndex(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("config_sp_name", 0);
        // Returns 0 when no index has been saved yet.
        return sp.getInt("work_sim_index", 0);
    }

    public static void setUngrabTime(Context ctx, long l) {
        SharedPreferences sp = ctx.getSharedPreferences("config_sp_name", 0);
        sp.edit().putLong("ungrab_time", l).commit();

    }

    public static long getUngrabTime(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("config_sp_name", 0);
        // Returns 0 when no time has been stored.
        return sp.getLong("ungrab_time", 0);
    }
}
