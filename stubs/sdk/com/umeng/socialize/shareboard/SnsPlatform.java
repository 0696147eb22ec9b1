// Stand-in for the Umeng share SDK's SnsPlatform: the share-board entry the user tapped (the platform
// and the label shown for it).
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public final SHARE_MEDIA media;
    public final String showWord;

    public SnsPlatform(SHARE_MEDIA media, String showWord) {
        this.media = media;
        this.showWord = showWord;
    }
}
