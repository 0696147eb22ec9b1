// Stand-in for the Umeng share SDK's UMImageMark: a watermark description (bitmap and its gravity).
package com.umeng.social.tool;

import android.graphics.Bitmap;

public class UMImageMark {
    private int gravity;
    private Bitmap markBitmap;

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMarkBitmap(Bitmap markBitmap) {
        this.markBitmap = markBitmap;
    }
}
