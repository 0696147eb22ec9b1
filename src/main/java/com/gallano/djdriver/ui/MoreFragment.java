/*
 * Builds the "More" settings page: every row is wired to one MoreClickListener, which calls back
 * into the action methods here. An update check shows a progress dialog that MoreUpdateListener
 * and MoreUpdateResultTask close. The mode dialog lets the driver pick one of three report styles.
 * A partner config reply arrives in onCoreMsg, which copies it into the shared app state and posts
 * to a handler that refreshes the work status text. Helper listeners read the package-visible
 * fields directly, so onCreate must run before any of them fires.
 */
package com.gallano.djdriver.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.activity.ModifyPsd;
import com.gallano.djdriver.activity.ReportOrderAct;
import com.gallano.djdriver.activity.TabLocationEx;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djdriver.util.MileageStore;
import com.gallano.djdriver.util.ProtocolUtil;
import com.gallano.djmb.R;
import com.cf.update.UpdateChecker;
import com.cf.update.UpdateListener;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.umeng.socialize.UMShareListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * As a ResultListener, this fragment receives replies to requests that MoreRefreshTask sends with
 * it as the listener.
 */
public class MoreFragment extends Fragment implements ResultListener {
    /**
     * context, app and mainAct all come from the host activity in onCreate and are null before it
     * runs.
     */
    Context context;
    MainApp app;

    MainAct mainAct;
    // 司机经理信息
    private TextView driverNameView;
    private TextView driverTimeView;
    // 当前司机模式
    private RelativeLayout modelLayout;
    private TextView modelText;
    // 司机状态
    private TextView statusText;
    // 服务指南、参数设置
    private View serviceGuideView;
    private View paramSetView;

    /**
     * The fragment's simple class name, passed to changeDriverStatus during logout.
     */
    final String tag = this.getClass().getSimpleName();

    private boolean checkingVersion = false;
    /**
     * Created in onViewCreated, shown by checkAppUpdate and dismissed by MoreUpdateResultTask.
     */
    ProgressDialog progressDialog;
    /**
     * Reset to false at each update check; MoreCancelListener sets it to true when the progress
     * dialog is cancelled.
     */
    boolean cancelled = false;

