// Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker, kept as the bitmap or
// drawable resource id it was made from.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The bitmap given to fromBitmap; null for one made from a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable id given to fromResource; 0 for one made from a bitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
