// Stand-in for the Baidu map SDK's Polyline: a line overlay with its points, width and colour.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int width;
    private final int color;

    Polyline(List<LatLng> points, int width, int color) {
        this.points = new ArrayList<LatLng>(points);
        this.width = width;
        this.color = color;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
