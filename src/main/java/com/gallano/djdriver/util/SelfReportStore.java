/*
 * Persists self-report and navigation state in two SharedPreferences files. "zs_self_report" holds
 * single values: start and end times, start and end locations, a comment and a navigation flag.
 * "zs_self_report_distances" holds the navigation track as a JSON string. Each file is opened
 * lazily on first use and kept in a static field, so later Context arguments matter only while
 * that field is still null. Setters write with commit, which blocks until the write finishes;
 * getters return 0, false or the empty string when nothing was saved.
 */
package com.gallano.djdriver.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.gallano.djdriver.model.LocationPoint;

public class SelfReportStore {
    private static SharedPreferences reportPrefs= null;
    private static SharedPreferences trackPrefs= null;

    private static SharedPreferences getTrackPrefs(Context context)
    {
        if(trackPrefs == null)
        {
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
            trackPrefs = context.getSharedPreferences("zs_self_report_distances",0);
        }
        return trackPrefs;
    }
    private static SharedPreferences getReportPrefs(Context context)
    {
        if(reportPrefs == null)
        {
            reportPrefs = context.getSharedPreferences("zs_self_report",0);
        }
        return reportPrefs;
    }

    //牌兼导航开始时间
    public static void setNaviStartTime(Context context,long timeSeconds)
    {
        // Reassigning the static field with its own value matters only on the first call, when it
        // triggers the lazy open.
        reportPrefs = getReportPrefs(context);
        // Times are stored as plain longs; nothing checks the unit, so readers must assume the one
        // the setter was given.
        reportPrefs.edit().putLong("PaiJianNaviStartTime", timeSeconds).commit();
    }
    public static long getNaviStartTime(Context context)
    {
        reportPrefs = getReportPrefs(context);
        // Returns 0 when no start time was saved, which callers cannot tell apart from a stored 0.
        return reportPrefs.getLong("PaiJianNaviStartTime",0);
    }
    //设置是牌兼导航
    public static void setPaiJianNavi(Context context,boolean isNavi)
    {
        reportPrefs = getReportPrefs(context);
        reportPrefs.edit().putBoolean("IsPaiJianNavi",isNavi).commit();
    }
    public static boolean isPaiJianNavi(Context context)
    {
        reportPrefs = getReportPrefs(context);
        // Returns false when the flag was never set.
        return reportPrefs.getBoolean("IsPaiJianNavi",false);
    }
    //牌兼导航轨迹
    public static void saveNaviTrack(Context context,List<LocationPoint> tracks)
    {
        trackPrefs = getTrackPrefs(context);
        SharedPreferences.Editor editor = trackPrefs.edit();
        // Each point becomes an object with short keys: "a" latitude, "o" longitude, "t" time,
        // e.g. {"a":31.2,"o":121.5,"t":120}.
        JSONArray tracksArray =  new JSONArray();
        int i=0;
        try {
            // If a point cannot be encoded, such as a NaN coordinate that JSONObject rejects, the
            // loop stops there and the points before it are still saved.
            for(;i<tracks.size();i++)
            {
                LocationPoint point = tracks.get(i);
                JSONObject obj = new JSONObject();
                obj.put("a",point.lat);
                obj.put("o",point.lng);
                obj.put("t",point.time);
                tracksArray.put(i,obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list is stored as the empty string, which loadNaviTrack treats as no track.
        if(tracks.size() == 0) editor.putString("NaviTrack","").commit();
        else
        {
            // If serializing throws an Error, putString is never reached and the previously saved
            // track remains.
            try {
                editor.putString("NaviTrack",tracksArray.toString()).commit();
            }catch (java.lang.Error ae)
            {
                ae.printStackTrace();
            }
        }
    }

    public static ArrayList<LocationPoint> loadNaviTrack(Context context)
    {
        trackPrefs = getTrackPrefs(context);
        ArrayList<LocationPoint> pointList = new ArrayList<LocationPoint>();
        // A missing or empty track string yields an empty list.
        String geoStr = trackPrefs.getString("NaviTrack", "");
        if(!TextUtils.isEmpty(geoStr)){

            try {
                JSONArray tracksArray = new JSONArray(geoStr);
                int i=0;
                for(;i<tracksArray.length();i++)
                {
                    JSONObject obj = tracksArray.getJSONObject(i);
                    LocationPoint point = new LocationPoint();
                    // optDouble gives NaN for a missing "a" or "o", and optLong gives 0 for a
                    // missing "t", so incomplete entries still produce a point.
                    point.lat = obj.optDouble("a");
                    point.lng = obj.optDouble("o");
                    point.time = obj.optLong("t");
                    pointList.add(point);
                }
            } catch (Exception e) {
                // A parse error partway returns the points read before it; an unparseable string
                // returns an empty list.
                e.printStackTrace();
            }
        }
        return pointList;
    }

    //自评开始时间
    public static void setBcSelfReportStartTime(Context context,long timeSeconds)
    {
        reportPrefs = getReportPrefs(context);
        reportPrefs.edit().putLong("BcSelfReportStartTime",timeSeconds).commit();
    }
    public static long getBcSelfReportStartTime(Context context)
    {
        reportPrefs = getReportPrefs(context);
        return reportPrefs.getLong("BcSelfReportStartTime",0);
    }
    //自评开始位置
    public static void setBcSelfReportStartLoc(Context context,String locStr)
    {
        reportPrefs = getReportPrefs(context);
        // The location string is stored as given; its format is up to the caller.
        reportPrefs.edit().putString("BcSelfReportStartLoc",locStr).commit();
    }
    public static String getBcSelfReportStartLoc(Context context)
    {
        reportPrefs = getReportPrefs(context);
        // Returns the empty string when no start location was saved.
        return reportPrefs.getString("BcSelfReportStartLoc","");
    }
    //开始导航去停车点的时间
    public static void setSelfReportReturnCarNaviParkStartTime(Context context,long timeSeconds)
    {
        reportPrefs = getReportPrefs(context);
        reportPrefs.edit().putLong("SelfReportReturnCarNaviParkStartTime",timeSeconds).commit();
    }
    public static long getSelfReportReturnCarNaviParkStartTime(Context context)
    {
        reportPrefs = getReportPrefs(context);
        return reportPrefs.getLong("SelfReportReturnCarNaviParkStartTime",0);
    }
    //开始导航去还车点的时间
    public static void setSelfReportReturnCarNaviStartTime(Context context,long timeSeconds)
    {
        reportPrefs = getReportPrefs(context);
        reportPrefs.edit().putLong("SelfReportReturnCarNaviStartTime",timeSeconds).commit();
    }
    public static long getSelfReportReturnCarNaviStartTime(Context context)
    {
        reportPrefs = getReportPrefs(context);
        return reportPrefs.getLong("SelfReportReturnCarNaviStartTime",0);
    }
    //取车备注
    public static void setBcSelfReportGetCarComment(Context context,String commentString)
    {
        reportPrefs = getReportPrefs(context);
        // SharedPreferences treats a null value as a removal, after which the getter returns the
        // empty string.
        reportPrefs.edit().putString("BcSelfReportGetCarComment",commentString).commit();
    }
    public static String getBcSelfReportGetCarComment(Context context)
    {
        reportPrefs = getReportPrefs(context);
        return reportPrefs.getString("BcSelfReportGetCarComment","");
    }

    public static void setBcSelfReportEndTime(Context context,long timeSeconds)
    {
        reportPrefs = getReportPrefs(context);
        reportPrefs.edit().putLong("BcSelfReportEndTime",timeSeconds).commit();
    }
    public static long getBcSelfReportEndTime(Context context)
    {
        reportPrefs = getReportPrefs(context);
        // Returns 0 when unset, like the start time.
        return reportPrefs.getLong("BcSelfReportEndTime",0);
    }
    public static void setBcSelfReportEndLoc(Context context,String locStr)
    {
        reportPrefs = getReportPrefs(context);
        reportPrefs.edit().putString("BcSelfReportEndLoc",locStr).commit();
    }
    public static String getBcSelfReportEndLoc(Context context)
    {
        reportPrefs = getReportPrefs(context);
        // Returns the empty string when no end location was saved.
        return reportPrefs.getString("BcSelfReportEndLoc","");
    }
}
