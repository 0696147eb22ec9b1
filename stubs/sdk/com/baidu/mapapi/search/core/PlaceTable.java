// Part of the stand-in for the Baidu search SDK (no such class in the SDK): the offline table of
// places that GeoCoder, PoiSearch and LocationClient look up instead of Baidu's servers. It holds its
// own places, read on first use from places.tsv beside it; a test may add more with register().
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PlaceTable {
    /** A place: a PoiInfo and the city it lies in. */
    public static final class Place {
        public final String city;
        public final PoiInfo poi;

        Place(String city, PoiInfo poi) {
            this.city = city;
            this.poi = poi;
        }
    }

    /** The places of places.tsv, then the registered ones; null until first used. */
    private static List<Place> places;

    private PlaceTable() {
    }

    private static List<Place> places() {
        if (places == null) {
            places = new ArrayList<Place>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PlaceTable.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    String[] f = line.split("\t");
                    if (!line.startsWith("#") && f.length == 5) {
                        register(f[0], f[1], f[2], new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4])));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("places.tsv", e);
            }
        }
        return places;
    }

    /** Adds a place; city may be null for a place found from any city. */
    public static synchronized void register(String city, String name, String address, LatLng location) {
        PoiInfo poi = new PoiInfo();
        poi.name = name;
        poi.address = address;
        poi.location = location;
        places().add(new Place(city, poi));
    }

    /** Drops the registered places: the next use reads places.tsv afresh. */
    public static synchronized void clear() {
        places = null;
    }

    private static boolean inCity(Place p, String city) {
        return city == null || city.length() == 0 || p.city == null || p.city.equals(city);
    }

    /**
     * Geocoding: the place whose name or address equals the query, else the one with the longest
     * name or address contained in the query; null when none matches.
     */
    public static synchronized Place geocode(String city, String query) {
        if (query == null || query.trim().length() == 0) {
            return null;
        }
        String q = query.trim();
        Place best = null;
        int bestLength = 0;
        for (Place p : places()) {
            if (!inCity(p, city)) {
                continue;
            }
            for (String s : new String[] {p.poi.name, p.poi.address}) {
                if (s == null || s.length() == 0) {
                    continue;
                }
                if (s.equals(q)) {
                    return p;
                }
                if (q.contains(s) && s.length() > bestLength) {
                    best = p;
                    bestLength = s.length();
                }
            }
        }
        return best;
    }

    /** POI search: the places in the city whose name or address contains the keyword, at most max. */
    public static synchronized List<PoiInfo> search(String city, String keyword, int max) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        if (keyword == null || keyword.trim().length() == 0) {
            return found;
        }
        String k = keyword.trim();
        for (Place p : places()) {
            if (max > 0 && found.size() >= max) {
                break;
            }
            if (inCity(p, city) && ((p.poi.name != null && p.poi.name.contains(k))
                    || (p.poi.address != null && p.poi.address.contains(k)))) {
                found.add(p.poi);
            }
        }
        return found;
    }

    /** Reverse geocoding: the place nearest to the point, null when the table is empty. */
    public static synchronized Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : places()) {
            if (p.poi.location == null) {
                continue;
            }
            double d = DistanceUtil.getDistance(point, p.poi.location);
            if (d < bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }
}
