// Stand-in for the Umeng share SDK's ShareAction. open() shows the share board (a dialog listing the
// display list) and tells the board listener which platform was chosen. share() hands the text and
// link to the platform's app through an ACTION_SEND intent (an "smsto:" intent for SMS) and answers
// onResult, or onError when PackageManager finds no app for that platform. Answers arrive later, on
// the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    /**
     * The image is stored but never put into the share intent, so only the text and link leave
     * here; the Umeng SDK shares the image too.
     */
    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        String[] labels = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            labels[i] = displayList[i].getLabel();
        }
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA chosen = displayList[which];
                        if (boardListener != null) {
                            boardListener.onclick(new SnsPlatform(chosen, chosen.getLabel()), chosen);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(target);
                }
                Intent intent = buildIntent(target);
                if (intent == null || activity.getPackageManager().resolveActivity(intent,
                        PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    if (listener != null) {
                        listener.onError(target, new IllegalStateException(target + " is not installed"));
                    }
                    return;
                }
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    if (listener != null) {
                        listener.onError(target, e);
                    }
                    return;
                }
                // onResult comes as soon as the platform's app has been started, and onCancel is
                // never called; the Umeng SDK reports what the platform gives back once the share
                // ends.
                if (listener != null) {
                    listener.onResult(target);
                }
            }
        });
    }

    private Intent buildIntent(SHARE_MEDIA target) {
        if (target == null) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        for (String part : new String[] { title, text, targetUrl }) {
            if (part != null && part.length() > 0 && body.indexOf(part) < 0) {
                if (body.length() > 0) {
                    body.append('\n');
                }
                body.append(part);
            }
        }
        if (target == SHARE_MEDIA.SMS) {
            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            sms.putExtra("sms_body", body.toString());
            return sms;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setPackage(target.getPackageName());
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        return send;
    }
}
