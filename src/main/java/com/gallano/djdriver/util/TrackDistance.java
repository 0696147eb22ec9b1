/*
 * Measures GPS tracks and screens new fixes. getTrackLength filters the points with smoothTrack,
 * then sums Baidu DistanceUtil segment distances in meters, and the two format methods turn that
 * sum into kilometer strings. isTrackPointValid and isDrivingTrackLocValid compare a new point
 * with the points saved through TrackStore. They reject fixes that imply too high a speed, and the
 * driving check also rejects sudden speed changes and repeated coordinates.
 */
package com.gallano.djdriver.util;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import com.gallano.djdriver.app.DriverAppData;
import com.gallano.djdriver.model.LocationPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrackDistance {
    public static String formatDistance(List<LocationPoint> tracks, int sx) {

        double distance = getTrackLength(tracks);
        if (distance == 0){
            return "0.0";
        }
        // sx sets the decimal places and String.format rounds, e.g. 1234 m with sx 1 gives "1.2";
        // the default locale picks the decimal separator. A zero distance gives "0.0" whatever sx
        // is.
        String distanceStr = String.format("%." + sx + "f", (distance / 1000));
        return distanceStr;
    }


    public static String formatDistanceKm(Context context, List<LocationPoint> tracks) {
        double distance = getTrackLength(tracks);
        if (distance == 0){
            return "0.00";
        }
        // 截断到两位小数的公里数
        double sx = (int)(distance / 10)/100.0;
        // Truncates instead of rounding: 1239 m gives (int)123.9 = 123, then 1.23 and "1.23";
        // Locale.US keeps the point as separator.
        String distanceStr = String.format(Locale.US, "%.2f", sx);
        return distanceStr;
    }

    public static double getTrackLength(List<LocationPoint> tracksOld)
    {
        double distance = 0;
        List<LocationPoint> tracks = TrackDistance.smoothTrack(tracksOld);
        int nSize = tracks.size();
        // Needs at least three points after smoothing; one or two points give 0.
        if (nSize > 2) {
            // Sums consecutive segments in list order, e.g. points 100 m and then 150 m apart give
            // 250.
            for (int i = 0; i < nSize - 1; i++) {
                LocationPoint prePoint = tracks.get(i);
                LocationPoint nextPoint = tracks.get(i + 1);
                double segDistance = distanceBetween(prePoint, nextPoint);
                distance += segDistance;
            }
        }
        return distance;
    }

    private static List<LocationPoint> smoothTrack(List<LocationPoint> tracks)
    {
        List<LocationPoint> result = new ArrayList<LocationPoint>();
        int nSize = tracks.size();
        // Lists of ten or fewer points are returned unchanged; longer ones get a new filtered
        // list.
        if (nSize > 10) {
            for (int i = 0; i < nSize; i++)
            {
                // The first six points, indexes 0 to 5, are always kept.
                if(i <= 5) {result.add(tracks.get(i));continue;}
                boolean isValid=true;
                // dd1 is how far the last kept point lies from the track start; dd2 is how far the
                // candidate lies from it.
                double dd1 = distanceBetween(result.get(result.size() -1 ),tracks.get(0));
                double dd2 = distanceBetween(tracks.get(i),tracks.get(0));
                // A point that jumps back near the start while the track is already far away is
                // dropped: dd1 2100 m with dd2 200 m meets the first rule, and dd1 1500 m with dd2
                // 80 m meets the second.
                if(dd1 >= 2000 && dd2 <= 260) isValid=false;
                if(dd1 >= 1300 && dd2 <= 100) isValid=false;

                if(isValid) result.add(tracks.get(i));

            }
            return result;
        }
        return tracks;
    }

    public static double distanceBetween(LocationPoint p1, LocationPoint p2)
    {
        LatLng ll1 = new LatLng(p1.lat,p1.lng);
        LatLng ll2 = new LatLng(p2.lat,p2.lng);
        double distance = 0.0;
        // DistanceUtil returns meters, which the format methods divide by 1000.
        distance = DistanceUtil.getDistance(ll1, ll2);
        return distance;
    }

    public static boolean isTrackPointValid(Context context,LocationPoint loc)
    {
        boolean result=true;
        // Only the last saved point is compared; an empty store accepts any point.
        ArrayList<LocationPoint> previousPoints = TrackStore.loadNaviTrack(context);
        int nCount= previousPoints.size();
        if(nCount == 0)
        {
            result = true;
        }
        else
        {
            LocationPoint previousPoint =  previousPoints.get(previousPoints.size()-1);
            double distace = TrackDistance.distanceBetween(loc,previousPoint);
            // Rejects when the distance exceeds five times the time difference: points 10 time
            // units apart allow 50 m, so 60 m fails.
            long timespan = (loc.time - previousPoint.time);
            //一个轨迹点轨迹点与前一点使用的时间不合理
            if(distace > timespan * 5)
            {
                result = false;
            }
        }
        return result;
    }

    public static boolean isDrivingTrackLocValid(Context context, BDLocation bdLocation, DriverAppData appState, LocationPoint currentLoc) {
        LocationPoint previousPoint;
        ArrayList<LocationPoint> previousPoints;
        double distace;
        long timespan;
        boolean result = true;
        int i;
        previousPoints = TrackStore.loadDrivingLocData(context);

        int size = previousPoints.size();
        // With nothing saved, the first fix is accepted before the zero-coordinate check runs.
        if (0 == size) {
            return true;
        }
        // A zero latitude or longitude is rejected.
        if ((0 == currentLoc.lat) || (0 == currentLoc.lng)) {
            return false;
        }

        previousPoint = previousPoints.get(previousPoints.size() - 1);
        distace = distanceBetween(currentLoc, previousPoint);
        Log.e("driving pos","isDrivingTrackLocValid " + String.valueOf(distace));
        // With 10 s between fixes, anything over 361.1 m is rejected by the check below.
        timespan = (currentLoc.time - previousPoint.time);
        // 每秒移动超过 36.11 米（约 130km/h）视为无效
        if (distace > timespan * 36.11) {
            return false;
        }

        if (previousPoints.size() >= 4) {
            previousPoint =  previousPoints.get(previousPoints.size()-1);
            long currentTime = System.currentTimeMillis();
            long rp = currentTime / 1000;
            long span = rp - previousPoint.time;
            if (span < 3) {
                double r = bdLocation.getRadius();
            }
            double speed1=-1;
            // speed0 is the speed from the last saved point to the new one.
            double speed0 = (distanceBetween(currentLoc,previousPoints.get(previousPoints.size()-1)))/Double.valueOf(currentLoc.time - previousPoints.get(previousPoints.size()-1).time);
            double[] speedRecords = new double[4];
            // speedRecords[1] and [2] hold the speeds over the last two saved segments, and speed1
            // becomes their mean.
            speedRecords[1] = (distanceBetween(previousPoints.get(previousPoints.size()-1) ,previousPoints.get(previousPoints.size()-2)))/Double.valueOf(previousPoints.get(previousPoints.size()-1).time - previousPoints.get(previousPoints.size()-2).time);
            speedRecords[2] = (distanceBetween(previousPoints.get(previousPoints.size()-2),previousPoints.get(previousPoints.size()-3)))/Double.valueOf(previousPoints.get(previousPoints.size()-2).time - previousPoints.get(previousPoints.size()-3).time);
            int nValidCount =0;
            double dSpeedSum = 0;
            for(i=1;i<=2;i++)
            {
                if(speedRecords[i] != Double.NaN) {dSpeedSum += speedRecords[i]; nValidCount++;}
            }
            // Example: earlier speeds 10 and 12 average to 11, so a new speed of 40 differs by 29
            // and the fix is rejected.
            speed1 = dSpeedSum/nValidCount;
            if(Math.abs(speed0 - speed1) > 23){
                return false;
            }
            // A fix slower than 6.9 per time unit is also rejected when it comes less than 17 time
            // units after the last saved point.
            if((speed0)  < 6.9 ) {
                if(currentLoc.time - previousPoints.get(previousPoints.size()-1).time < 17){
                    return false;
                }
            }

        }

        // With more than one saved point, a fix that exactly matches any saved coordinate pair is
        // rejected.
        if (previousPoints.size() > 1) {
            for (LocationPoint loc : previousPoints) {
                if (loc.lat == currentLoc.lat && loc.lng == currentLoc.lng) {
                    return false;
                }
            }
        }

        return result;
    }
}
