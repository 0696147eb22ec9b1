/*
 * Builds and runs the slide-out menu of the driver app's main screen: onCreateView binds the rows
 * and makes this fragment their click listener, and onClick sends each tap to an opener method.
 * Each opener repaints the row highlights, then launches a separate activity, shows the
 * report-style dialog, or hands a target fragment to MainAct through switchFragment, which also
 * records it in currentFragment. Web pages share one route: the opener fills pageTitle, showTitle,
 * pageUrl and menuState, then showHomeFragment hands over a new WebViewFragment. The header shows
 * the driver's name, a masked phone number, a promotion badge and an avatar that loadAvatar
 * fetches on the app thread pool.
 */
package com.gallano.djdriver.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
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

import com.gallano.djdriver.activity.DriverRenZhengAct;
import com.gallano.djdriver.activity.InvitationActivity;
import com.gallano.djdriver.activity.TabOrder;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.hongbao.TuiGuangFragment;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.order.JsDriverFragment;
import com.gallano.djdriver.order2.OrderHelper;
import com.gallano.djdriver.rules.fragment.FeeTemplateFragment;
import com.gallano.djdriver.rules.fragment.FragAct;
import com.gallano.djdriver.rules.fragment.PriceSettingFragment;
import com.gallano.djdriver.util.CardSlotPrefs;
import com.gallano.djdriver.util.MileageStore;
import com.gallano.djdriver.util.NoticeConfig;
import com.gallano.djmb.R;
import com.driver.info.model.DriverInfo;

/**
 * A selected row gets its own highlighted icon, menuClickBg as its text color and menuItemClickBg
 * as a solid background color. The rows an opener resets go back to their selector icon, the
 * menu_item_sel background and the menuTextColor state list. Each opener lists its own rows to
 * reset, and the lists differ between methods, so a new row must be added to every opener that
 * should clear it.
 */
