/*
 * Background task that downloads each image url of the image screen into the cache directory
 * unless it is already there. It then sends message 100 to the screen's handler.
 */
package com.gallano.djdriver.activity;

import java.io.File;

import com.gallano.djdriver.util.CachePaths;
import com.gallano.djdriver.util.FileUtils;

class ImageDownloadTask implements Runnable {
    final ShowImgAct activity;

    ImageDownloadTask(ShowImgAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            (new File(CachePaths.cacheDir)).mkdirs();
            // images are cached under the hash of their url and fetched only once
            for (String s : activity.imageUrls) {
                // The file name is the absolute value of the url's hash code, so a url whose file
                // already exists is not fetched again.
                String s1 = (new StringBuilder()).append(CachePaths.cacheDir).append(Math.abs(s.hashCode())).toString();
                if (!(new File(s1)).exists())
                    FileUtils.downloadFile(s, s1);
            }

            activity.handler.sendEmptyMessage(100);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
