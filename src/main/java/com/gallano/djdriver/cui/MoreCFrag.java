/*
 * Builds the "More" settings screen. onViewCreated wires every row to one shared
 * MoreClickListener, which leads into the protected open, show and toggle methods here, and fills
 * the rows from the app-wide MainApp data. Partner configuration arriving through onCoreMsg is
 * saved into that shared data, and the status text refresh is handed to mainHandler. Voice prompt
 * and driving mode changes are written back at once through PromoHelper and ThemeHelper. context,
 * app and mainAct are set only in onCreate, and the row views only in onViewCreated, so the other
 * methods depend on both having run.
 */
package com.gallano.djdriver.cui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gallano.djdriver.activity.AccountCenter;
import com.gallano.djdriver.activity.ModifyPsd;
import com.gallano.djdriver.activity.ReportOrderAct;
import com.gallano.djdriver.activity.TabLocationEx;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.helper.ActivityTitleHelper;
import com.gallano.djdriver.entity.DialogHelper;
import com.gallano.djdriver.util.ProtocolChecker;
import com.gallano.djdriver.util.PromoHelper;
import com.gallano.djdriver.util.ThemeHelper;
import com.gallano.djmb.R;
import com.cf.update.UpdateListener;
import com.cf.update.UpdateManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreCFrag extends Fragment implements CoreListener{

	final String tag = getClass().getSimpleName();
	private TextView driverManagerNameView,driverManagerTimeView;
	Context context;
	MainApp app;
	MainAct mainAct;
	/**
	 * True from checkVersionUpdate until the progress dialog is cancelled; the cancel listener set
	 * in onViewCreated is what clears it.
	 */
	private boolean checkingUpdate = false;
	ProgressDialog progressDialog;
	private RelativeLayout modelLayout;
	private TextView modelText;
	private View wxLoginView;
	private TextView wxLoginText;
	private LinearLayout voicePromptLayout;
	/**
	 * Reset to false at the start of every update check in checkVersionUpdate.
	 */
	boolean updateFlag = false;
	Dialog modelDialog;
	/**
	 * Bitmaps are held by soft reference so the runtime can reclaim them under memory pressure;
	 * the map is emptied in onDestroy.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    private TextView workStatusText;
    private View paramSetView;
    private View guideView;
    
    /**
     * Message code that onCoreMsg posts and mainHandler matches to refresh the work status text.
     */
    private final int refreshWhat = 99;
    WorkStatusFrag workStatusFrag = new WorkStatusFrag();
    public Fragment placeholderFragment = new Fragment();
    public Fragment webViewFragment = new WebViewFrag();
    /**
     * One instance is shared by every row wired in onViewCreated and by the mode dialog options;
     * it is constructed with this fragment.
     */
    View.OnClickListener clickListener = new MoreClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The casts assume the host activity is MainAct and the application is MainApp; any other
		// host throws ClassCastException here.
		context = getActivity();
		app = (MainApp)getActivity().getApplication();
		mainAct = (MainAct)getActivity();
		// Registers the listener that receives the outcome of UpdateManager.checkUpdate;
		// updateListener is already set because field initialisers run before onCreate.
		UpdateManager.setListener(updateListener);
		
	
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Runs on every resume, after onViewCreated has created wxLoginText, so the binding row
		// reflects the current account data each time the screen returns.
		updateBindText();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_more, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        ActivityTitleHelper.setupTitle(this.getActivity(), view, "更多", 1);
		view.findViewById(R.id.more_version_all).setOnClickListener(clickListener);
		view.findViewById(R.id.more_map_all).setOnClickListener(clickListener);
		view.findViewById(R.id.more_password_all).setOnClickListener(clickListener);
		view.findViewById(R.id.more_aboutus_all).setOnClickListener(clickListener);
		view.findViewById(R.id.more_xieyi_all).setOnClickListener(clickListener);
		view.findViewById(R.id.menu_account_center_all).setOnClickListener(clickListener);
		wxLoginView = view.findViewById(R.id.wx_login_all);
		wxLoginView.setOnClickListener(clickListener);
		// For appType 2 the agreement row stays wired but is hidden; the manual report row below
		// is handled the same way.
		if(MainApp.appType==2){
			view.findViewById(R.id.more_xieyi_all).setVisibility(View.GONE);
		}

		voicePromptLayout = (LinearLayout) view.findViewById(R.id.voice_prompt_tv);
		voicePromptLayout.setOnClickListener(clickListener);
		
		view.findViewById(R.id.more_driver_manager_all).setOnClickListener(clickListener);
		view.findViewById(R.id.more_custom_service_all).setOnClickListener(clickListener);	
		view.findViewById(R.id.more_jiebanhuicheng_all).setOnClickListener(clickListener);
		view.findViewById(R.id.more_manul_report_all).setOnClickListener(clickListener);
		view.findViewById(R.id.more_ewm_all).setOnClickListener(clickListener);

		if(MainApp.appType==2){
			view.findViewById(R.id.more_manul_report_all).setVisibility(View.GONE);
		}
		
		view.findViewById(R.id.more_logout_all).setOnClickListener(clickListener);
		// Built once per view; checkVersionUpdate reuses it, so that method cannot run before this
		// point.
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		// Cancelling the dialog only clears checkingUpdate; the UpdateManager check itself is not
		// stopped here.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if(checkingUpdate){
					checkingUpdate = false;
				}
				
			}

		});
		((TextView)view.findViewById(R.id.more_version)).setText(app.appInfo.versionName);
		driverManagerNameView = (TextView)view.findViewById(R.id.more_driver_manager_name);
		// Shows the contact data cached in app.appData, which onCoreMsg refreshes whenever
		// incoming partner configuration carries a contact block.
		driverManagerNameView.setText(app.appData.managerName);
		driverManagerTimeView = (TextView)view.findViewById(R.id.more_driver_manager_time);
		driverManagerTimeView.setText(app.appData.managerTime);
		
		modelLayout = (RelativeLayout) view.findViewById(R.id.more_model_all);
		modelText = (TextView) view.findViewById(R.id.model_tv);
		modelLayout.setOnClickListener(clickListener);
		
		workStatusText = (TextView) view.findViewById(R.id.work_status);
		View workStatusRefreshView = view.findViewById(R.id.work_status_refresh);
		workStatusRefreshView.setOnClickListener(clickListener);
		View workStatusAllness = view.findViewById(R.id.status_all);
		workStatusAllness.setOnClickListener(clickListener);
		
		paramSetView = view.findViewById(R.id.menu_param_set_all);//设置参数
		guideView = view.findViewById(R.id.menu_fuwuzhinan_all);//服务指南
		paramSetView.setOnClickListener(clickListener);
		guideView.setOnClickListener(clickListener);

		//微信绑定部分
	    wxLoginText = (TextView) view.findViewById(R.id.wx_login);

		// A voicePrompt of "0" means off; any other value, including null, shows the on
		// background.
		if("0".equals(app.getAppData().voicePrompt))
			voicePromptLayout.setBackgroundResource(R.drawable.guan);
		else
			voicePromptLayout.setBackgroundResource(R.drawable.kai);
		
		updateModelText();
		
		initStatusText();
	}
	
	private void initStatusText(){
		// With statusFlag 1 the normal-status text is set first, then updateWorkStatusText
		// replaces it whenever the work status is ONLINE, WORKING or OFFLINE; for any other status
		// the first text stays.
		if(app.appData.statusFlag == 1)
			workStatusText.setText("状态正常");
		updateWorkStatusText();
	}
	
	final void updateModelText(){
		// Modes 1, 2 and 3 each map to one label; any other stored mode leaves the label from the
		// layout unchanged.
		if(ThemeHelper.getMode(getActivity()) == 1){
			modelText.setText("微代驾模式");
		}else if(ThemeHelper.getMode(getActivity()) == 2){
			modelText.setText("e代驾模式");
		}else if(ThemeHelper.getMode(getActivity()) == 3){
			modelText.setText("滴滴代驾模式");
		}
	}

	//更新微信登陆的menu项
	public void updateBindText(){
		// An empty or null out_name means no bound account and shows the bind prompt; otherwise
		// the row is made unclickable and shows the bound name.
		if(TextUtils.isEmpty(app.getAppData().account.out_name)){
			wxLoginText.setText("绑定微信账号/去绑定");
		} else {
			wxLoginView.setClickable(false);
			wxLoginText.setText("已绑定 - "+app.getAppData().account.out_name);
		}
	}
	
	final void openAccountCenter() {
		Intent intent = new Intent(context, AccountCenter.class);
		startActivity(intent);
	}
	
	/**
	 * 检查软件更新 
	 */
	protected void checkVersionUpdate(){
		// The flags are set and the dialog shown before the check starts, so the state is already
		// in place when updateListener reports back.
		checkingUpdate = true;
		updateFlag = false;
		progressDialog.setMessage("正在检查版本更新...");
		progressDialog.show();
		UpdateManager.checkUpdate(context, true);
	}
	
	protected void toggleVoicePrompt(){
		// Flips between "0" (off) and "1" (on), switching the background to match, then persists
		// the new value through PromoHelper.
		if("0".equals(app.getAppData().voicePrompt)){
			voicePromptLayout.setBackgroundResource(R.drawable.kai);
			app.getAppData().voicePrompt = "1";
		}else{
			voicePromptLayout.setBackgroundResource(R.drawable.guan);
			app.getAppData().voicePrompt = "0";
		}
		PromoHelper.saveVoicePrompt(context, app.getAppData().voicePrompt);
	}
	
	protected void showModelDialog(){
		// A fresh dialog is built only when none is showing, so repeated taps cannot stack
		// dialogs; a dismissed dialog is rebuilt from scratch on the next call.
		if(modelDialog == null || !modelDialog.isShowing()){
			modelDialog = new Dialog(context, R.style.NoTitleDialog);
			LayoutInflater lif = LayoutInflater.from(context);
			View dialogView = lif.inflate(R.layout.model_dialog, null);
			
			final TextView modelvTextView1 = (TextView) dialogView.findViewById(R.id.model_tv1);
			final TextView modelvTextView2 = (TextView) dialogView.findViewById(R.id.model_tv2);
			final TextView modelvTextView3 = (TextView) dialogView.findViewById(R.id.model_tv3);
			
			modelvTextView1.setOnClickListener(clickListener);
			modelvTextView2.setOnClickListener(clickListener);
			modelvTextView3.setOnClickListener(clickListener);
			
			// The current mode gets the highlight colour; any mode other than 1 or 2 highlights
			// the third option.
			if(ThemeHelper.getMode(getActivity()) == 1){
				modelvTextView1.setTextColor(Color.parseColor("#02b0f0"));
			}else if(ThemeHelper.getMode(getActivity()) == 2){
				modelvTextView2.setTextColor(Color.parseColor("#02b0f0"));
			}else{
				modelvTextView3.setTextColor(Color.parseColor("#02b0f0"));
			}
			
			// Each option recolours all three choices, updates the row label, stores its mode
			// number (1, 2 or 3) and closes the dialog; its label text matches the one
			// updateModelText shows for that mode.
			modelvTextView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String themeString = "微代驾模式";
					modelvTextView1.setTextColor(Color.parseColor("#02b0f0"));
					modelvTextView2.setTextColor(Color.parseColor("#999999"));
					modelvTextView3.setTextColor(Color.parseColor("#999999"));
					modelText.setText(themeString);
					ThemeHelper.setMode(getActivity(),1);
					if(modelDialog != null)
						modelDialog.dismiss();
				}
			});
			
			modelvTextView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String themeString = "e代驾模式";
					modelvTextView2.setTextColor(Color.parseColor("#02b0f0"));
					modelvTextView1.setTextColor(Color.parseColor("#999999"));
					modelvTextView3.setTextColor(Color.parseColor("#999999"));
					modelText.setText(themeString);
					ThemeHelper.setMode(getActivity(),2);
					if(modelDialog != null)
						modelDialog.dismiss();
										
				}
			});
			
			modelvTextView3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String themeString = "滴滴代驾模式";
					modelvTextView3.setTextColor(Color.parseColor("#02b0f0"));
					modelvTextView2.setTextColor(Color.parseColor("#999999"));
					modelvTextView1.setTextColor(Color.parseColor("#999999"));
					modelText.setText(themeString);
					ThemeHelper.setMode(getActivity(),3);
					if(modelDialog != null)
						modelDialog.dismiss();
					
				}
			});
			
			modelDialog.setContentView(dialogView);
			
			Window dialogWindow = modelDialog.getWindow();
			dialogWindow.getAttributes();
			Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams p = dialogWindow.getAttributes();// 获取对话框当前的参数值
			// Height is fixed at 200 dp and width is 80% of the screen, e.g. a 1080 px wide
			// display gives an 864 px wide dialog.
			p.height = DialogHelper.dpToPx(context, 200.0F); // 高度设置为200dp
			p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
			dialogWindow.setAttributes(p);
			
			if(!modelDialog.isShowing())
				modelDialog.show();
		}
	}
	
	@SuppressLint("NewApi")
	protected void openReportOrder(){
		startActivity(new Intent(context, ReportOrderAct.class));
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	@SuppressLint("NewApi")
	protected void openLocation(){//打开定位界面
		app.appData.locationRequested = true;
		startActivity(new Intent(context, TabLocationEx.class));
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	protected void showCustomerService() {
		Toast.makeText(context, "如有问题请咨询客服QQ：123456789。", Toast.LENGTH_SHORT).show();;
	}

	protected void callContact(){
		// Dials the manager phone from app.appData, which onCoreMsg overwrites whenever a contact
		// block arrives.
		DialogHelper.callPhone(context, app.appData.managerPhone);
	}
	
	/**
	 * Fills the shared webPage of MainAct and then calls showPage, so WebViewFrag reads this title
	 * and URL when its view is created; tabIndex 2 is the tab its close and back buttons switch
	 * to.
	 */
	protected void openServiceAgreement() {
	    ((MainAct) context).webPage.title = "服务协议";
		((MainAct) context).webPage.url = ProtocolChecker.getAgreementUrl(context, app.appData.account.mMobile);

		((MainAct) context).webPage.pageFlag = false;
		((MainAct) context).webPage.tabIndex = 2;
		((MainAct) context).webPage.showPage();
	}
	
	/**
	 * Same flow as openServiceAgreement but with a bundled asset page; WebViewFrag still appends
	 * uid and mobile to it when the user is logged in.
	 */
	protected void openAboutUs(){
		((MainAct) context).webPage.title = "关于我们";
		((MainAct) context).webPage.pageFlag = false;
		((MainAct) context).webPage.url = "file:///android_asset/about.html";
		((MainAct) context).webPage.tabIndex = 2;
		((MainAct) context).webPage.showPage();
	}//关于我们界面
	
	
	@SuppressLint("NewApi")
	protected void openModifyPassword(){
		startActivity(new Intent(context, ModifyPsd.class));
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Neither button does anything beyond closing the dialog.
	 */
	protected void showPendingDialog() {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("敬请期待")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
	
	/**
	 * Only the positive button acts, through LogoutConfirmListener constructed with this fragment;
	 * cancel just closes the dialog.
	 */
	protected void confirmLogout() {
		new AlertDialog.Builder(context)
		.setTitle("提示")
		.setMessage("确定要退出登录？")
		.setPositiveButton("确定", new LogoutConfirmListener(this))
		.setNegativeButton("取消", null)
		.show();
	}
	
	/**
	 * Initialised with the other fields before onCreate, which registers it with UpdateManager.
	 */
	UpdateListener updateListener = new MoreUpdateListener(this);

	@Override
	public void onDestroy(){
		super.onDestroy();
		bitmapCache.clear();
		System.gc();
    

	}

	@Override
	public void onCoreMsg(CoreMessage msg) {
		// Only type 424 with status 200 is handled; every other core message is ignored.
		if (msg.type == 424 && msg.status == 200) {

				// 驾驶员当前状态
				CEDJDataBox rcvBox = (CEDJDataBox) msg.data;
				// With no new promotions (zero or less) the incoming title and URL are replaced by
				// the stored ones before saving.
				if(rcvBox.mPartnerConfig.mNewPromotions <= 0){
					rcvBox.mPartnerConfig.mTitle = app.getAppData().getPartnerConfig().mTitle;
					rcvBox.mPartnerConfig.mUrl = app.getAppData().getPartnerConfig().mUrl;
				}

				// The reason lists are copied into new ArrayLists so app data does not share the
				// received lists; a null list here throws NullPointerException.
				app.appData.cancelReasons = new ArrayList<>(rcvBox.mPartnerConfig.cancel_reasons);
				app.appData.parkingCancelReasons = new ArrayList<>(rcvBox.mPartnerConfig.parking_cancel_reasons);
				
				// Contact fields are replaced only when a contact block is present; otherwise the
				// previous manager data stays.
				if(rcvBox.mPartnerConfig.contact != null){
					app.appData.managerName = rcvBox.mPartnerConfig.contact.name;
					app.appData.managerTime = rcvBox.mPartnerConfig.contact.time;
					app.appData.managerPhone = rcvBox.mPartnerConfig.contact.phone;
				}
				// The stored promotion count is added to the received one before saving, e.g. 2
				// received plus 3 stored saves 5; with 0 received, 3 is saved along with the
				// stored title and URL.
				rcvBox.mPartnerConfig.mNewPromotions += app.getAppData().getPartnerConfig().mNewPromotions;
				app.getAppData().onlineTime = rcvBox.mPartnerConfig.mOnlineTime;
				app.getAppData().saveOnlineTime(context);
				app.getAppData().savePartnerConfig(context, rcvBox.mPartnerConfig);
				app.getAppData().saveMoney(context, rcvBox.mPartnerConfig.mMoney);
				app.getAppData().saveScore(context, rcvBox.mPartnerConfig.mScore);
				app.getAppData().saveTotalIncome(context, rcvBox.mPartnerConfig.mTotalIncome);
				app.getAppData().saveIncome(context, rcvBox.mPartnerConfig.mIncome);
				app.getAppData().saveLevel(context, rcvBox.mPartnerConfig.mLevel);
				
				// An empty audit_status keeps the previous value, while max_money is always
				// overwritten.
				if(!TextUtils.isEmpty(rcvBox.mPartnerConfig.audit_status))
					app.appData.auditStatus = rcvBox.mPartnerConfig.audit_status;
				app.appData.maxMoney = rcvBox.mPartnerConfig.max_money;
				// Broadcast after all values are saved, so receivers of
				// driver_status_update_action read the updated data.
				context.sendBroadcast(new Intent("driver_status_update_action"));

				//异步处理
				Message message = new Message();
				message.what = refreshWhat;
				mainHandler.sendMessage(message);
		}
	}
	
	/**
	 * Created during field initialisation with no explicit Looper, so it binds to the looper of
	 * the thread that constructs the fragment.
	 */
	private Handler mainHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case refreshWhat:
		    	updateWorkStatusText();
				break;
			default:
				break;			
			}
			
			super.handleMessage(msg);
		}
	};
	
	final void updateWorkStatusText(){
		// isAdded guards against touching views after the fragment has left its activity, since a
		// handler message can arrive late; statuses other than ONLINE, WORKING and OFFLINE leave
		// the text unchanged.
		if (isAdded()) {
			
			if(app.getAppData().getWorkStatus().equals("ONLINE")){
				workStatusText.setText("空闲中");
			}else if(app.getAppData().getWorkStatus().equals("WORKING")){
				workStatusText.setText("服务中");
			}else if(app.getAppData().getWorkStatus().equals("OFFLINE")){
				workStatusText.setText("已下班");
			}
		}
	}
	
	/*************分享***************/

	private UMShareListener shareListener = new  UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(context,"分享成功啦",Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context,platform+" 分享失败啦",Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context,platform+" 分享取消了",Toast.LENGTH_SHORT).show();
		}
	};

}
