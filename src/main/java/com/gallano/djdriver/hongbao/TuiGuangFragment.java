/*
 * Fragment version of the referral share screen, hosted by MainAct. onCreate stores the host as
 * context and mainAct, then starts ShareSubmitTask on a new thread. loadImages queues
 * LoadShareDataTask on the app state's thread pool. isReady gates shareBoard and showCopyDialog on
 * imagesLoaded. Views are wired in onViewCreated, which runs after onCreate has set context.
 */
package com.gallano.djdriver.hongbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.net.api.ResultListener;
import com.driver.info.api.data.ShareContent;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djdriver.ui.InviteFriendFragment;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.util.AppUtil;
import com.gallano.djmb.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;

public class TuiGuangFragment extends Fragment {
    /**
     * Set in onCreate to the host activity; TuiGuangClickListener casts it to MainAct.
     */
    Context context;
    MainApp app;
    private ShareAction shareAction;
    UMImage umImage;
    UMShareListener shareListener;
    ShareContent shareInfo;
    MainAct mainAct;
    String tag = this.getClass().getSimpleName();
    Bitmap qrBitmap;
    Bitmap shareBitmap;
    /**
     * Created once with the fragment and reused by every showSubFragment call.
     */
    private Fragment subFragment = new InviteFriendFragment();
    /**
     * Read by isReady; while it is false, both share actions only show a wait toast.
     */
    boolean imagesLoaded = false;

    View.OnClickListener clickListener = new TuiGuangClickListener(this);

    UMShareListener defaultShareListener = new TuiGuangShareListener(this);

    private Runnable loadRunnable = new ShareSubmitTask(this);
    ResultListener netListener = new ShareMsgListener(this);
    Handler handler = new ShareHandler(this);


    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment.
     */
    public  TuiGuangFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApp) getActivity().getApplication();
        context = getActivity();
        mainAct = (MainAct) getActivity();

        // The request runs off the main thread, so onCreate returns without waiting for it.
        Thread thread = new Thread(loadRunnable);
        thread.start();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v =inflater.inflate(R.layout.frag_tuiguang, container,false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is cast to Activity for the title bar; onCreate has already set it, since
        // onViewCreated follows onCreate.
        TitleBar.setupActivityTitle((Activity) context, view, "推广赚钱", 1);
        // Made visible and wired here because the click router handles it as the earnings-record
        // web entry.
        view.findViewById(R.id.title_right_text).setVisibility(view.VISIBLE);
        view.findViewById(R.id.title_right_text).setOnClickListener(clickListener);
        view.findViewById(R.id.tuiguang_contact_all).setOnClickListener(clickListener);
        view.findViewById(R.id.ticheng_all).setOnClickListener(clickListener);
        view.findViewById(R.id.gonglue_all).setOnClickListener(clickListener);
        view.findViewById(R.id.more_dengjishangjia_all).setOnClickListener(clickListener);
        view.findViewById(R.id.more_shoujidengji_all).setOnClickListener(clickListener);
        view.findViewById(R.id.more_saoyisao_all).setOnClickListener(clickListener);
        view.findViewById(R.id.more_ewm_all).setOnClickListener(clickListener);
        view.findViewById(R.id.more_tuiguangzhuye_all).setOnClickListener(clickListener);
    }

    /**
     * Same flow as HongBaoAct.shareImage, but the weak listener holds MainAct and the platform
     * pick goes to ShareBoardListener2.
     */
    protected void shareBoard() {
        if (!isReady())
            return;
        AppUtil.copyToClipboard(context, shareInfo.smsShare);
        UMImage image = new UMImage(context, shareBitmap);
        // A new weak listener per call replaces the previous one in shareListener.
        shareListener = new TuiGuangWeakShareListener(mainAct);
        shareAction = new ShareAction(getActivity()).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,  SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SMS)
                .setShareboardclickCallback(new ShareBoardListener2(this, image));
        shareAction.open();
    }

    /**
     * Hands subFragment to MainAct.switchFragment; the cast requires a MainAct host.
     */
    protected void showSubFragment() {
        ((MainAct) getActivity()).switchFragment(subFragment);

    }

    /**
     * Copies ewmTitle to the clipboard and asks for confirmation; the two buttons are handled by
     * ShareDialogClickListener2 and DismissDialogListener2.
     */
    protected void showCopyDialog() {
        if (!isReady())
            return;
        AppUtil.copyToClipboard(context, shareInfo.ewmTitle);
        new AlertDialog.Builder(context)
                .setMessage("工号及邀请文字已复制，请粘贴到【这一刻的想法】和二维码一起分享。")
                .setTitle("提示")
                .setPositiveButton("确认", new ShareDialogClickListener2(this))
                .setNegativeButton("取消", new DismissDialogListener2(this))
                .show();
    }

    /**
     * Shows the wait toast and returns false while imagesLoaded is false.
     */
    protected boolean isReady() {
        if (!imagesLoaded) {
            Toast.makeText(context, "请稍候...", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Unlike HongBaoAct, the load is queued on appState.threadPool instead of a new thread.
     */
    protected void loadImages() {
        app.appState.threadPool.execute(new LoadShareDataTask(this));
    }

    /**
     * Unlike the HongBaoAct listener, a successful share here also sets needRefresh.
     */
    private class TuiGuangWeakShareListener implements UMShareListener {
        /**
         * Held weakly, so a pending share callback does not keep MainAct reachable.
         */
        private WeakReference<MainAct> activityRef;

        private TuiGuangWeakShareListener(MainAct act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // needRefresh is set through the enclosing fragment's app field before the toast is
            // shown.
            app.appState.needRefresh = true;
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
