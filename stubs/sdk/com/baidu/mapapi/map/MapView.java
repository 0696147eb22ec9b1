// Stand-in for the Baidu map SDK's MapView: no map is rendered; it is a plain FrameLayout that owns
// the BaiduMap holding what the screen puts on the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * This does nothing, whereas the Baidu MapView pauses its map drawing here.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    /** Drops everything the map holds. */
    public void onDestroy() {
        map.clear();
    }
}
