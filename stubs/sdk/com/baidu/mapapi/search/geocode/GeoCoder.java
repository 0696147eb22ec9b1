// Stand-in for the Baidu search SDK's GeoCoder: offline, it looks addresses up in PlaceTable and
// answers later on the main looper; an unknown address answers RESULT_NOT_FOUND, and reverse
// geocoding answers the nearest registered place.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        PlaceTable.Place place = PlaceTable.geocode(option.city, option.address);
        final GeoCodeResult result = new GeoCodeResult(place == null ? null : place.poi.location);
        if (place == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        // Always true here; the SDK returns false when the search could not be started.
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        PlaceTable.Place place = option.location == null ? null : PlaceTable.nearest(option.location);
        List<PoiInfo> pois = null;
        if (place != null) {
            pois = new ArrayList<PoiInfo>();
            pois.add(place.poi);
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, pois);
        if (place == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        // Always true here, as in geocode; the SDK returns false when the search could not be
        // started.
        return true;
    }

    /** Releases the searcher: answers still pending reach no listener. */
    public void destroy() {
        listener = null;
    }
}