    private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * 0x63 is 99, the what value that MoreMessageHandler matches to call refreshWorkStatus.
     */
    private final int refreshWhat = 0x63;
    /**
     * Kept between taps so showModelDialog can see whether one is already open; the mode listeners
     * dismiss it.
     */
    Dialog modelDialog;
    /**
     * A single instance created with the fragment, switched to by the side menu when the status
     * row is tapped.
     */
    WorkStatusFragment statusFragment = new WorkStatusFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The host activity must be a MainAct and its application a MainApp; otherwise these casts
        // throw ClassCastException.
        app = (MainApp) getActivity().getApplication();
        mainAct = (MainAct) getActivity();
        // updateListener is a field initialiser, so it is already set when it is registered here.
        UpdateChecker.setListener(updateListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.frag_more, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TitleBar.setupActivityTitle(getActivity(), view, "更多", 1);
        // All rows share clickListener, which tells them apart by view id.
        view.findViewById(R.id.more_version_all).setOnClickListener(clickListener);
        view.findViewById(R.id.more_map_all).setOnClickListener(clickListener);
        view.findViewById(R.id.more_password_all).setOnClickListener(clickListener);
        view.findViewById(R.id.more_aboutus_all).setOnClickListener(clickListener);
        view.findViewById(R.id.more_xieyi_all).setOnClickListener(clickListener);

        //隐藏服务协议
        if (MainApp.appFlavor == 2) {
            // The row is only hidden; its click listener stays set.
            view.findViewById(R.id.more_xieyi_all).setVisibility(View.GONE);
        }

        view.findViewById(R.id.more_driver_manager_all).setOnClickListener(clickListener);
        view.findViewById(R.id.more_custom_service_all).setOnClickListener(clickListener);
        view.findViewById(R.id.more_jiebanhuicheng_all).setOnClickListener(clickListener);
        view.findViewById(R.id.more_manul_report_all).setOnClickListener(clickListener);
        view.findViewById(R.id.more_ewm_all).setOnClickListener(clickListener);

        //隐藏手动报单
        if (MainApp.appFlavor == 2) {
            view.findViewById(R.id.more_manul_report_all).setVisibility(View.GONE);
        }

        view.findViewById(R.id.more_logout_all).setOnClickListener(clickListener);

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        // Because the dialog is cancelable, back or an outside tap fires MoreCancelListener.
        progressDialog.setOnCancelListener(new MoreCancelListener(this));

        ((TextView) view.findViewById(R.id.more_version)).setText(app.deviceInfo.clientVersion);

        // Driver manager name and time are read from appState once, when the view is created.
        driverNameView = (TextView) view.findViewById(R.id.more_driver_manager_name);
        driverNameView.setText(app.appState.driverManagerName);
        driverTimeView = (TextView) view.findViewById(R.id.more_driver_manager_time);
        driverTimeView.setText(app.appState.driverManagerTime);
        modelLayout = (RelativeLayout) view.findViewById(R.id.more_model_all);
        modelText = (TextView) view.findViewById(R.id.model_tv);

        modelLayout.setOnClickListener(clickListener);

        statusText = (TextView) view.findViewById(R.id.work_status);

        view.findViewById(R.id.work_status_refresh).setOnClickListener(clickListener);
        view.findViewById(R.id.status_all).setOnClickListener(clickListener);

        paramSetView = view.findViewById(R.id.menu_param_set_all);
        serviceGuideView = view.findViewById(R.id.menu_fuwuzhinan_all);
        paramSetView.setOnClickListener(clickListener);
        serviceGuideView.setOnClickListener(clickListener);
        // Both refreshes run last because they need modelText and statusText, which are found
        // above.
        refreshModelText();
        refreshStatusText();
    }

    /**
     * accountState 1 writes the normal-state text first, and refreshWorkStatus then overwrites it
     * when the driver status is recognised.
     */
    private void refreshStatusText() {
        if (app.appState.accountState == 1)
            statusText.setText("状态正常");
        refreshWorkStatus();
    }

    /**
     * Reads the stored style up to three times; a value other than 1, 2 or 3 leaves the label
     * unchanged.
     */
    final void refreshModelText() {
        if (MileageStore.getReportStyle(getActivity()) == 1)
            modelText.setText("微代驾模式");
        else if (MileageStore.getReportStyle(getActivity()) == 2)
            modelText.setText("e代驾模式");
        else if (MileageStore.getReportStyle(getActivity()) == 3)
            modelText.setText("滴滴代驾模式");
    }

    /**
     * The result comes back asynchronously through updateListener and is handled on the UI thread,
     * where the progress dialog is closed.
     */
    protected void checkAppUpdate() {
        checkingVersion = true;
        cancelled = false;
        progressDialog.setMessage("正在检查版本更新...");
        progressDialog.show();
        UpdateChecker.checkUpdate(context, true);
    }

    /**
     * Created at construction, so it exists before onViewCreated attaches it.
     */
    View.OnClickListener clickListener = new MoreClickListener(this);

