// Stand-in for the Baidu search SDK's PoiSearch: offline, a city search looks the keyword up in
// PlaceTable and answers later on the main looper (RESULT_NOT_FOUND when nothing matches).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = PlaceTable.search(option.city, option.keyword, option.pageCapacity);
        final PoiResult result = new PoiResult(found.isEmpty() ? null : found);
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        // Always true here; the SDK returns false when the search could not be started.
        return true;
    }

    /** Releases the searcher: answers still pending reach no listener. */
    public void destroy() {
        listener = null;
    }
}
