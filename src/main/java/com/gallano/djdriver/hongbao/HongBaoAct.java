/*
 * Activity for the referral share screen. onCreate wires ten entry views to one shared
 * HongBaoClickListener and starts HongBaoFetchTask on a new thread. Its reply reaches
 * HongBaoNetListener, which stores shareInfo and signals HongBaoHandler, which in turn starts
 * ShareImageLoader to download the QR and share bitmaps. imagesLoaded turns true only after both
 * downloads, and isReady gates shareImage and showCopyDialog on it, so earlier taps only show a
 * wait toast. Leaving by the back button or the back key goes through returnToMain.
 */
package com.gallano.djdriver.hongbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.net.api.ResultListener;
import com.driver.info.api.data.ShareContent;
import com.gallano.djdriver.activity.Root;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.util.AppUtil;
import com.gallano.djmb.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;

public class HongBaoAct extends Root {
    String tag = this.getClass().getSimpleName();
    private TextView titleView;
    private Button backButton;
    MainApp app;
    /**
     * Set by ShareImageLoader after both bitmaps are stored; while false, isReady rejects every
     * share action.
     */
    boolean imagesLoaded = false;
    /**
     * Filled by HongBaoNetListener from a 200 reply; read by both share methods and by
     * ShareImageLoader for the image addresses.
     */
    ShareContent shareInfo;
    Bitmap qrBitmap;
    Bitmap shareBitmap;
    /**
     * Replaced on each shareImage call and read by ShareBoardListener as the callback for the
     * chosen platform.
     */
    UMShareListener shareListener;
    private ShareAction shareAction;
    private Context context;
    UMImage umImage;

    View.OnClickListener clickListener = new HongBaoClickListener(this);

    private Runnable loadRunnable = new HongBaoFetchTask(this);
    ResultListener netListener = new HongBaoNetListener(this);
    Handler handler = new HongBaoHandler(this);

    /**
     * Callback for the direct WEIXIN_CIRCLE share that DelayedShareTask posts after the copy
     * dialog.
     */
    UMShareListener defaultShareListener = new HongBaoShareListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApp) getApplication();

        setContentView(R.layout.act_hongbao);
        context = this;
        titleView = (TextView) findViewById(R.id.title_tv);
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new BackClickListener(this));

        findViewById(R.id.zqjl_v).setOnClickListener(clickListener);
        findViewById(R.id.zqgl).setOnClickListener(clickListener);
        findViewById(R.id.tcjz).setOnClickListener(clickListener);
        findViewById(R.id.msfx1).setOnClickListener(clickListener);
        findViewById(R.id.ckwf1).setOnClickListener(clickListener);
        findViewById(R.id.ewm2).setOnClickListener(clickListener);
        findViewById(R.id.msfx2).setOnClickListener(clickListener);
        findViewById(R.id.ckwf2).setOnClickListener(clickListener);
        findViewById(R.id.msfx3).setOnClickListener(clickListener);
        findViewById(R.id.ckwf3).setOnClickListener(clickListener);

        // The request runs off the main thread, and its results come back through netListener and
        // handler.
        Thread thread = new Thread(loadRunnable);
        thread.start();
    }

    /**
     * Sets appState.needRefresh before starting MainAct and finishing, so the flag is already set
     * when MainAct starts.
     */
    protected void returnToMain() {
        app.appState.needRefresh = true;
        Intent intent = new Intent(context, MainAct.class);
        context.startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same route as the title back button instead of the default
        // finish.
        returnToMain();
    }

    /**
     * Copies the SMS text to the clipboard, wraps shareBitmap as an image and opens a board with
     * five platforms; ShareBoardListener then sends text, title, this image and the target link to
     * whichever platform is picked.
     */
    protected void shareImage() {
        if (!isReady())
            return;
        AppUtil.copyToClipboard(context, shareInfo.smsShare);
        UMImage image = new UMImage((Activity) context, shareBitmap);
        // A fresh weak listener per call replaces the previous one before the board opens.
        shareListener = new HongBaoAct.WeakShareListener(this);
        shareAction = new ShareAction(HongBaoAct.this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,  SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SMS)
                .setShareboardclickCallback(new ShareBoardListener(this, image));
        shareAction.open();
    }

    /**
     * Copies ewmTitle to the clipboard, then asks for confirmation: confirming schedules
     * DelayedShareTask, which posts the QR image 800 ms later, and cancelling only closes the
     * dialog.
     */
    protected void showCopyDialog() {
        if (!isReady())
            return;
        AppUtil.copyToClipboard(context, shareInfo.ewmTitle);
        new AlertDialog.Builder(this)
                .setMessage("工号及邀请文字已复制，请粘贴到【这一刻的想法】和二维码一起分享。")
                .setTitle("提示")
                .setPositiveButton("确认", new ShareDialogClickListener(this))
                .setNegativeButton("取消", new DismissDialogListener(this))
                .show();
    }

    /**
     * Shows a short wait toast and returns false until both share bitmaps have been loaded.
     */
    protected boolean isReady() {
        if (!imagesLoaded) {
            Toast.makeText(this, "请稍候...", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Called by HongBaoHandler on message 1, after shareInfo is stored; the downloads run on their
     * own thread.
     */
    protected void loadImages() {
        Thread loadThread = new Thread(new ShareImageLoader(this));
        loadThread.start();
    }

    /**
     * Share callback that holds the activity only weakly; each outcome shows a short toast, and
     * error and cancel include the platform name.
     */
    private class WeakShareListener implements UMShareListener {
        private WeakReference<HongBaoAct> activityRef;

        private WeakShareListener(HongBaoAct act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activityRef.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activityRef.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activityRef.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
}