    protected void showModelDialog() {
        // A new dialog is built only when none is showing, so repeated taps don't stack dialogs.
        if (modelDialog == null || !modelDialog.isShowing()) {
            modelDialog = new Dialog(context, R.style.NoTitleDialog);
            View v = LayoutInflater.from(context).inflate(R.layout.model_dialog, null);
            final TextView text1 = (TextView) v.findViewById(R.id.model_tv1);
            final TextView text2 = (TextView) v.findViewById(R.id.model_tv2);
            final TextView text3 = (TextView) v.findViewById(R.id.model_tv3);
            // These listeners are replaced below; a view keeps only its last listener, so the
            // ModelMode listeners are the ones that run.
            text1.setOnClickListener(clickListener);
            text2.setOnClickListener(clickListener);
            text3.setOnClickListener(clickListener);

            // Highlights the current style; any style other than 1 or 2, including an unset value,
            // highlights the third option.
            if (MileageStore.getReportStyle(getActivity()) == 1)
                text1.setTextColor(Color.parseColor("#02b0f0"));
            else if (MileageStore.getReportStyle(getActivity()) == 2)
                text2.setTextColor(Color.parseColor("#02b0f0"));
            else
                text3.setTextColor(Color.parseColor("#02b0f0"));

            text1.setOnClickListener(new ModelMode1ClickListener(this,text1, text2, text3));
            text2.setOnClickListener(new ModelMode2ClickListener(this,text1, text2, text3));
            text3.setOnClickListener(new ModelMode3ClickListener(this,text1, text2, text3));
            modelDialog.setContentView(v);
            Window dialogWindow = modelDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // Height is fixed at 200 dp, and width is 80% of the display, for example 1080 px wide
            // gives (int)(1080 * 0.8) = 864 px.
            p.height = DriverUtils.dpToPx(context, 200.0F);
            p.width = (int) (d.getWidth() * 0.8);
            dialogWindow.setAttributes(p);
            // isShowing is checked again before show().
            if (!modelDialog.isShowing()) {
                modelDialog.show();
            }
        }
    }

    /**
     * Passed to UpdateChecker in onCreate; update status arrives here and is moved to the UI
     * thread.
     */
    UpdateListener updateListener = new MoreUpdateListener(this);

    private UMShareListener shareListener = new MoreShareListener(this);

