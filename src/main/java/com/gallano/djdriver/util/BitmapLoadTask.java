/*
 * Loads a bitmap for one URL off the main thread and shows it in an ImageView. loadBitmap takes it
 * from a static cache or downloads it through HttpUtil. displayBitmap then sets it on the main
 * thread, caches it and can swap in a circular copy.
 */
package com.gallano.djdriver.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoadTask extends AsyncTask
{
    final String logTag = getClass().getSimpleName();
    /**
     * Static, so every task shares it for the life of the process; entries are only added, keyed
     * by URL.
     */
    private static Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private ImageView imageView = null;
    private String url;
    private boolean circular = false;

    public BitmapLoadTask(ImageView theView, boolean isCircle)
    {
        imageView = theView;
        circular = isCircle;
    }
    public BitmapLoadTask(ImageView theView){
        imageView = theView;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // Every argument must be a String, or the typed copy throws ArrayStoreException.
        Bitmap bmp = loadBitmap(Arrays.copyOf(objects, objects.length, String[].class));
        return bmp;
    }

    @Override
    protected void onPostExecute(Object bmp) {
        displayBitmap((Bitmap)bmp);
    }

    protected Bitmap loadBitmap(String... arrStr)
    {
        Bitmap bmp = null;

        try {
            // With no arguments the indexing throws; the catch prints it and null is returned.
            url = arrStr[0];
            if(bitmapCache.containsKey(url))
            {
                bmp = bitmapCache.get(url);
            }
            else
            {
                Log.e(logTag,"net get img " + url);
                bmp = HttpUtil.downloadBitmap(url);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return bmp;
    }

    protected void displayBitmap(Bitmap bmp)
    {
        if(imageView != null) {
            if(bmp != null) {
                imageView.setImageBitmap(bmp);
                // The cache receives the uncropped bitmap, so a later hit on the same URL runs the
                // circle conversion again.
                bitmapCache.put(url, bmp);
            }
        }
        if(circular){
            bmp = ImageUtil.toCircle(bmp);
            imageView.setImageBitmap(bmp);
        }
        super.onPostExecute(bmp);
    }
}