@TargetApi(Build.VERSION_CODES.ECLAIR) public class MenuFragment
  extends Fragment
  implements View.OnClickListener
{
  public boolean avatarLoaded = false;
  private ImageView avatarView;
  /**
   * Null until something assigns a decoded image. loadAvatar tests this for null to choose between
   * starting a background load and only asking the handler to apply a bitmap that is already here.
   */
  Bitmap avatarBitmap;
  private View certItem;
  private ImageView certIcon;
  private TextView certText;
  private View chargeItem;
  private ImageView chargeIcon;
  private TextView chargeText;
  private View createOrderItem;
  private ImageView createOrderIcon;
  private TextView createOrderText;
  /**
   * Holds the fragment most recently passed to switchFragment. It starts as an empty Fragment, and
   * onClick hands it to switchFragment again after every opener that ends with break, so its value
   * decides what MainAct shows after taps that only launch an activity.
   */
  public Fragment currentFragment = new Fragment();
  private View discussItem;
  private ImageView discussIcon;
  private TextView discussText;
  private TextView discussNum;
  private TextView phoneText;
  private TextView nameText;
  private RelativeLayout modelLayout;
  private TextView modelText;
  private RelativeLayout agentLayout;
  private ImageView agentIcon;
  private TextView agentText;
  /**
   * Kept between calls so showModelDialog can tell whether its dialog is still on screen and skip
   * building a second one while it is.
   */
  Dialog modelDialog = null;
  private View guideItem;
  private ImageView guideIcon;
  private TextView guideText;
  private Context context;
  /**
   * Target fragments are created once together with the menu and reused on every switch, except
   * homeFragment, which showHomeFragment makes afresh so that each page loads its own URL. The field
   * names do not follow the types: cardFragment holds an OrderListFragment, orderListFragment a
   * DriverCenterFragment, ordersFragment a CommentFragment, infoFragment a MoreFragment and
   * homeFragment a WebViewFragment.
   */
  public Fragment cardFragment = new OrderListFragment();
  public Fragment orderListFragment = new DriverCenterFragment();
  public Fragment hongbaoFragment = new TuiGuangFragment();
  public Fragment infoFragment = new MoreFragment();
  public Fragment ordersFragment = new CommentFragment();
  private View invitationItem;
  private ImageView invitationIcon;
  private TextView invitationText;
  public Fragment jsDriverFragment = new JsDriverFragment();
  private View jifenItem;
  private ImageView jifenIcon;
  private TextView jifenText;
  private View kehuItem;
  private ImageView kehuIcon;
  private TextView kehuText;
  public Fragment homeFragment = new WebViewFragment();
  private TextView moreText;
  private ImageView moreIcon;
  private View moreItem;
  private TextView noticeText;
  private ImageView noticeIcon;
  private TextView noticeNum;
  private View noticeItem;
  private TextView orderText;
  private ImageView orderIcon;
  private View orderItem;
  private ImageView paramSetIcon;
  private TextView paramSetText;
  private View paramSetItem;
  private ImageView modelIcon;
  private MainAct mainActivity;
  public Fragment rulesFragment = new FeeTemplateFragment();
  public Fragment rulesAltFragment = new PriceSettingFragment();
  /**
   * pageTitle, showTitle, pageUrl and menuState form the request for the next web page. Openers
   * write all four, then call showHomeFragment. Every assignment to menuState in this class stores
   * 1.
   */
  public String pageTitle = "";
  public boolean showTitle = true;
  public int menuState = 1;
  public String pageUrl = "";
  private ImageView yuyueIcon;
  private TextView yuyueText;
  private View yuyueItem;
  /**
   * Public and never assigned in this class, so the host must set it before loadAvatar runs with a
   * cached bitmap, because that branch sends a message through it.
   */
  public Handler handler;
  MainApp app;
  /**
   * menuClickBg and menuItemClickBg are resolved once in onCreate. The first colors the text of
   * the selected row and the second fills its background. menuTextColor is the state list used for
   * text on rows that are not selected.
   */
  int menuClickBg;
  int menuItemClickBg;
  ColorStateList menuTextColor;
  
  public MenuFragment() {}
  
  @SuppressWarnings("deprecation")
public void onCreate(Bundle paramBundle)
  {
    // Runs before onCreateView in the fragment lifecycle, so the cached app, activity, context and
    // colors are ready when the rows are bound and painted.
    super.onCreate(paramBundle);
    // Both casts assume the host is MainAct running inside MainApp. Any other host throws
    // ClassCastException here, and the rest of the class relies on these fields being set.
    this.app = ((MainApp)getActivity().getApplication());
    this.mainActivity = ((MainAct)getActivity());
    this.context = getActivity();
    
    this.menuClickBg = getActivity().getResources().getColor(R.color.menu_click_bg);
    this.menuItemClickBg = getActivity().getResources().getColor(R.color.menu_item_click_bg);
    
    // The text color selector is read from an XML resource with ColorStateList.createFromXml. If
    // parsing fails, the exception is only printed and menuTextColor stays null.
    try {
      XmlResourceParser localXmlResourceParser = getResources().getXml(R.drawable.menu_text_sel);
      this.menuTextColor = ColorStateList.createFromXml(getResources(), localXmlResourceParser);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle){
    // attachToRoot is false because the fragment manager adds the returned view itself. The
    // container only provides layout parameters for the inflated root.
    View localView = paramLayoutInflater.inflate(R.layout.main_left_fragment, paramViewGroup, false);
    this.phoneText = ((TextView)localView.findViewById(R.id.menu_id_phone));
    this.nameText = ((TextView)localView.findViewById(R.id.menu_name));
    
    // Every row registers this fragment as its listener, so the row ids must match the cases in
    // onClick. A row whose id has no case falls through to the final switchFragment call.
    this.orderItem = localView.findViewById(R.id.menu_order_all);
    this.orderItem.setOnClickListener(this);
    this.yuyueItem = localView.findViewById(R.id.menu_yuyuedating_all);
    this.yuyueItem.setOnClickListener(this);
    if (TextUtils.isEmpty(((MainAct)this.context).app.getAppState().driverAccount.driverId));
    localView.findViewById(R.id.menu_user_all).setOnClickListener(this);
    this.guideItem = localView.findViewById(R.id.menu_fuwuzhinan_all);
    this.guideItem.setOnClickListener(this);
    this.invitationItem = localView.findViewById(R.id.menu_yaoqing_all);
    this.invitationItem.setOnClickListener(this);
    this.noticeItem = localView.findViewById(R.id.menu_notice_all);
    this.noticeItem.setOnClickListener(this);
    this.discussItem = localView.findViewById(R.id.menu_discuss_all);
    this.discussItem.setOnClickListener(this);
    this.certItem = localView.findViewById(R.id.menu_driver_certification_all);
    this.certItem.setOnClickListener(this);
    this.createOrderItem = localView.findViewById(R.id.menu_create_order_all);
    this.createOrderItem.setOnClickListener(this);
    this.paramSetItem = localView.findViewById(R.id.menu_param_set_all);
    this.paramSetItem.setOnClickListener(this);
    this.jifenItem = localView.findViewById(R.id.menu_jifen_all);
    this.jifenItem.setOnClickListener(this);
    this.kehuItem = localView.findViewById(R.id.menu_kehutuiguang_all);
    this.kehuItem.setOnClickListener(this);
    this.chargeItem = localView.findViewById(R.id.menu_charge_all);
    this.chargeItem.setOnClickListener(this);
    this.moreItem = localView.findViewById(R.id.menu_more_all);
    this.moreItem.setOnClickListener(this);
    // The add-order button uses the same shared listener. Its case in onClick calls addOrder,
    // which opens the order form with no unfinished-order check and no highlight change.
    View order =  localView.findViewById(R.id.menu_add_order);
    
    order.setOnClickListener(this);
    
    this.avatarView = ((ImageView)localView.findViewById(R.id.menu_avatar));
    // initViews must run before refreshUserInfo, because refreshUserInfo writes to noticeNum and
    // discussNum, which initViews looks up.
    initViews(localView);
    refreshUserInfo();
    // modelText is looked up before updateModelLabel, which writes the current report style label
    // into it.
    this.modelLayout = ((RelativeLayout) localView.findViewById(R.id.frament_model_all)); 
    this.modelText = ((TextView)localView.findViewById(R.id.frament_tv));
    updateModelLabel();
    this.modelIcon = ((ImageView)localView.findViewById(R.id.frament_model_iv));
    this.modelLayout.setOnClickListener(this);
    
    this.agentLayout = ((RelativeLayout)localView.findViewById(R.id.menu_agent_all));
    this.agentLayout.setOnClickListener(this);
    
     this.agentIcon = ((ImageView)localView.findViewById(R.id.menu_agent_iv));
    this.agentText = ((TextView)localView.findViewById(R.id.menu_agent));
    // When the app flavor is 2, the forum, notice, customer promotion, points and add-order
    // entries are hidden, which also removes them from the click paths.
    if (MainApp.appFlavor == 2) {
      this.discussItem.setVisibility(View.GONE);
      this.noticeItem.setVisibility(View.GONE);
      this.kehuItem.setVisibility(View.GONE);
      this.jifenItem.setVisibility(View.GONE);
      localView.findViewById(R.id.menu_add_order).setVisibility(View.GONE);
    }
    return localView;
  }
  
  /**
   * Looks up the icon and text views for each row so the openers can repaint them. Both badge
   * counters start hidden until refreshUserInfo decides whether to show the notice badge.
   */
  private void initViews(View paramView) {
    this.orderIcon = ((ImageView)paramView.findViewById(R.id.menu_order_iv));
    this.orderText = ((TextView)paramView.findViewById(R.id.menu_order));
    this.yuyueIcon = ((ImageView)paramView.findViewById(R.id.menu_yuyuedating_iv));
    this.yuyueText = ((TextView)paramView.findViewById(R.id.menu_yuyuedating));
    this.kehuIcon = ((ImageView)paramView.findViewById(R.id.menu_kehutuiguang_iv));
    this.kehuText = ((TextView)paramView.findViewById(R.id.menu_kehutuiguang));
    this.guideIcon = ((ImageView)paramView.findViewById(R.id.menu_fuwuzhinan_iv));
    this.guideText = ((TextView)paramView.findViewById(R.id.menu_fuwuzhinan));
    this.invitationIcon = ((ImageView)paramView.findViewById(R.id.menu_yaoqing_iv));
    this.invitationText = ((TextView)paramView.findViewById(R.id.menu_yaoqing));
    this.noticeIcon = ((ImageView)paramView.findViewById(R.id.menu_notice_iv));
    this.noticeText = ((TextView)paramView.findViewById(R.id.menu_notice));
    this.discussIcon = ((ImageView)paramView.findViewById(R.id.menu_discuss_iv));
    this.discussText = ((TextView)paramView.findViewById(R.id.menu_discuss));
    this.createOrderIcon = ((ImageView)paramView.findViewById(R.id.menu_create_order_iv));
    this.createOrderText = ((TextView)paramView.findViewById(R.id.menu_create_order));
    this.paramSetIcon = ((ImageView)paramView.findViewById(R.id.menu_param_set_iv));
    this.paramSetText = ((TextView)paramView.findViewById(R.id.menu_param_set));
    this.jifenIcon = ((ImageView)paramView.findViewById(R.id.menu_jifen_iv));
    this.jifenText = ((TextView)paramView.findViewById(R.id.menu_jifen));
    this.chargeIcon = ((ImageView)paramView.findViewById(R.id.menu_charge_iv));
    this.chargeText = ((TextView)paramView.findViewById(R.id.menu_charge));
    this.moreIcon = ((ImageView)paramView.findViewById(R.id.menu_more_iv));
    this.moreText = ((TextView)paramView.findViewById(R.id.menu_more));
    this.noticeNum = ((TextView)paramView.findViewById(R.id.notice_num));
    // Hidden here so that no badge shows before refreshUserInfo has read the promotion count.
    this.noticeNum.setVisibility(View.GONE);
    this.discussNum = ((TextView)paramView.findViewById(R.id.discuss_num));
    this.discussNum.setVisibility(View.GONE);
    this.certIcon = ((ImageView)paramView.findViewById(R.id.menu_driver_certification_iv));
    this.certText = ((TextView)paramView.findViewById(R.id.menu_driver_certification));
  }
  
  /**
   * Fills the header from the driver account and promotion data in app state, then starts the
   * avatar load. Nothing happens while the fragment is detached, because getActivity() is null
   * then.
   */
  public void refreshUserInfo() {
    if (getActivity() != null){
      // Shows the name and the driver id separated by two spaces, for example "Li  1024" for name
      // "Li" and id "1024".
      this.nameText.setText(((MainAct)this.context).app.getAppState().driverAccount.name + "  " + ((MainAct)this.context).app.getAppState().driverAccount.driverId);
    
    String phoneStr = "";
    try {
      phoneStr = ((MainAct)this.context).app.getAppState().driverAccount.phone;
      // Keeps the first three and the last characters from index 7 on, with four stars between
      // them. For example, "13812345678" becomes "138****5678".
      phoneStr = "" + phoneStr.substring(0, 3) + "****" + phoneStr.substring(7);
    } catch (Exception localException) {
      localException.printStackTrace();
      phoneStr = "";
    }
    
    this.phoneText.setText(phoneStr);
    // The avatar is refreshed on each header refresh, and loadAvatar skips the network-side task
    // when the bitmap is already held.
    loadAvatar();
      // A count of zero or less hides both badges. A positive count shows only the notice badge.
      // The forum badge receives the same text but stays hidden in both branches.
      if (this.app.getAppState().getPromotion().promotionCount <= 0 ) {
      this.noticeNum.setText("" + ((MainAct)this.context).app.getAppState().getPromotion().promotionCount);
      this.noticeNum.setVisibility(View.GONE);
      this.discussNum.setText("" + ((MainAct)this.context).app.getAppState().getPromotion().promotionCount);
      this.discussNum.setVisibility(View.GONE);
      }else{
      this.noticeNum.setText("" + ((MainAct)this.context).app.getAppState().getPromotion().promotionCount);
      this.noticeNum.setVisibility(View.VISIBLE);
      this.discussNum.setText("" + ((MainAct)this.context).app.getAppState().getPromotion().promotionCount);
      this.discussNum.setVisibility(View.GONE);
      }
    }
  }
  
  /**
   * Sends each row tap to its opener. Cases ending in break then run
   * switchFragment(currentFragment). Cases ending in return (create order, settings, report style)
   * skip that call, so whatever MainAct shows stays untouched.
   */
  public void onClick(View v) {
	  switch (v.getId()) {
	  case R.id.menu_order_all:
	      openOrders();
	      break;
	    case R.id.menu_yuyuedating_all:
	      openYuyue();
	      break;
	    case R.id.menu_user_all:
	      selectUserMode();
	      break;
	    case R.id.menu_fuwuzhinan_all:
	      openGuide();
	      break;
	    case R.id.menu_yaoqing_all:
	      openInvitation();
	      break;
	    case R.id.menu_notice_all:
	      openNotice();
	      break;
	    case R.id.menu_discuss_all:
	      openBbs();
	      break;
	    case R.id.menu_jifen_all:
	      openJifen();
	      break;
	    case R.id.menu_kehutuiguang_all:
	      openKehu();
	      break;
	    case R.id.menu_driver_certification_all:
	      openDriverCertification();
	      break;
	    case R.id.menu_create_order_all:
	      createOrder();
	      // Returning here keeps the order form, which OrderHelper opens, from being followed by a
	      // fragment switch.
	      return;
	    case R.id.menu_param_set_all:
	      openSettings();
	      return;
	    case R.id.menu_charge_all:
	      openCharge();
	      break;
	    case R.id.menu_more_all:
	      openMore();
	      break;
	    case R.id.menu_add_order:
	      addOrder();
	      break;
	    case R.id.frament_model_all:
	      selectModelMode();
	      return;
	    case R.id.menu_agent_all:
	        selectAgentMode();
	      break;
	  	}
	 // Re-sends the current fragment to MainAct. For openers that only start an activity, the
	 // previous page is shown again. For openers that picked a new fragment, MainAct receives that
	 // fragment a second time.
	 switchFragment(this.currentFragment);
  }
  
  /** 
   * 高亮代理菜单项并打开代理页面
   *
   */
  public void selectAgentMode() {
	  // Resets the order, create-order, invitation, guide, certification, forum, charge, settings,
	  // more and report-style rows to their normal look before the agent row is highlighted.
	  orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
	    orderText.setTextColor(menuTextColor);
	    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
	    
	    createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
	    createOrderText.setTextColor(menuTextColor);
	    createOrderItem.setBackgroundResource(R.drawable.menu_item_sel);
	    
	    this.invitationIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
	    this.invitationText.setTextColor(this.menuTextColor);
	    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
	    
	    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
	    guideText.setTextColor(menuTextColor);
	    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
	    
	    this.certIcon.setImageResource(R.drawable.siji);
	    this.certText.setTextColor(this.menuTextColor);
	    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
	    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
	    this.discussText.setTextColor(this.menuTextColor);
	    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
	    
	    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
	    chargeText.setTextColor(menuTextColor);
	    chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
	    
	    this.paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
	    this.paramSetText.setTextColor(this.menuTextColor);
	    this.paramSetItem.setBackgroundResource(R.drawable.menu_item_sel);
	    
	    moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
	    moreText.setTextColor(menuTextColor);
	    moreItem.setBackgroundResource(R.drawable.menu_item_sel);
	    
	    modelIcon.setImageResource(R.drawable.pifu);
	    modelText.setTextColor(menuTextColor);
	    modelLayout.setBackgroundResource(R.drawable.menu_item_sel);
	    
	    // Unlike the other rows, the agent row is a RelativeLayout with separate icon and text
	    // views, and here it is painted as the selected one.
	    this.agentLayout.setBackgroundColor(this.menuItemClickBg);
	    this.agentIcon.setImageResource(R.drawable.mibiaodaili_after);
	    this.agentText.setTextColor(this.menuClickBg);
	    
	    // Requests the agent page without a title bar. Its URL comes from app state rather than a
	    // constant, so whatever sets agentUrl controls which page opens.
	    this.showTitle = false;
	    this.pageTitle = "咪表代理";
	    this.pageUrl = this.app.appState.agentUrl;
	    this.menuState = 1;
	    showHomeFragment();

  }
  
  /**
   * Highlights the report-style row and resets the others, then opens the chooser dialog. onClick
   * returns after this, so the main content is not switched.
   */
  private void selectModelMode() {
    orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
    orderText.setTextColor(menuTextColor);
    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
    createOrderText.setTextColor(menuTextColor);
    createOrderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.invitationIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
    this.invitationText.setTextColor(this.menuTextColor);
    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    guideText.setTextColor(menuTextColor);
    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
    this.certText.setTextColor(this.menuTextColor);
    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
    this.discussText.setTextColor(this.menuTextColor);
    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
    chargeText.setTextColor(menuTextColor);
    chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
    this.paramSetText.setTextColor(this.menuTextColor);
    this.paramSetItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    moreIcon.setImageResource(R.drawable.more);
    moreText.setTextColor(menuTextColor);
    moreItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    modelIcon.setImageResource(R.drawable.pifu_after);
    modelText.setTextColor(menuClickBg);
    modelLayout.setBackgroundColor(menuItemClickBg);
    
    agentLayout.setBackgroundResource(R.drawable.menu_item_sel);
    agentIcon.setImageResource(R.drawable.mibiaodaili);
    agentText.setTextColor(menuTextColor);
    
    // The row stays highlighted after the dialog closes. Any repaint back to normal is left to the
    // next opener.
    showModelDialog();
  }
  
  protected void showModelDialog() { 
	  // A new dialog is built only when none exists or the old one is no longer showing. A second
	  // tap while it is open does nothing.
	  if(modelDialog == null || !modelDialog.isShowing()){
	  modelDialog = new Dialog(this.context, R.style.NoTitleDialog);
	  LayoutInflater fromView =  LayoutInflater.from(this.context);
	  View view = fromView.inflate( R.layout.model_dialog, null);
	  TextView modelTv1 = (TextView)view.findViewById(R.id.model_tv1);
	  TextView modelTv2 = (TextView)view.findViewById(R.id.model_tv2);
	  TextView modelTv3 = (TextView)view.findViewById(R.id.model_tv3);
	  // Marks the stored style's option in the highlight color: style 1 marks the first option,
	  // style 2 the second, and any other value, including 3, marks the third.
	  if (MileageStore.getReportStyle(getActivity()) == 1) {
		  modelTv1.setTextColor(Color.parseColor("#02b0f0"));
	  }else if(MileageStore.getReportStyle(getActivity()) == 2) {
		  modelTv2.setTextColor(Color.parseColor("#02b0f0"));
	  }else {
		  modelTv3.setTextColor(Color.parseColor("#02b0f0"));
	  }
	  // Each option gets its own listener object that holds this fragment and all three option
	  // views, so a choice can recolor the options and act on the menu.
	  modelTv1.setOnClickListener(new FirstTabClickListener(this, modelTv1, modelTv2, modelTv3));
	  modelTv2.setOnClickListener(new SecondTabClickListener(this, modelTv1, modelTv2, modelTv3));
	  modelTv3.setOnClickListener(new ThirdTabClickListener(this, modelTv1, modelTv2, modelTv3));
	  modelDialog.setContentView(view);
	  Window dialogWindow =  modelDialog.getWindow(); 
	  WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	  Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
	  lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
	  // Height is a fixed 200 dp converted to pixels for this screen density, and width is 80
	  // percent of the display width, truncated to int. For example, a 1080-pixel-wide display
	  // gives 864.
	  lp.height = DriverUtils.dpToPx(context, 200.0F); // 高度设置为200dp
	  lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
	  dialogWindow.setAttributes(lp); 
	  // The dialog was just created, so this check passes and show() is called once per build.
	  if (!modelDialog.isShowing()) {
		  modelDialog.show();
	  }
	  }
  }
  

  /**
   * Writes the label for report style 1, 2 or 3 into the row. Any other stored value leaves the
   * existing text unchanged.
   */
  final void updateModelLabel() {
    if (MileageStore.getReportStyle(getActivity()) == 1) {
      modelText.setText("W模式");
    } else if (MileageStore.getReportStyle(getActivity()) == 2) {
      modelText.setText("E模式");
    }else if(MileageStore.getReportStyle(getActivity())  == 3){
      modelText.setText("D模式");
	}
  }
  
  /**
   * Highlights the certification row, resets the others and starts DriverRenZhengAct with a
   * slide-in-from-right transition. The content fragment does not change here.
   */
  private void openDriverCertification() {
    orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
    orderText.setTextColor(menuTextColor);
    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
    createOrderText.setTextColor(menuTextColor);
    createOrderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.invitationIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
    this.invitationText.setTextColor(this.menuTextColor);
    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    guideText.setTextColor(menuTextColor);
    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.certIcon.setImageResource(R.drawable.siji_after);
    this.certText.setTextColor(this.menuClickBg);
    this.certItem.setBackgroundColor(this.menuItemClickBg);
    
    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
    this.discussText.setTextColor(this.menuTextColor);
    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
    chargeText.setTextColor(menuTextColor);
    chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
    this.paramSetText.setTextColor(this.menuTextColor);
    this.paramSetItem.setBackgroundResource(R.drawable.menu_item_sel);
    moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
    moreText.setTextColor(menuTextColor);
    moreItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    modelIcon.setImageResource(R.drawable.pifu);
    modelText.setTextColor(menuTextColor);
    modelLayout.setBackgroundResource(R.drawable.menu_item_sel);
    
    agentLayout.setBackgroundResource(R.drawable.menu_item_sel);
    agentIcon.setImageResource(R.drawable.mibiaodaili);
    agentText.setTextColor(menuTextColor);
    
    // The intent is built from mainActivity, which onCreate cached from the host. The transition
    // is then applied on the current host activity.
    Intent localIntent = new Intent(this.mainActivity, DriverRenZhengAct.class);
    
    startActivity(localIntent);
    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }
  
  /**
   * Repaints only the icons and text colors of the rows it touches, not their backgrounds, then
   * shows orderListFragment. onClick's closing switch then sends that same fragment again.
   */
  private void selectUserMode()  {
    orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
    orderText.setTextColor(menuTextColor);
    kehuIcon.setImageResource(R.drawable.menu_kehutuiguang_bg_sel);
    kehuText.setTextColor(menuTextColor);
    
    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    guideText.setTextColor(this.menuTextColor);
    
    this.invitationIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    this.invitationText.setTextColor(this.menuTextColor);
    
    this.noticeIcon.setImageResource(R.drawable.menu_notice_bg_sel);
    this.noticeText.setTextColor(menuTextColor);
    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
    this.discussText.setTextColor(menuTextColor);
    this.jifenIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
    this.jifenText.setTextColor(menuTextColor);
    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
    chargeText.setTextColor(menuTextColor);
    moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
    moreText.setTextColor(menuTextColor);
    this.menuState = 1;
    switchFragment(this.orderListFragment);
    // The certification row is reset last, after the fragment switch. Its three lines can be moved
    // above the switch without changing which fragment is shown.
    this.certIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
    this.certText.setTextColor(this.menuTextColor);
    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
  }
  
  /**
   * Opens the order form directly through OrderHelper, with no highlight change and no
   * unfinished-order check.
   */
  private void addOrder()
  { 
    OrderHelper.openOrderAdd(this.mainActivity, this.context, this.app);
  }
  
  /**
   * Opens the order form only when app state reports no unfinished orders, and highlights the
   * create-order row in that case.
   */
  private void createOrder()
  {
	  // Any positive unfinishedOrderCount shows a long toast and returns, leaving the highlights
	  // and the current screen as they were.
	  if (this.app.appState.unfinishedOrderCount > 0) {
		  DriverUtils.showLongToast(getActivity(), "您有未完成订单，不能再次创建订单");
	  }else {
	    orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
	    orderText.setTextColor(menuTextColor);
	    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
	    this.createOrderIcon.setImageResource(R.drawable.chuangjian_after);
	    this.createOrderText.setTextColor(this.menuClickBg);
	    this.createOrderItem.setBackgroundColor(this.menuItemClickBg);
	    this.invitationIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
	    this.invitationText.setTextColor(this.menuTextColor);
	    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
	    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
	    guideText.setTextColor(this.menuTextColor);
	    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
	    this.certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
	    this.certText.setTextColor(this.menuTextColor);
	    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
	    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
	    this.discussText.setTextColor(this.menuTextColor);
	    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
	    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
	    this.chargeText.setTextColor(this.menuTextColor);
	    this.chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
	    this.paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
	    this.paramSetText.setTextColor(this.menuTextColor);
	    this.paramSetItem.setBackgroundResource(R.drawable.menu_item_sel);
	    this.moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
	    this.moreText.setTextColor(this.menuTextColor);
	    this.moreItem.setBackgroundResource(R.drawable.menu_item_sel);
	    OrderHelper.openOrderAdd(this.mainActivity, this.context, this.app); }
  }
  
  /**
   * Shows the fee template page. No row highlight changes, because this is called from code rather
   * than from a menu tap.
   */
  public void showRulesFragment()
  {
    switchFragment(this.rulesFragment);
  }
  
  /**
   * Shows the price setting page, the alternative to showRulesFragment, also without touching the
   * row highlights.
   */
  public void showRulesAltFragment()
  {
    switchFragment(this.rulesAltFragment);
  }
  
  /**
   * Highlights the settings row and starts FragAct through the cached context. onClick returns
   * after this, and unlike the other activity openers, no slide transition is applied.
   */
  public void openSettings()
  {
    orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
    orderText.setTextColor(menuTextColor);
    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
    createOrderText.setTextColor(menuTextColor);
    createOrderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.invitationIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
    this.invitationText.setTextColor(this.menuTextColor);
    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    guideText.setTextColor(menuTextColor);
    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
    this.certText.setTextColor(this.menuTextColor);
    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
    this.discussText.setTextColor(this.menuTextColor);
    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
    chargeText.setTextColor(menuTextColor);
    chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.paramSetIcon.setImageResource(R.drawable.shoufeishezhi_after);
    this.paramSetText.setTextColor(this.menuClickBg);
    this.paramSetItem.setBackgroundColor(this.menuItemClickBg);
    
    moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
    moreText.setTextColor(menuTextColor);
    moreItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    // The settings screen runs as its own activity, so the highlight set above stays on the menu
    // after the user returns from it.
    Intent localIntent = new Intent(this.context, FragAct.class);
    
    this.context.startActivity(localIntent);
  }
  
  /**
   * Highlights the charge row and resets the others, including the report-style and agent rows,
   * before opening the charge web page in WebViewCAct.
   */
  public void openCharge()
  { 
    orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
    orderText.setTextColor(menuTextColor);
    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
    createOrderText.setTextColor(menuTextColor);
    createOrderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.invitationIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
    this.invitationText.setTextColor(this.menuTextColor);
    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    guideText.setTextColor(menuTextColor);
    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
    this.certText.setTextColor(this.menuTextColor);
    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
    this.discussText.setTextColor(this.menuTextColor);
    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    chargeIcon.setImageResource(R.drawable.chongzhi_after);
    chargeText.setTextColor(menuClickBg);
    chargeItem.setBackgroundColor(menuItemClickBg);
    this.paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
    this.paramSetText.setTextColor(this.menuTextColor);
    this.paramSetItem.setBackgroundResource(R.drawable.menu_item_sel);
    moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
    moreText.setTextColor(menuTextColor);
    moreItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.modelIcon.setImageResource(R.drawable.pifu);
    this.modelText.setTextColor(this.menuTextColor);
    this.modelLayout.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.agentLayout.setBackgroundResource(R.drawable.menu_item_sel);
    this.agentIcon.setImageResource(R.drawable.mibiaodaili);
    this.agentText.setTextColor(this.menuTextColor);
    
    // The charge page opens in a separate activity, WebViewCAct, so its title, share setting
    // and URL go through app state rather than this fragment's page fields. They must be set
    // before startActivity.
    app.appState.webTitle = "充值";
    app.appState.webShareable = true;
    this.app.appState.webUrl = "http://m.mobileservice.example/m/w/charge/?source=zd_client";
    Intent localIntent = new Intent(this.context, WebViewCAct.class);
    
    this.context.startActivity(localIntent);
    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }
  
  /**
   * Highlights the more row, resets the other rows and shows infoFragment, which the class keeps
   * as one instance and reuses on every visit.
   */
  private void openMore() {
    orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
    orderText.setTextColor(menuTextColor);
    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
    createOrderText.setTextColor(menuTextColor);
    createOrderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.invitationIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
    this.invitationText.setTextColor(this.menuTextColor);
    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    guideText.setTextColor(menuTextColor);
    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
    this.certText.setTextColor(this.menuTextColor);
    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
    this.discussText.setTextColor(this.menuTextColor);
    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
    chargeText.setTextColor(menuTextColor);
    chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
    this.paramSetText.setTextColor(this.menuTextColor);
    this.paramSetItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    moreIcon.setImageResource(R.drawable.more_after);
    moreText.setTextColor(menuClickBg);
    moreItem.setBackgroundColor(menuItemClickBg);
    
    this.modelIcon.setImageResource(R.drawable.pifu);
    modelText.setTextColor(menuTextColor);
    modelLayout.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.agentLayout.setBackgroundResource(R.drawable.menu_item_sel);
    this.agentIcon.setImageResource(R.drawable.mibiaodaili);
    this.agentText.setTextColor(this.menuTextColor);
    
    switchFragment(this.infoFragment);
  }
  
  /**
   * Repaints the booking row group and shows cardFragment. The booking row itself gets no
   * highlight here, and its sibling rows are reset, including the certification row, which is
   * repainted last.
   */
  public void openYuyue()
  {
	  orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
	    orderText.setTextColor(menuTextColor);
	    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
	    
	    this.kehuIcon.setImageResource(R.drawable.menu_kehutuiguang_bg_sel);
	    this.kehuText.setTextColor(menuTextColor);
	    this.kehuItem.setBackgroundResource(R.drawable.menu_item_sel);
	    
	    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
	    guideText.setTextColor(menuTextColor);
	    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
	    
	    this.invitationIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
	    this.invitationText.setTextColor(this.menuTextColor);
	    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
	    
	    this.noticeIcon.setImageResource(R.drawable.menu_notice_bg_sel);
	    this.noticeText.setTextColor(menuTextColor);
	    this.noticeItem.setBackgroundResource(R.drawable.menu_item_sel);
	    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
	    this.discussText.setTextColor(menuTextColor);
	    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
	    this.jifenIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
	    this.jifenText.setTextColor(menuTextColor);
	    this.jifenItem.setBackgroundResource(R.drawable.menu_item_sel);
	    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
	    chargeText.setTextColor(menuTextColor);
	    chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
	    moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
	    moreText.setTextColor(menuTextColor);
	    moreItem.setBackgroundResource(R.drawable.menu_item_sel);
	    this.certIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
	    this.certText.setTextColor(menuTextColor);
	    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
	    switchFragment(this.cardFragment);
  }
  
  /**
   * Highlights the customer-promotion row with its pressed icon and shows hongbaoFragment, the
   * single instance kept in that field.
   */
  private void openKehu() {
    orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
    orderText.setTextColor(menuTextColor);
    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.kehuIcon.setImageResource(R.drawable.menu_kehutuiguang_pressed);
    this.kehuText.setTextColor(menuClickBg);
    this.kehuItem.setBackgroundColor(menuItemClickBg);
    
    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    guideText.setTextColor(menuTextColor);
    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.invitationIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    this.invitationText.setTextColor(this.menuTextColor);
    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.noticeIcon.setImageResource(R.drawable.menu_notice_bg_sel);
    this.noticeText.setTextColor(menuTextColor);
    this.noticeItem.setBackgroundResource(R.drawable.menu_item_sel);
    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
    this.discussText.setTextColor(menuTextColor);
    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
    this.jifenIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
    this.jifenText.setTextColor(menuTextColor);
    this.jifenItem.setBackgroundResource(R.drawable.menu_item_sel);
    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
    chargeText.setTextColor(menuTextColor);
    chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
    moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
    moreText.setTextColor(menuTextColor);
    moreItem.setBackgroundResource(R.drawable.menu_item_sel);
    this.certIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
    this.certText.setTextColor(menuTextColor);
    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    switchFragment(this.hongbaoFragment);
  }
  
  /**
   * Opens the driver forum in the shared web page route with the title bar hidden.
   */
  private void openBbs()
  {
	  // Clears the notice flag and promotion count first, so both badges are hidden before the
	  // page opens.
	  clearNotices();
    orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
    orderText.setTextColor(menuTextColor);
    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
    createOrderText.setTextColor(menuTextColor);
    createOrderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.invitationIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
    this.invitationText.setTextColor(this.menuTextColor);
    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    guideText.setTextColor(menuTextColor);
    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
    this.certText.setTextColor(this.menuTextColor);
    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.discussIcon.setImageResource(R.drawable.sijiluntan_after);
    this.discussText.setTextColor(this.menuClickBg);
    this.discussItem.setBackgroundColor(this.menuItemClickBg);
    
    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
    chargeText.setTextColor(menuTextColor);
    chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
    this.paramSetText.setTextColor(this.menuTextColor);
    this.paramSetItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
    moreText.setTextColor(menuTextColor);
    moreItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    modelIcon.setImageResource(R.drawable.pifu);
    modelText.setTextColor(menuTextColor);
    modelLayout.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.agentLayout.setBackgroundResource(R.drawable.menu_item_sel);
    this.agentIcon.setImageResource(R.drawable.mibiaodaili);
    this.agentText.setTextColor(this.menuTextColor);
    
    // These four fields must be set before showHomeFragment, which creates the new web fragment
    // that this request is meant for.
    this.showTitle = false;
    this.pageTitle = "司机论坛";
    this.pageUrl = "http://web.driverportal.example/bbs.php?notice=http%3A%2F%2Fbbs.driverportal.example%2Fforum.php%3Fmod%3Dforumdisplay%26fid%3D37";
    this.menuState = 1;
    showHomeFragment();
  }
  
  /**
   * Highlights the points row and opens the points mall web page. Unlike the forum and notice
   * pages, it keeps the title bar visible.
   */
  private void openJifen() {
    orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
    orderText.setTextColor(menuTextColor);
    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.kehuIcon.setImageResource(R.drawable.menu_kehutuiguang_bg_sel);
    this.kehuText.setTextColor(menuTextColor);
    this.kehuItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    guideText.setTextColor(menuTextColor);
    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.invitationIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    this.invitationText.setTextColor(this.menuTextColor);
    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.noticeIcon.setImageResource(R.drawable.menu_notice_bg_sel);
    this.noticeText.setTextColor(menuTextColor);
    this.noticeItem.setBackgroundResource(R.drawable.menu_item_sel);
    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
    this.discussText.setTextColor(menuTextColor);
    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
    this.jifenIcon.setImageResource(R.drawable.menu_jifen_pressed);
    this.jifenText.setTextColor(menuClickBg);
    this.jifenItem.setBackgroundColor(menuItemClickBg);
    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
    chargeText.setTextColor(menuTextColor);
    chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
    moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
    moreText.setTextColor(menuTextColor);
    moreItem.setBackgroundResource(R.drawable.menu_item_sel);
    this.certIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
    this.certText.setTextColor(menuTextColor);
    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.pageTitle = "积分商城";
    this.showTitle = true;
    this.pageUrl = "http://m.mobileservice.example/duiba/jump.php";
    this.menuState = 1;
    showHomeFragment();
  }
  
  /**
   * Opens the notice web page with the title bar hidden, after clearing the badges the same way
   * openBbs does.
   */
  private void openNotice()
  {
	clearNotices();
    orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
    orderText.setTextColor(menuTextColor);
    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.kehuIcon.setImageResource(R.drawable.menu_kehutuiguang_bg_sel);
    this.kehuText.setTextColor(menuTextColor);
    this.kehuItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    guideText.setTextColor(menuTextColor);
    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.invitationIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    this.invitationText.setTextColor(this.menuTextColor);
    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.noticeIcon.setImageResource(R.drawable.menu_notice_pressed);
    this.noticeText.setTextColor(menuClickBg);
    this.noticeItem.setBackgroundColor(menuItemClickBg);
    
    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
    this.discussText.setTextColor(menuTextColor);
    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
    this.jifenIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
    this.jifenText.setTextColor(menuTextColor);
    this.jifenItem.setBackgroundResource(R.drawable.menu_item_sel);
    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
    chargeText.setTextColor(menuTextColor);
    chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
    moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
    moreText.setTextColor(menuTextColor);
    moreItem.setBackgroundResource(R.drawable.menu_item_sel);
    this.certIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
    this.certText.setTextColor(menuTextColor);
    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.showTitle = false;
    this.pageTitle = "公告";
    // The notice URL is built by NoticeConfig from the application object, which is reached here
    // through the host MainAct rather than the cached app field.
    this.pageUrl = NoticeConfig.getNoticeUrl(((MainAct)this.context).app);
    this.menuState = 1;
    showHomeFragment();
  }
  
  /**
   * Highlights the service guide row and opens a fixed guide page in the web route with the title
   * bar shown.
   */
  private void openGuide() {
    orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
    orderText.setTextColor(menuTextColor);
    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
    createOrderText.setTextColor(menuTextColor);
    createOrderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.invitationIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
    this.invitationText.setTextColor(this.menuTextColor);
    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    guideIcon.setImageResource(R.drawable.fuwu_after);
    guideText.setTextColor(menuClickBg);
    guideItem.setBackgroundColor(menuItemClickBg);
    
    this.certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
    this.certText.setTextColor(this.menuTextColor);
    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
    this.discussText.setTextColor(this.menuTextColor);
    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
    chargeText.setTextColor(menuTextColor);
    chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
    this.paramSetText.setTextColor(this.menuTextColor);
    this.paramSetItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
    moreText.setTextColor(menuTextColor);
    moreItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.showTitle = true;
    this.pageTitle = "服务指南";
    this.pageUrl = "http://web.driverportal.example/static/solution.html";
    this.menuState = 1;
    showHomeFragment();
  }
  
  /**
   * Highlights the invitation row, resets the rest and starts InvitationActivity from the cached
   * mainActivity with a slide-in-from-right transition.
   */
  public void openInvitation()
  {
    orderIcon.setImageResource(R.drawable.menu_order_bg_sel);
    orderText.setTextColor(menuTextColor);
    orderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
    createOrderText.setTextColor(menuTextColor);
    createOrderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.invitationIcon.setImageResource(R.drawable.yaoqing);
    this.invitationText.setTextColor(this.menuClickBg);
    this.invitationItem.setBackgroundColor(this.menuItemClickBg);
    
    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    guideText.setTextColor(menuTextColor);
    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
    this.certText.setTextColor(this.menuTextColor);
    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
    this.discussText.setTextColor(this.menuTextColor);
    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
    chargeText.setTextColor(menuTextColor);
    chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
    this.paramSetText.setTextColor(this.menuTextColor);
    this.paramSetItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
    moreText.setTextColor(menuTextColor);
    moreItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    modelIcon.setImageResource(R.drawable.pifu);
    modelText.setTextColor(menuTextColor);
    modelLayout.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.agentLayout.setBackgroundResource(R.drawable.menu_item_sel);
    this.agentIcon.setImageResource(R.drawable.mibiaodaili);
    this.agentText.setTextColor(this.menuTextColor);
    
    Intent localIntent = new Intent(this.mainActivity, InvitationActivity.class);
    
    this.mainActivity.startActivity(localIntent);
    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }
  
  /**
   * Highlights the order row, resets every other row it lists and starts TabOrder. Afterwards
   * onClick sends currentFragment to MainAct again, so the page behind the order screen stays the
   * same.
   */
  public void openOrders()
  {
    orderIcon.setImageResource(R.drawable.menu_order_pressed);
    
    orderText.setTextColor(menuClickBg);
    
    orderItem.setBackgroundColor(menuItemClickBg);
    
    createOrderIcon.setImageResource(R.drawable.menu_create_order_bg_sel);
    createOrderText.setTextColor(menuTextColor);
    createOrderItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.invitationIcon.setImageResource(R.drawable.menu_yaoqing_bg_sel);
    this.invitationText.setTextColor(this.menuTextColor);
    this.invitationItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    guideIcon.setImageResource(R.drawable.menu_fuwuzhinan_bg_sel);
    guideText.setTextColor(menuTextColor);
    guideItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.certIcon.setImageResource(R.drawable.menu_siji_bg_sel);
    this.certText.setTextColor(this.menuTextColor);
    this.certItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.discussIcon.setImageResource(R.drawable.menu_discuss_bg_sel);
    this.discussText.setTextColor(this.menuTextColor);
    this.discussItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    chargeIcon.setImageResource(R.drawable.menu_charge_bg_sel);
    chargeText.setTextColor(menuTextColor);
    chargeItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.paramSetIcon.setImageResource(R.drawable.menu_param_set_bg_sel);
    this.paramSetText.setTextColor(this.menuTextColor);
    this.paramSetItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    moreIcon.setImageResource(R.drawable.menu_more_bg_sel);
    moreText.setTextColor(menuTextColor);
    moreItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    kehuIcon.setImageResource(R.drawable.menu_kehutuiguang_bg_sel);
    kehuText.setTextColor(menuTextColor);
    kehuItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.noticeIcon.setImageResource(R.drawable.menu_notice_bg_sel);
    this.noticeText.setTextColor(menuTextColor);
    this.noticeItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.jifenIcon.setImageResource(R.drawable.menu_jifen_bg_sel);
    this.jifenText.setTextColor(menuTextColor);
    this.jifenItem.setBackgroundResource(R.drawable.menu_item_sel);
    
    modelIcon.setImageResource(R.drawable.pifu);
    modelText.setTextColor(menuTextColor);
    modelLayout.setBackgroundResource(R.drawable.menu_item_sel);
    
    this.agentLayout.setBackgroundResource(R.drawable.menu_item_sel);
    this.agentIcon.setImageResource(R.drawable.mibiaodaili);
    this.agentText.setTextColor(this.menuTextColor);
    
    Intent localIntent = new Intent(this.context, TabOrder.class);
    
    this.context.startActivity(localIntent);
    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }
  
  /**
   * Records the fragment before checking the context, so currentFragment is updated even before
   * onCreate has cached a context. MainAct is asked to show the fragment only once context is set.
   */
  public void switchFragment(Fragment paramFragment)
  {
    this.currentFragment = paramFragment;
    if (this.context != null) {
      ((MainAct)this.context).switchFragment(paramFragment);
    }
  }
  
  /**
   * Shows the more page from code, without repainting any row.
   */
  public void showInfoFragment() {
    switchFragment(this.infoFragment);
  }
  
  /**
   * Each call replaces the stored web fragment with a fresh instance before switching, so the
   * previous web fragment is no longer held by this class.
   */
  public void showHomeFragment()
  {
    this.homeFragment = new WebViewFragment();
    switchFragment(this.homeFragment);
  }
  
  /**
   * With no bitmap held, an ImageLoadTask is queued on the app state thread pool and given this
   * fragment. With a bitmap already held, the handler only receives a message with this fixed
   * what-code.
   */
  public void loadAvatar() {
	  if (this.avatarBitmap == null) {
		  this.app.getAppState().threadPool.execute(new ImageLoadTask(this));
	  } else {
		  this.handler.sendEmptyMessage(101050);
	  }
  }
  
  /**
   * Puts the held bitmap into the header avatar view. It touches a view, so it has to run on the
   * main thread.
   */
  public void applyAvatar()
  {
    this.avatarView.setImageBitmap(this.avatarBitmap);
  }
  
  /**
   * Shows orderListFragment from code, the same target that selectUserMode picks after a tap.
   */
  public void showListFragment() {
    switchFragment(this.orderListFragment);
  }
  
  /**
   * Shows ordersFragment from code. No menu row in this class leads to it.
   */
  public void showOrdersFragment() {
    switchFragment(this.ordersFragment);
  }
  
  /**
   * Clears the stored notice flag and the promotion count, then hides both badge views. openBbs
   * and openNotice call this before opening their pages.
   */
  public void clearNotices()
  {
    CardSlotPrefs.setNeedShowNotice(this.app, this.context, false);
    DriverInfo localDriverInfo = this.app.getAppState().getPromotion();
    // The count is zeroed on the object app state returns, then passed back through setPromotion,
    // so the cleared value is saved through the app's own setter rather than only changed in
    // memory.
    localDriverInfo.promotionCount = 0L;
    this.app.getAppState().setPromotion(this.context, localDriverInfo);
    this.noticeNum.setVisibility(View.GONE);
    this.discussNum.setVisibility(View.GONE);
  }
}
