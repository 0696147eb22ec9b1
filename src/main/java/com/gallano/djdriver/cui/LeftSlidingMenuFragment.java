/*
 * Drives the app's left sliding menu: it inflates the menu rows, shows the signed-in user's name,
 * masked phone number, avatar and promotion badge, and reacts to row clicks. Every click goes
 * through onClick, which calls one select/open method for that row. That method repaints row
 * highlights, then starts an Activity, launches the order flow, opens the theme dialog, or swaps a
 * content fragment into MainAct through switchFragment. Web-page rows first set pageTitle,
 * pageUrl, showNavBar and pageType, then show the shared webFragment. The host must be MainAct,
 * and onCreate must run before onCreateView because the colors and context it fills are used by
 * the row methods.
 */
package com.gallano.djdriver.cui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetia.taxi.core.djentity.CEDJPartnerConfig;
import com.gallano.djdriver.activity.DriverRenZhengAct;
import com.gallano.djdriver.activity.InvitationActivity;
import com.gallano.djdriver.activity.MembersAct;
import com.gallano.djdriver.activity.TabOrder;
import com.gallano.djdriver.activity.TopUpAct;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order.OrderLauncher;
import com.gallano.djdriver.entity.DialogHelper;
import com.gallano.djdriver.util.NoticeUrlHelper;
import com.gallano.djdriver.util.PromoHelper;
import com.gallano.djdriver.util.ThemeHelper;
import com.gallano.djdriver.fragment.JSDriverFragment;
import com.gallano.djdriver.fragment.ParamSetMainFragment;
import com.gallano.djdriver.hongbao.TuiGuangFrag;
import com.gallano.djdriver.rules.fragment.FragAct;
import com.gallano.djdriver.rules.fragment.ParamSetEditFragment;
import com.gallano.djdriver.rules.fragment.ParamSetSelFragment;
import com.gallano.djmb.R;

/**
 * The fragment is its own click listener, so the single onClick below dispatches every menu row by
 * view id. A selected row gets clickColor text, an itemClickColor background and an
 * "_after"/"pressed" icon. The other rows get textColorSel and the menu_item_sel background. Each
 * select/open method repaints only the rows it names, so any row it leaves out keeps whatever look
 * an earlier click gave it.
 */