    @SuppressLint("NewApi")
    protected void openReportOrder() {
        Intent intent = new Intent(context, ReportOrderAct.class);
        startActivity(intent);
        // The slide-in transition is set right after startActivity so it applies to this launch.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @SuppressLint("NewApi")
    protected void openTabLocation() {
        // The flag is set on the shared app state before the location activity starts.
        app.appState.fromMorePage = true;
        Intent intent = new Intent(context, TabLocationEx.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    protected void showCustomerService() {
        Toast.makeText(context, "如有问题请咨询客服QQ：100000001。", Toast.LENGTH_SHORT).show();
    }

    protected void dialDriverManager() {
        // The phone number comes from appState, which onCoreMsg updates when the reply has a
        // contact.
        DriverUtils.showDialPrompt(context, app.appState.driverManagerPhone);
    }

    /**
     * The leftMenuFragment fields are set before showHomeFragment() so the page opens with this
     * title and the protocol stored for the account's phone.
     */
    protected void openServiceAgreement() {
        ((MainAct) context).leftMenuFragment.pageTitle = "服务协议";
        ((MainAct) context).leftMenuFragment.pageUrl = ProtocolUtil.getProtocol(context, app.appState.driverAccount.phone);
        ((MainAct) context).leftMenuFragment.showTitle = false;
        ((MainAct) context).leftMenuFragment.menuState = 2;
        ((MainAct) context).leftMenuFragment.showHomeFragment();
    }

    /**
     * Same pattern as the agreement page, but it loads a bundled asset page with the title hidden.
     */
    protected void openAboutUs() {
        ((MainAct) context).leftMenuFragment.pageTitle = "关于我们";
        ((MainAct) context).leftMenuFragment.showTitle = false;
        ((MainAct) context).leftMenuFragment.pageUrl = "file:///android_asset/about.html";
        ((MainAct) context).leftMenuFragment.menuState = 2;
        ((MainAct) context).leftMenuFragment.showHomeFragment();
    }

    @SuppressLint("NewApi")
    protected void openModifyPassword() {
        Intent intent = new Intent(context, ModifyPsd.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

    }

    protected void showComingSoon() {
        // Both buttons close the alert: the positive one through DismissDialogListener2, the
        // negative one with a null listener.
        new AlertDialog.Builder(context).setTitle("提示").setMessage("敬请期待").setPositiveButton("确定", new DismissDialogListener2(this)).setNegativeButton("取消", null).show();
    }

    protected void confirmLogout() {
        // Only the positive button runs LogoutConfirmListener; the negative one just closes the
        // alert.
        new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要退出登录？").setPositiveButton("确定", new LogoutConfirmListener(this)).setNegativeButton("取消", null).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The soft-reference cache is cleared and a collection is requested as the fragment is
        // destroyed.
        imageCache.clear();
        System.gc();
    }

    @Override
    public void onCoreMsg(ResultData result) {
        // Only request code 424 with status 200 is handled; any other reply is ignored.
        if (result.requestCode == 424 && result.statusCode == 200) {
            OrderState res = (OrderState) result.data;

            // When the reply has no new promotions, the stored promotion title and url are kept.
            if (res.priceDetail.promotionCount <= 0) {
                res.priceDetail.promotionTitle = app.getAppState().getPromotion().promotionTitle;
                res.priceDetail.promotionUrl = app.getAppState().getPromotion().promotionUrl;
            }
            // New ArrayLists are made, so appState holds its own lists rather than the reply's
            // objects.
            app.appState.cancelReasons = new ArrayList<>(res.priceDetail.cancelReasons);
            app.appState.parkingCancelReasons = new ArrayList<>(res.priceDetail.parkingCancelReasons);

            // With no contact in the reply, the previous manager name, time and phone stay in
            // appState.
            if (res.priceDetail.contact != null) {
                app.appState.driverManagerName = res.priceDetail.contact.name;
                app.appState.driverManagerTime = res.priceDetail.contact.time;
                app.appState.driverManagerPhone = res.priceDetail.contact.phone;
            }
            // The stored count is added, not replaced: stored 3 plus reply 2 saves 5. This must
            // run before setPromotion so the sum is what gets persisted.
            res.priceDetail.promotionCount += app.getAppState().getPromotion().promotionCount;
            // Assigned before loadAll, which takes only the context and saves from appState.
            app.getAppState().onlineTime = res.priceDetail.ot;
            app.getAppState().loadAll(context);
            app.getAppState().setPromotion(context, res.priceDetail);
            app.getAppState().setMoney(context, res.priceDetail.money);
            app.getAppState().savePoints(context, res.priceDetail.score);
            app.getAppState().saveRating(context, res.priceDetail.totalIncome);
            app.getAppState().saveCredit(context, res.priceDetail.income);
            app.getAppState().saveDeposit(context, res.priceDetail.level);
            // infoFeeTip is always overwritten. certified is replaced only by non-empty text,
            // so the old one is otherwise kept.
            app.appState.infoFeeTip = res.priceDetail.moneyMsg;
            if (!TextUtils.isEmpty(res.priceDetail.auditStatus)) {
                app.appState.certified = res.priceDetail.auditStatus;
            }
            app.appState.minBalance = res.priceDetail.minMoney;
            // Other components get the broadcast once all the fields above are stored.
            context.sendBroadcast(new Intent("driver_status_update_action"));

            Message msgRefresh = new Message();
            msgRefresh.what = refreshWhat;
            // refreshWorkStatus runs through the handler, on the looper thread the handler was
            // created on, instead of inside this callback.
            handler.sendMessage(msgRefresh);
        }

    }

    private Handler handler = new MoreMessageHandler(this);

    /**
     * isAdded guards against updating views once the fragment is detached; a status other than the
     * three listed leaves the text unchanged.
     */
    final void refreshWorkStatus() {
        if (isAdded()) {
            if (app.getAppState().getDriverStatus().equals("ONLINE")) {
                statusText.setText("空闲中");
            }
            else if (app.getAppState().getDriverStatus().equals("WORKING")) {
                statusText.setText("服务中");
            }
            else if (app.getAppState().getDriverStatus().equals("OFFLINE")) {
                statusText.setText("已下班");
            }
        }
    }

    /**
     * Set by MoreClickListener.showFragment to the fragment last switched to.
     */
    public Fragment currentFragment = new Fragment();
    /**
     * The web view fragment that MoreClickListener.showHomeFragment switches to.
     */
    public Fragment homeFragment = new WebViewFragment();
}