@TargetApi(5)
public class LeftSlidingMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Receives avatarBitmap in refreshAvatar; it is looked up in onCreateView before
     * refreshUserInfo runs, so loadAvatar's paths already have a target view.
     */
    private ImageView avatarView;
    /**
     * Public and read by loadAvatar when a bitmap is already cached, but this class never assigns
     * it.
     */
    public Handler handler;
    /**
     * Cached avatar image: while it is null, loadAvatar starts a background AvatarLoadTask; once
     * set, loadAvatar only posts to handler. onDestroy recycles it.
     */
    Bitmap avatarBitmap;
    private TextView nameText;
    private TextView phoneText;
    /**
     * Clickable row containers; each one's id is matched in onClick, and most are hidden or
     * repainted by the select methods.
     */
    private View orderAll, yuyueAll, hyAll, kehuAll, fuwuAll, discussAll, yaoqingAll, noticeAll, certAll, createOrderAll, paramSetAll, jifenAll,chargeAll,moreAll;
    /**
     * Row icons swapped between the normal "_bg_sel" drawables and the highlighted
     * "_after"/"pressed" drawables; hyImage is the separate marker toggled by memberIconVisible.
     */
    private ImageView orderIcon, yuyueIcon, kehuIcon, fuwuIcon, hyIcon, discussIcon, yaoqingIcon, noticeIcon,certIcon,hyImage,moreIcon,chargeIcon,agentIcon;
    /**
     * Row labels plus the two badge counters noticeNum and discussNum, both set up as GONE in
     * bindViews.
     */
    private TextView orderText, yuyueText, kehuText, fuwuText, hyText, discussText, yaoqingText, noticeText, noticeNum, discussNum,certText,moreText,chargeText,agentText,jifenText;
    /**
     * The theme-switch row and the agent row are looked up directly in onCreateView, not in
     * bindViews.
     */
    private RelativeLayout modelAll,agentAll;
    private TextView modelText,paramSetText,createOrderText;
    private ImageView modelIcon,paramSetIcon,createOrderIcon,jifenIcon;
    /**
     * Kept so showModelDialog can see whether a theme dialog is already on screen and avoid
     * stacking a second one.
     */
    Dialog modelDialog;
    /**
     * Text color for the selected row, read from R.color.menu_click_bg in onCreate.
     */
    int clickColor;
    /**
     * Background color for the selected row, read from R.color.menu_item_click_bg in onCreate.
     */
    int itemClickColor;
    /**
     * Color state list parsed from the menu_text_sel XML and used as the text color of unselected
     * rows; if parsing fails it stays null.
     */
    ColorStateList textColorSel;
    public boolean isHomeSelected = false;
    /**
     * Starts as an empty Fragment; until a row selects a real content fragment, onClick's trailing
     * switchFragment(currentFragment) passes this placeholder to MainAct.
     */
    public Fragment currentFragment = new Fragment();
    /**
     * The content fragments are created once, together with this menu, and the same instance is
     * passed to switchFragment each time its row is picked.
     */
    public Fragment driverCenterFragment = new DriverCenterFrag();
    public Fragment promotionFragment = new TuiGuangFrag();
    public Fragment webFragment = new WebViewFrag();
    public Fragment moreFragment = new MoreCFrag();
    public Fragment yuyueFragment = new YuyuedatingCFrag();
    public Fragment commentFragment = new CommentFrag();
    public Fragment jsDriverFragment = new JSDriverFragment();
    public Fragment paramSetMainFragment = new ParamSetMainFragment();
    public Fragment paramSetSelFragment = new ParamSetSelFragment();
    public Fragment paramSetEditFragment = new ParamSetEditFragment();

    /**
     * pageTitle, showNavBar, pageType and pageUrl are assigned by the web-page row methods just
     * before showWebFragment. They are public, and this class itself never reads them back.
     */
    public String pageTitle = "";
    public boolean showNavBar = true;
    public int pageType = 1;
    public String pageUrl = "";
    /**
     * mainApp, mainAct and context are all taken from the same host activity in onCreate; context
     * is cast to MainAct throughout the class.
     */
    MainApp mainApp;
    private MainAct mainAct;
    Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both casts throw ClassCastException unless the fragment is attached to a MainAct whose
        // application is MainApp.
        mainApp = (MainApp) getActivity().getApplication();
        mainAct = ((MainAct) getActivity());
        context = getActivity();

        clickColor = getActivity().getResources().getColor(R.color.menu_click_bg);
        itemClickColor = getActivity().getResources().getColor(R.color.menu_item_click_bg);
        // Parses the selector XML into a ColorStateList so unselected rows change color with their
        // pressed state instead of having one fixed color.
        try {
            XmlResourceParser xrp = getResources().getXml(R.drawable.menu_text_sel);

            textColorSel = ColorStateList.createFromXml(getResources(),xrp);

        } catch (Exception e) {

            // On any parse failure only the stack trace is printed, and textColorSel keeps its
            // null default.
            e.printStackTrace();
        }
    }

    /**
     * Looks up and wires every row, fills user info, sets the theme title, and then applies the
     * appMode filter. The order matters because refreshUserInfo and setThemeTitle write into views
     * that must already be bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View fragView = inflater.inflate(R.layout.main_left_fragment, container, false);

        phoneText = (TextView) fragView.findViewById(R.id.menu_id_phone);
        nameText = (TextView) fragView.findViewById(R.id.menu_name);

        orderAll = fragView.findViewById(R.id.menu_order_all);
        orderAll.setOnClickListener(this);

        yuyueAll = fragView.findViewById(R.id.menu_yuyuedating_all);
        yuyueAll.setOnClickListener(this);
        if(TextUtils.isEmpty(((MainAct) context).app.getAppData().driverInfo.driver_id)){

        }
        hyAll = fragView.findViewById(R.id.menu_hy_all);
        hyAll.setOnClickListener(this);

        // The user-header row is not kept in a field; its clicks are routed by the menu_user_all
        // id to selectDriverCenter.
        fragView.findViewById(R.id.menu_user_all).setOnClickListener(this);

        fuwuAll = fragView.findViewById(R.id.menu_fuwuzhinan_all);
        fuwuAll.setOnClickListener(this);

        yaoqingAll = fragView.findViewById(R.id.menu_yaoqing_all);
        yaoqingAll.setOnClickListener(this);

        noticeAll = fragView.findViewById(R.id.menu_notice_all);
        noticeAll.setOnClickListener(this);
        discussAll = fragView.findViewById(R.id.menu_discuss_all);
        discussAll.setOnClickListener(this);
        certAll = fragView.findViewById(R.id.menu_driver_certification_all);
        certAll.setOnClickListener(this);

        createOrderAll = fragView.findViewById(R.id.menu_create_order_all);
        createOrderAll.setOnClickListener(this);

        paramSetAll = fragView.findViewById(R.id.menu_param_set_all);
        paramSetAll.setOnClickListener(this);

        jifenAll = fragView.findViewById(R.id.menu_jifen_all);
        jifenAll.setOnClickListener(this);

        kehuAll = fragView.findViewById(R.id.menu_kehutuiguang_all);
        kehuAll.setOnClickListener(this);

        chargeAll = fragView.findViewById(R.id.menu_charge_all);
        chargeAll.setOnClickListener(this);

        moreAll = fragView.findViewById(R.id.menu_more_all);
        moreAll.setOnClickListener(this);

        // The add-order button is also only wired by id; it goes to openAddOrder and can be hidden
        // below when appMode is 2.
        fragView.findViewById(R.id.menu_add_order).setOnClickListener(this);

        avatarView = (ImageView) fragView.findViewById(R.id.menu_avatar);

        // bindViews must run before refreshUserInfo, which writes hyImage, noticeNum and
        // discussNum, all of which bindViews assigns.
        bindViews(fragView);
        refreshUserInfo();

        //皮肤切换
        modelAll = (RelativeLayout) fragView.findViewById(R.id.frament_model_all);
        // modelText has to be found before setThemeTitle, which writes the current theme's name
        // into it.
        modelText = (TextView) fragView.findViewById(R.id.frament_tv);
        setThemeTitle();
        modelIcon = (ImageView) fragView.findViewById(R.id.frament_model_iv);
        modelAll.setOnClickListener(this);

        //子代理
        agentAll = (RelativeLayout) fragView.findViewById(R.id.menu_agent_all);
        agentAll.setOnClickListener(this);
        agentIcon = (ImageView) fragView.findViewById(R.id.menu_agent_iv);
        agentText = (TextView) fragView.findViewById(R.id.menu_agent);

        // When MainApp.appMode is 2, the discuss, notice, kehu and jifen rows and the add-order
        // button are hidden; their click handlers stay attached but cannot be tapped while GONE.
        if(MainApp.appMode == 2){
            discussAll.setVisibility(View.GONE);
            noticeAll.setVisibility(View.GONE);
            kehuAll.setVisibility(View.GONE);
            jifenAll.setVisibility(View.GONE);
            fragView.findViewById(R.id.menu_add_order).setVisibility(View.GONE);
        }
        return fragView;
    }

    /**
     * Fills the icon and label fields that the select methods repaint, and hides both badge
     * counters until refreshUserInfo decides whether to show one.
     */
    private void bindViews(View parentView) {

        orderIcon = (ImageView) parentView.findViewById(R.id.menu_order_iv);
        orderText = (TextView) parentView.findViewById(R.id.menu_order);

        yuyueIcon = (ImageView) parentView.findViewById(R.id.menu_yuyuedating_iv);
        yuyueText = (TextView) parentView.findViewById(R.id.menu_yuyuedating);

        kehuIcon = (ImageView) parentView.findViewById(R.id.menu_kehutuiguang_iv);
        kehuText = (TextView) parentView.findViewById(R.id.menu_kehutuiguang);

        fuwuIcon = (ImageView) parentView.findViewById(R.id.menu_fuwuzhinan_iv);
        fuwuText = (TextView) parentView.findViewById(R.id.menu_fuwuzhinan);

        yaoqingIcon = (ImageView) parentView.findViewById(R.id.menu_yaoqing_iv);
        yaoqingText = (TextView) parentView.findViewById(R.id.menu_yaoqing);

        hyIcon = (ImageView) parentView.findViewById(R.id.menu_hy_iv);
        hyText = (TextView) parentView.findViewById(R.id.menu_hy);

        noticeIcon = (ImageView) parentView.findViewById(R.id.menu_notice_iv);
        noticeText = (TextView) parentView.findViewById(R.id.menu_notice);
        
        discussIcon = (ImageView) parentView.findViewById(R.id.menu_discuss_iv);
        discussText = (TextView) parentView.findViewById(R.id.menu_discuss);

        createOrderIcon = (ImageView) parentView.findViewById(R.id.menu_create_order_iv);
        createOrderText = (TextView) parentView.findViewById(R.id.menu_create_order);

        paramSetIcon = (ImageView) parentView.findViewById(R.id.menu_param_set_iv);
        paramSetText = (TextView) parentView.findViewById(R.id.menu_param_set);

        jifenIcon = (ImageView) parentView.findViewById(R.id.menu_jifen_iv);
        jifenText = (TextView) parentView.findViewById(R.id.menu_jifen);

        chargeIcon = (ImageView) parentView.findViewById(R.id.menu_charge_iv);
        chargeText = (TextView) parentView.findViewById(R.id.menu_charge);

        moreIcon = (ImageView) parentView.findViewById(R.id.menu_more_iv);
        moreText = (TextView) parentView.findViewById(R.id.menu_more);

        noticeNum = (TextView) parentView.findViewById(R.id.notice_num);
        noticeNum.setVisibility(View.GONE);
        discussNum = (TextView) parentView.findViewById(R.id.discuss_num);
        hyImage = (ImageView) parentView.findViewById(R.id.menu_hy_im);
        discussNum.setVisibility(View.GONE);

        certIcon = (ImageView) parentView.findViewById(R.id.menu_driver_certification_iv);
        certText = (TextView) parentView.findViewById(R.id.menu_driver_certification);
    }

    /**
     * Rewrites the header and badges from the app data: member marker, name and driver id, masked
     * phone, avatar and the new-promotion count. It is public so other code can refresh the menu
     * after that data changes.
     */
    public void refreshUserInfo() {
        // When the fragment is detached, getActivity returns null and nothing is updated, which
        // avoids touching views of a dead activity.
        if ((getActivity() == null)) {

        } else {
            // memberIconVisible in appState alone decides whether the member marker next to the hy
            // row shows.
            if(mainApp.appState.memberIconVisible){
                hyImage.setVisibility(View.VISIBLE);
            }else{
                hyImage.setVisibility(View.GONE);
            }

            // Shows the user name and the driver id separated by two spaces; a null value is
            // printed as "null" by string concatenation.
            nameText.setText(((MainAct) context).app.getAppData().user.mName + "  " +((MainAct) context).app.getAppData().driverInfo.driver_id);
            String phoneNum = "";
            // Masks the middle of the mobile number: characters 0 to 2, then "****", then
            // everything from index 7. For example, "12345678901" becomes "123****8901". A null
            // number or one shorter than 7 characters throws, the exception is caught, and
            // phoneNum stays empty.
            try {
                String ext = ((MainAct) context).app.getAppData().user.mMobile;
                phoneNum = ext.substring(0, 3) + "****" + ext.substring(7);
            } catch (Exception e) {
                e.printStackTrace();
            }
            phoneText.setText(phoneNum);
            // Avatar loading is started from here, so each refresh either re-posts the cached
            // bitmap or starts a new load.
            loadAvatar();

            // A count of zero or less hides both badges. A positive count shows it only on
            // noticeNum; for example, 3 shows "3" there. discussNum gets the same text but stays
            // GONE in both branches.
            if (!(mainApp.getAppData().getPartnerConfig().mNewPromotions > 0)) {
                noticeNum.setText("" + ((MainAct) context).app.getAppData().getPartnerConfig().mNewPromotions);
                noticeNum.setVisibility(View.GONE);
                discussNum.setText("" + ((MainAct) context).app.getAppData().getPartnerConfig().mNewPromotions);
                discussNum.setVisibility(View.GONE);
            } else {
                noticeNum.setText("" + ((MainAct) context).app.getAppData().getPartnerConfig().mNewPromotions);
                noticeNum.setVisibility(View.VISIBLE);
                discussNum.setText("" + ((MainAct) context).app.getAppData().getPartnerConfig().mNewPromotions);
                discussNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches by view id to one row method. After the switch, the current content fragment is
     * switched in again, except for create order, param set and theme, which return early.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_order_all:
                openOrder();
                break;
            case R.id.menu_yuyuedating_all:
                openYuyue();
                break;
            case R.id.menu_user_all:
                selectDriverCenter();
                break;
            case R.id.menu_kehutuiguang_all:
                selectPromotion();
                break;
            case R.id.menu_fuwuzhinan_all:
                selectService();
                break;
            case R.id.menu_yaoqing_all:
                openInvitation();
                break;
            case R.id.menu_hy_all:
                selectMembers();
                break;
            case R.id.menu_notice_all:
                selectNotice();
                break;
            case R.id.menu_discuss_all:
                selectDiscuss();
                break;
            case R.id.menu_add_order:
                openAddOrder();
                break;
            // Returns instead of breaking, so a refused or launched order creation does not
            // trigger the trailing fragment switch.
            case R.id.menu_create_order_all:
                createOrder();
                return;
            // Returns early as well: param settings open in FragAct, so no content fragment is
            // swapped.
            case R.id.menu_param_set_all:
                openParamSet();
                return;
            case R.id.menu_jifen_all:
                selectJifen();
                break;
            case R.id.menu_charge_all:
                openTopUp();
                break;
            case R.id.menu_more_all:
                selectMore();
                break;
            // Theme selection only opens a dialog, so the trailing switch is skipped.
            case R.id.frament_model_all:
                selectModelTheme();
                //更改主题
                return;
            case R.id.menu_driver_certification_all:
                openCertification();
                break;
            case R.id.menu_agent_all:
                selectAgent();
                break;
            default:
                break;
        }

        // Reached by every other row. Rows that start an Activity or launch orders leave
        // currentFragment unchanged, so this re-sends the fragment already shown; rows that picked
        // a new fragment have set currentFragment already.
        switchFragment(currentFragment);
    }

    /**
     * Highlights the hy row, resets the other rows it lists, and then opens MembersAct. No content
     * fragment changes, so onClick re-switches the current one.
     */
    private void selectMembers() {
        hyIcon.setImageResource(R.drawable.vip_after);
        hyText.setTextColor(clickColor);
        hyAll.setBackgroundColor(itemClickColor);

        orderIcon.setImageResource(R.drawable.menu_order);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);
        createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
        createOrderText.setTextColor(textColorSel);
        createOrderAll.setBackgroundResource(R.drawable.menu_item_sel);
        yaoqingIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);
        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);
        certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);
        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);
        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);
        paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
        paramSetText.setTextColor(textColorSel);
        paramSetAll.setBackgroundResource(R.drawable.menu_item_sel);
        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        kehuIcon.setImageResource(R.drawable.menu_kehutuiguang_bg_sel);
        kehuText.setTextColor(textColorSel);
        kehuAll.setBackgroundResource(R.drawable.menu_item_sel);
        noticeIcon.setImageResource(R.drawable.menu_notice_bg_sel);
        noticeText.setTextColor(textColorSel);
        noticeAll.setBackgroundResource(R.drawable.menu_item_sel);
        jifenIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
        jifenText.setTextColor(textColorSel);
        jifenAll.setBackgroundResource(R.drawable.menu_item_sel);
        modelIcon.setImageResource(R.drawable.pifu);
        modelText.setTextColor(textColorSel);
        modelAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentIcon.setImageResource(R.drawable.mibiaodaili);
        agentText.setTextColor(textColorSel);

        // Started through the host activity's context, with no transition override.
        Intent intent = new Intent(context, MembersAct.class);
        context.startActivity(intent);
    }
      /**
       * Highlights the agent row and opens the agent page in the shared web fragment. The URL
       * comes from appState.agentUrl at click time, so it reflects whatever value the app state
       * holds then.
       */
      public void selectAgent(){
          orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
          orderText.setTextColor(textColorSel);
          orderAll.setBackgroundResource(R.drawable.menu_item_sel);
          createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
          createOrderText.setTextColor(textColorSel);
          createOrderAll.setBackgroundResource(R.drawable.menu_item_sel);
          yaoqingIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
          yaoqingText.setTextColor(textColorSel);
          yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);
          fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
          fuwuText.setTextColor(textColorSel);
          fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);
          certIcon.setImageResource(R.drawable.siji);
          certText.setTextColor(textColorSel);
          certAll.setBackgroundResource(R.drawable.menu_item_sel);
          discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
          discussText.setTextColor(textColorSel);
          discussAll.setBackgroundResource(R.drawable.menu_item_sel);
          chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
          chargeText.setTextColor(textColorSel);
          chargeAll.setBackgroundResource(R.drawable.menu_item_sel);
          paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
          paramSetText.setTextColor(textColorSel);
          paramSetAll.setBackgroundResource(R.drawable.menu_item_sel);
          moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
          moreText.setTextColor(textColorSel);
          moreAll.setBackgroundResource(R.drawable.menu_item_sel);
          modelIcon.setImageResource(R.drawable.pifu);
          modelText.setTextColor(textColorSel);
          modelAll.setBackgroundResource(R.drawable.menu_item_sel);
          agentAll.setBackgroundColor(itemClickColor);
          agentIcon.setImageResource(R.drawable.mibiaodaili_after);
          agentText.setTextColor(clickColor);

          // The page parameters are set before showWebFragment so they are in place when the web
          // fragment is switched in.
          showNavBar = false;
          pageTitle = "咪表代理";
          pageUrl = mainApp.appState.agentUrl;
          pageType = 1;

          showWebFragment();
      }
    /**
     * Highlights the theme row, resets the rows it lists, and then opens the theme chooser dialog.
     */
    private void selectModelTheme(){
        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);
        createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
        createOrderText.setTextColor(textColorSel);
        createOrderAll.setBackgroundResource(R.drawable.menu_item_sel);
        yaoqingIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);
        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);
        certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);
        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);
        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);
        paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
        paramSetText.setTextColor(textColorSel);
        paramSetAll.setBackgroundResource(R.drawable.menu_item_sel);
        moreIcon.setImageResource(R.drawable.more);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        modelIcon.setImageResource(R.drawable.pifu_after);
        modelText.setTextColor(clickColor);
        modelAll.setBackgroundColor(itemClickColor);
        agentAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentIcon.setImageResource(R.drawable.mibiaodaili);
        agentText.setTextColor(textColorSel);
        hyIcon.setImageResource(R.drawable.vip);
        hyText.setTextColor(textColorSel);
        hyAll.setBackgroundResource(R.drawable.menu_item_sel);
        showModelDialog();
    }

    /**
     * Builds and shows the three-choice theme dialog, marking the currently active theme's label.
     * It does nothing while a dialog from an earlier call is still showing.
     */
    protected void showModelDialog() {
        // This guard lets a fresh Dialog be created only when none exists or the old one was
        // dismissed, so repeated taps do not stack dialogs.
        if (!(modelDialog != null && modelDialog.isShowing())) {
            modelDialog = new Dialog(context, R.style.NoTitleDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.model_dialog, null);
            final TextView modelOne = (TextView) view.findViewById(R.id.model_tv1);
            final TextView modeTwo = (TextView) view.findViewById(R.id.model_tv2);
            final TextView modelThree = (TextView) view.findViewById(R.id.model_tv3);

            // Theme type 1 marks the first choice and 2 the second; any other value, including 3
            // or an unexpected number, marks the third.
            int type = ThemeHelper.getThemeType(getActivity());
            if(type==1){
                modelOne.setTextColor(Color.parseColor("#02b0f0"));
            }else if(type==2){
                modeTwo.setTextColor(Color.parseColor("#02b0f0"));
            }else {
                modelThree.setTextColor(Color.parseColor("#02b0f0"));
            }
            // Each listener gets this fragment and all three labels, so a choice can act on the
            // fragment and recolor any of the labels.
            modelOne.setOnClickListener(new FirstThemeClickListener(this, modelOne, modeTwo, modelThree));
            modeTwo.setOnClickListener(new SecondThemeClickListener(this, modelOne, modeTwo, modelThree));
            modelThree.setOnClickListener(new ThirdThemeClickListener(this, modelOne, modeTwo, modelThree));
            modelDialog.setContentView(view);
            // Window attributes are changed after setContentView and before show. The height is
            // fixed at 200dp converted to pixels, and the width is 80% of the display width; for
            // example, a 1080px wide display gives (int) 864.0 = 864px.
            Window window = modelDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            lp = window.getAttributes();
            lp.height = DialogHelper.dipToPx(context, 200.0F);
            lp.width = (int) (d.getWidth() * 0.8);
            window.setAttributes(lp);

            if (!modelDialog.isShowing())
                modelDialog.show();
        }
    }
    /**
     * Writes the active theme's name into modelText for theme types 1, 2 and 3; any other type
     * leaves the layout's default text. It reads the theme type again for each comparison.
     */
    final void setThemeTitle(){
        if(ThemeHelper.getThemeType(getActivity())==1){
            modelText.setText("轻雅淡蓝");

        }else if(ThemeHelper.getThemeType(getActivity())==2){
            modelText.setText("深蓝之舞");
        }else if(ThemeHelper.getThemeType(getActivity())==3){
            modelText.setText("绚丽夏日");
        }


    }
    /**
     * Highlights the certification row, resets the rows it lists, and starts DriverRenZhengAct
     * with a slide-from-right transition.
     */
    private void openCertification() {
        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);
        createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
        createOrderText.setTextColor(textColorSel);
        createOrderAll.setBackgroundResource(R.drawable.menu_item_sel);
        yaoqingIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);
        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);
        certIcon.setImageResource(R.drawable.siji_after);
        certText.setTextColor(clickColor);
        certAll.setBackgroundColor(itemClickColor);

        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);
        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);
        paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
        paramSetText.setTextColor(textColorSel);
        paramSetAll.setBackgroundResource(R.drawable.menu_item_sel);
        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        modelIcon.setImageResource(R.drawable.pifu);
        modelText.setTextColor(textColorSel);
        modelAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentIcon.setImageResource(R.drawable.mibiaodaili);
        agentText.setTextColor(textColorSel);
        hyIcon.setImageResource(R.drawable.vip);
        hyText.setTextColor(textColorSel);
        hyAll.setBackgroundResource(R.drawable.menu_item_sel);
        // Uses the fragment's own startActivity, and then overrides the transition on the host
        // activity so the new screen slides in from the right.
        Intent intent = new Intent(mainAct, DriverRenZhengAct.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Repaints row icons and text, without backgrounds, and switches to the driver center fragment
     * directly. onClick then switches to the same fragment again through currentFragment.
     */
    private void selectDriverCenter() {
        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);

        kehuIcon.setImageResource(R.drawable.menu_kehutuiguang_bg_sel);
        kehuText.setTextColor(textColorSel);


        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        yaoqingIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        yaoqingText.setTextColor(textColorSel);

        noticeIcon.setImageResource(R.drawable.menu_notice_bg_sel);
        noticeText.setTextColor(textColorSel);

        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);

        jifenIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
        jifenText.setTextColor(textColorSel);

        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);

        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);

        // pageType is set to 1 even though no web page is shown on this path.
        pageType = 1;
        switchFragment(driverCenterFragment);
        certIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);

    }

    /**
     * Hands off straight to OrderLauncher with no highlight change. Unlike createOrder it does not
     * check unfinishedOrderCount, and onClick re-switches the current fragment afterwards.
     */
    private void openAddOrder() {
        OrderLauncher.launch(mainAct, context, mainApp);
    }

    /**
     * Refuses with a message while appState.unfinishedOrderCount is above zero; otherwise it
     * highlights the create-order row and starts the same OrderLauncher flow as openAddOrder.
     */
    private void createOrder() {
        // With any unfinished order (count of 1 or more), the method returns before changing
        // highlights, so the menu keeps its previous look.
        if(mainApp.appState.unfinishedOrderCount>0){
            DialogHelper.showMessage(getActivity(),"您有未完成订单，不能再次创建订单");
            return;
        }


        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);

        createOrderIcon.setImageResource(R.drawable.chuangjian_after);

        createOrderText.setTextColor(clickColor);
        createOrderAll.setBackgroundColor(itemClickColor);

        yaoqingIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);

        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);

        certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);

        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);

        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);
        paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
        paramSetText.setTextColor(textColorSel);
        paramSetAll.setBackgroundResource(R.drawable.menu_item_sel);
        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        // The launch happens after repainting, so the highlight is already visible if the order
        // flow opens a new screen.
        OrderLauncher.launch(mainAct,context,mainApp);
    }

    /**
     * Public entry for other screens to show the param selection fragment through the same
     * switchFragment path, which also updates currentFragment.
     */
    public void showParamSelFragment() {
        switchFragment(paramSetSelFragment);
    }

    /**
     * Public entry for other screens to show the param edit fragment; like the others, it records
     * the fragment in currentFragment.
     */
    public void showParamEditFragment() {
        switchFragment(paramSetEditFragment);
    }

    /**
     * Highlights the param-set row, resets the rows it lists, and starts FragAct. onClick returns
     * right after, so no content fragment is switched.
     */
    public void openParamSet() {
        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);
        createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
        createOrderText.setTextColor(textColorSel);
        createOrderAll.setBackgroundResource(R.drawable.menu_item_sel);
        yaoqingIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);
        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);
        certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);


        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);
        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);


        paramSetIcon.setImageResource(R.drawable.shoufeishezhi_after);
        paramSetText.setTextColor(clickColor);
        paramSetAll.setBackgroundColor(itemClickColor);

        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        Intent intent = new Intent(context,FragAct.class);
        context.startActivity(intent);
    }

    /**
     * Highlights the charge row, resets the rows it lists, and starts TopUpAct through the host
     * context.
     */
    public void openTopUp() {
        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);
        createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
        createOrderText.setTextColor(textColorSel);
        createOrderAll.setBackgroundResource(R.drawable.menu_item_sel);
        yaoqingIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);
        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);
        certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);
        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);
        chargeIcon.setImageResource(R.drawable.chongzhi_after);
        chargeText.setTextColor(clickColor);
        chargeAll.setBackgroundColor(itemClickColor);
        paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
        paramSetText.setTextColor(textColorSel);
        paramSetAll.setBackgroundResource(R.drawable.menu_item_sel);

        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        modelIcon.setImageResource(R.drawable.pifu);
        modelText.setTextColor(textColorSel);
        modelAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentIcon.setImageResource(R.drawable.mibiaodaili);
        agentText.setTextColor(textColorSel);
        hyIcon.setImageResource(R.drawable.vip);
        hyText.setTextColor(textColorSel);
        hyAll.setBackgroundResource(R.drawable.menu_item_sel);
        Intent intent = new Intent(context,TopUpAct.class);
        context.startActivity(intent);
    }

    /**
     * Highlights the more row, resets the rows it lists, and switches to moreFragment, the same
     * instance that showMoreFragment uses.
     */
    private void selectMore() {
        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);
        createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
        createOrderText.setTextColor(textColorSel);
        createOrderAll.setBackgroundResource(R.drawable.menu_item_sel);
        yaoqingIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);
        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);
        certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);
        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);
        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);
        paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
        paramSetText.setTextColor(textColorSel);
        paramSetAll.setBackgroundResource(R.drawable.menu_item_sel);

        moreIcon.setImageResource(R.drawable.more_after);
        moreText.setTextColor(clickColor);
        moreAll.setBackgroundColor(itemClickColor);
        modelIcon.setImageResource(R.drawable.pifu);
        modelText.setTextColor(textColorSel);
        modelAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentIcon.setImageResource(R.drawable.mibiaodaili);
        agentText.setTextColor(textColorSel);
        hyIcon.setImageResource(R.drawable.vip);
        hyText.setTextColor(textColorSel);
        hyAll.setBackgroundResource(R.drawable.menu_item_sel);
        switchFragment(moreFragment);
    }

    /**
     * Public, so it can be called from outside the menu as well as from onClick. It repaints rows
     * without highlighting any of them, then switches to yuyueFragment.
     */
    public void openYuyue() {
        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);

        kehuIcon.setImageResource(R.drawable.menu_kehutuiguang_bg_sel);
        kehuText.setTextColor(textColorSel);
        kehuAll.setBackgroundResource(R.drawable.menu_item_sel);
        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);
        yaoqingIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);

        noticeIcon.setImageResource(R.drawable.menu_notice_bg_sel);
        noticeText.setTextColor(textColorSel);
        noticeAll.setBackgroundResource(R.drawable.menu_item_sel);
        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);

        jifenIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
        jifenText.setTextColor(textColorSel);
        jifenAll.setBackgroundResource(R.drawable.menu_item_sel);
        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);
        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        certIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);

        switchFragment(yuyueFragment);
    }

    /**
     * Highlights the kehu row with its pressed icon, resets the rows it lists, and switches to
     * promotionFragment.
     */
    private void selectPromotion() {
        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);
        kehuIcon.setImageResource(R.drawable.menu_kehutuiguang_pressed);
        kehuText.setTextColor(clickColor);
        kehuAll.setBackgroundColor(itemClickColor);

        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);
        yaoqingIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);

        noticeIcon.setImageResource(R.drawable.menu_notice_bg_sel);
        noticeText.setTextColor(textColorSel);
        noticeAll.setBackgroundResource(R.drawable.menu_item_sel);

        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);

        jifenIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
        jifenText.setTextColor(textColorSel);
        jifenAll.setBackgroundResource(R.drawable.menu_item_sel);
        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);
        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        certIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);

        switchFragment(promotionFragment);
    }

    /**
     * Opens the discuss web page and highlights its row. Because it calls clearPromotionBadge
     * first, the saved promotion count is already zero before the page is shown.
     */
    private void selectDiscuss() {
        clearPromotionBadge();

        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);
        createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
        createOrderText.setTextColor(textColorSel);
        createOrderAll.setBackgroundResource(R.drawable.menu_item_sel);

        yaoqingIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);

        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);

        certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);

        discussIcon.setImageResource(R.drawable.sijiluntan_after);
        discussText.setTextColor(clickColor);
        discussAll.setBackgroundColor(itemClickColor);

        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);
        paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
        paramSetText.setTextColor(textColorSel);
        paramSetAll.setBackgroundResource(R.drawable.menu_item_sel);
        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        modelIcon.setImageResource(R.drawable.pifu);
        modelText.setTextColor(textColorSel);
        modelAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentIcon.setImageResource(R.drawable.mibiaodaili);
        agentText.setTextColor(textColorSel);

        // The discuss page is shown without the nav bar; its URL is fixed in this method rather
        // than taken from app state.
        showNavBar = false;
        pageTitle = "司机论坛";
        pageUrl = "http://app.portal.example/bbs.php?notice=http%3A%2F%2Fbbs.portal.example%2Fforum.php%3Fmod%3Dforumdisplay%26fid%3D37";
        pageType = 1;
        hyIcon.setImageResource(R.drawable.vip);
        hyText.setTextColor(textColorSel);
        hyAll.setBackgroundResource(R.drawable.menu_item_sel);
        showWebFragment();
    }

    /**
     * Highlights the jifen row and opens its fixed URL in the shared web fragment with the nav bar
     * shown.
     */
    private void selectJifen() {
        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);
        kehuIcon.setImageResource(R.drawable.menu_kehutuiguang_bg_sel);
        kehuText.setTextColor(textColorSel);
        kehuAll.setBackgroundResource(R.drawable.menu_item_sel);

        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);
        yaoqingIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);

        noticeIcon.setImageResource(R.drawable.menu_notice_bg_sel);
        noticeText.setTextColor(textColorSel);
        noticeAll.setBackgroundResource(R.drawable.menu_item_sel);

        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);

        jifenIcon.setImageResource(R.drawable.menu_jifen_pressed);
        jifenText.setTextColor(clickColor);
        jifenAll.setBackgroundColor(itemClickColor);
        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);
        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        certIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);
        pageTitle = "积分商城";
        showNavBar = true;
        pageUrl = "http://m.points-mall.example/duiba/jump.php";
        pageType = 1;

        showWebFragment();
    }

    /**
     * Opens the notice web page and highlights its row. Like selectDiscuss, it first clears the
     * badge, so a later refreshUserInfo keeps both counters hidden until the count rises again.
     */
    private void selectNotice() {
        clearPromotionBadge();


        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);
        kehuIcon.setImageResource(R.drawable.menu_kehutuiguang_bg_sel);
        kehuText.setTextColor(textColorSel);
        kehuAll.setBackgroundResource(R.drawable.menu_item_sel);

        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);
        yaoqingIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);

        noticeIcon.setImageResource(R.drawable.menu_notice_pressed);
        noticeText.setTextColor(clickColor);
        noticeAll.setBackgroundColor(itemClickColor);
        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);

        jifenIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
        jifenText.setTextColor(textColorSel);
        jifenAll.setBackgroundResource(R.drawable.menu_item_sel);
        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);
        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        certIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);

        showNavBar = false;
        pageTitle = "公告";
        // The notice URL is built by NoticeUrlHelper from the app object at click time.
        pageUrl = NoticeUrlHelper.getNoticeUrl(((MainAct) context).app);
        pageType = 1;
        showWebFragment();
    }

    /**
     * Highlights the fuwu row, resets the rows it lists, and opens a fixed-URL page in the shared
     * web fragment with the nav bar shown.
     */
    private void selectService() {
        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);
        createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
        createOrderText.setTextColor(textColorSel);
        createOrderAll.setBackgroundResource(R.drawable.menu_item_sel);
        yaoqingIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);


        fuwuIcon.setImageResource(R.drawable.fuwu_after);

        fuwuText.setTextColor(clickColor);
        fuwuAll.setBackgroundColor(itemClickColor);
        certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);


        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);
        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);
        paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
        paramSetText.setTextColor(textColorSel);
        paramSetAll.setBackgroundResource(R.drawable.menu_item_sel);
        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        showNavBar = true;
        pageTitle = "服务指南";
        pageUrl = "http://app.portal.example/static/solution.html";
        pageType = 1;
        showWebFragment();
    }

    /**
     * Highlights the yaoqing row, resets the rows it lists, and starts InvitationActivity with the
     * slide-from-right transition.
     */
    private void openInvitation() {
        orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
        orderText.setTextColor(textColorSel);
        orderAll.setBackgroundResource(R.drawable.menu_item_sel);
        createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
        createOrderText.setTextColor(textColorSel);
        createOrderAll.setBackgroundResource(R.drawable.menu_item_sel);


        yaoqingIcon.setImageResource(R.drawable.yaoqing);
        yaoqingText.setTextColor(clickColor);
        yaoqingAll.setBackgroundColor(itemClickColor);
        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);
        certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);
        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);
        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);


        paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
        paramSetText.setTextColor(textColorSel);
        paramSetAll.setBackgroundResource(R.drawable.menu_item_sel);
        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        modelIcon.setImageResource(R.drawable.pifu);
        modelText.setTextColor(textColorSel);
        modelAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentIcon.setImageResource(R.drawable.mibiaodaili);
        agentText.setTextColor(textColorSel);

         hyIcon.setImageResource(R.drawable.vip);
        hyText.setTextColor(textColorSel);
        hyAll.setBackgroundResource(R.drawable.menu_item_sel);

        // Started from mainAct, and then the transition is overridden on getActivity(); both refer
        // to the same host activity set in onCreate.
        Intent intent = new Intent(mainAct, InvitationActivity.class);
        mainAct.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Public; highlights the order row with its pressed icon, resets the rows it lists, and opens
     * TabOrder with the slide-from-right transition.
     */
    public void openOrder() {
        orderIcon.setImageResource(R.drawable.menu_order_pressed);
        orderText.setTextColor(clickColor);
        orderAll.setBackgroundColor(itemClickColor);
        createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
        createOrderText.setTextColor(textColorSel);
        createOrderAll.setBackgroundResource(R.drawable.menu_item_sel);
        yaoqingIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
        yaoqingText.setTextColor(textColorSel);
        yaoqingAll.setBackgroundResource(R.drawable.menu_item_sel);
        fuwuIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
        fuwuText.setTextColor(textColorSel);
        fuwuAll.setBackgroundResource(R.drawable.menu_item_sel);
        certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
        certText.setTextColor(textColorSel);
        certAll.setBackgroundResource(R.drawable.menu_item_sel);
        discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
        discussText.setTextColor(textColorSel);
        discussAll.setBackgroundResource(R.drawable.menu_item_sel);
        chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
        chargeText.setTextColor(textColorSel);
        chargeAll.setBackgroundResource(R.drawable.menu_item_sel);
        paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
        paramSetText.setTextColor(textColorSel);
        paramSetAll.setBackgroundResource(R.drawable.menu_item_sel);
        moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
        moreText.setTextColor(textColorSel);
        moreAll.setBackgroundResource(R.drawable.menu_item_sel);
        kehuIcon.setImageResource(R.drawable.menu_kehutuiguang_bg_sel);
        kehuText.setTextColor(textColorSel);
        kehuAll.setBackgroundResource(R.drawable.menu_item_sel);

        noticeIcon.setImageResource(R.drawable.menu_notice_bg_sel);
        noticeText.setTextColor(textColorSel);
        noticeAll.setBackgroundResource(R.drawable.menu_item_sel);

        jifenIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
        jifenText.setTextColor(textColorSel);
        jifenAll.setBackgroundResource(R.drawable.menu_item_sel);
        modelIcon.setImageResource(R.drawable.pifu);
        modelText.setTextColor(textColorSel);
        modelAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentAll.setBackgroundResource(R.drawable.menu_item_sel);
        agentIcon.setImageResource(R.drawable.mibiaodaili);
        agentText.setTextColor(textColorSel);
        hyIcon.setImageResource(R.drawable.vip);
        hyText.setTextColor(textColorSel);
        hyAll.setBackgroundResource(R.drawable.menu_item_sel);
        Intent intent = new Intent(context, TabOrder.class);
        context.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * The single path through which content changes: it records the fragment in currentFragment
     * and asks MainAct to show it. onClick's trailing call depends on that recorded value.
     */
    public void switchFragment(Fragment fragment) {
        // Assigned before the null check, so currentFragment changes even when there is no context
        // to perform the switch.
        this.currentFragment = fragment;
        // context is null only before onCreate; in that case the fragment is recorded but nothing
        // is shown.
        if (context != null) {
            ((MainAct) context).switchContent(fragment);
        }
    }

    /**
     * Public shortcut to the more page; it shares the moreFragment instance with selectMore.
     */
    public void showMoreFragment() {
        switchFragment(moreFragment);
    }

    /**
     * Shows the shared web fragment. Callers set pageTitle, pageUrl, showNavBar and pageType
     * first, because the same instance serves every web-page row.
     */
    public void showWebFragment() {
        switchFragment(webFragment);
    }

    /**
     * Loads the avatar once, then reuses it. With no cached bitmap, it queues an AvatarLoadTask,
     * holding this fragment, on the app data's executor. With a cached bitmap, it only posts
     * message 101050 to handler.
     */
    public void loadAvatar() {
        if (avatarBitmap == null) {
            mainApp.getAppData().executor.execute(new AvatarLoadTask(this));

        } else {
            // This branch needs handler to have been assigned, since this class does not assign
            // it.
            handler.sendEmptyMessage(101050);
        }
    }

    /**
     * Puts the cached bitmap into the avatar view. It must run on the UI thread after onCreateView
     * has found avatarView.
     */
    public void refreshAvatar() {
        avatarView.setImageBitmap(avatarBitmap);
    }

    /**
     * Public shortcut that switches to the driver center fragment without repainting any rows.
     */
    public void showDriverCenter() {
        switchFragment(driverCenterFragment);
    }

    /**
     * Public shortcut that switches to the comment fragment; no menu row in onClick leads here.
     */
    public void showComment() {
        switchFragment(commentFragment);
    }

    /**
     * Recycles the cached avatar bitmap to free its pixel memory when the fragment is destroyed;
     * after this the bitmap must not be drawn again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.avatarBitmap != null) {
            this.avatarBitmap.recycle();
        }
    }

    /**
     * Resets the new-promotion state in three places: the promotion flag through PromoHelper, the
     * partner config's count, which is saved, and both badge views. This keeps a later
     * refreshUserInfo from showing the badge again.
     */
    public void clearPromotionBadge() {
        PromoHelper.setPromotionFlag(mainApp, context, false);
        CEDJPartnerConfig config = mainApp.getAppData().getPartnerConfig();
        // Zeroing the count makes refreshUserInfo take its hide-both branch, since that branch
        // applies whenever the count is not above zero.
        config.mNewPromotions = 0L;
        mainApp.getAppData().savePartnerConfig(context, config);
        noticeNum.setVisibility(View.GONE);
        discussNum.setVisibility(View.GONE);
    }

}
