/*
 * Driver center screen showing income, orders, rating, score, info fee and online time, with links
 * to web pages for income detail, score detail and top-up. onViewCreated colours the labels, looks
 * up the value views and wires one shared click listener. It then fills score, info fee and online
 * time from local app data. Each time the fragment resumes, it shows a progress dialog and queues
 * a partner-info task and a stats task on the shared executor. updatePartnerInfo dismisses that
 * dialog and fills the rest from partnerInfo, which must already be assigned. The open methods set
 * title, back flag, URL and entry code on the activity's pageSwitcher, then ask it to show the web
 * page.
 */
package com.gallano.djdriver.cui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.djentity.CEDJPartnerInfo;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.ui.ActivityTitleHelper;
import com.gallano.djmb.R;

public class DriverCenterFrag extends Fragment {
	private Context context;
	MainApp app;
	private LinearLayout driverLevelLayout;
	private TextView commentView;
	private TextView goodCommentView;
	private TextView totalIncomeView, todayIncomeView, totalOrderView;
	TextView todayOrderView;
	private TextView xinxiFeeView, jifenView, zhundianView, xiaodanView, onlineTimeView;
	private TextView jiedanNumView, jiedanShuduView;
	
	private ProgressDialog progressDialog;
	
	private final String tag = getClass().getSimpleName();
	
	/**
	 * Null until assigned; updatePartnerInfo reads it with no null check.
	 */
	CEDJPartnerInfo partnerInfo;
	
	/**
	 * The colour applied to every label view in onViewCreated.
	 */
	private int textColor = Color.WHITE;
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		this.context = getActivity();
		this.app = ( MainApp ) getActivity().getApplication();
		
		// Built once here and shown again on every onResume, so it is not recreated per visit.
		progressDialog = new ProgressDialog( this.context );
		progressDialog.setCancelable( true );
		progressDialog.setMessage("请稍候");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.frag_driver_center, container, false );
	    return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Works because context was set to getActivity() in onCreate.
		ActivityTitleHelper.setupTitle( ( Activity ) this.context, view, "司机中心", 1 );
		
		((TextView)view.findViewById(R.id.total_income_info)).setTextColor(textColor); 					
		((TextView)view.findViewById(R.id.today_income_info)).setTextColor(textColor); 					
		((TextView)view.findViewById(R.id.total_order_info)).setTextColor(textColor); 					
		((TextView)view.findViewById(R.id.today_order_info)).setTextColor(textColor); 					
		((TextView)view.findViewById(R.id.good_comment)).setTextColor(textColor); 					
		((TextView)view.findViewById(R.id.xinxi_fee_info)).setTextColor(textColor); 					
		((TextView)view.findViewById(R.id.jifen_info)).setTextColor(textColor);
		((TextView)view.findViewById(R.id.zhundian_info)).setTextColor(textColor);
		((TextView)view.findViewById(R.id.xiaodan_info)).setTextColor(textColor);
		((TextView)view.findViewById(R.id.online_time_info)).setTextColor(textColor);
		((TextView)view.findViewById(R.id.jiedan_num_info)).setTextColor(textColor);
		((TextView)view.findViewById(R.id.jiedan_shudu_info)).setTextColor(textColor);
		 				
		this.totalIncomeView = ( TextView ) view.findViewById( R.id.total_income );
		this.todayIncomeView = ( TextView ) view.findViewById( R.id.today_income );
		this.totalOrderView = ( TextView ) view.findViewById( R.id.total_order );
		this.todayOrderView = ( TextView ) view.findViewById( R.id.today_order );
		this.commentView = ( TextView ) view.findViewById( R.id.comment );
		this.goodCommentView = ( TextView ) view.findViewById( R.id.good_comment );
		this.xinxiFeeView = ( TextView ) view.findViewById( R.id.xinxi_fee );
		this.jifenView = ( TextView ) view.findViewById( R.id.jifen );
		this.zhundianView = ( TextView ) view.findViewById( R.id.zhundian );
		this.xiaodanView = ( TextView ) view.findViewById( R.id.xiaodan );
		this.onlineTimeView = ( TextView ) view.findViewById( R.id.online_time );
		this.jiedanNumView = ( TextView ) view.findViewById( R.id.jiedan_num );
		this.jiedanShuduView = ( TextView ) view.findViewById( R.id.jiedan_shudu );
		this.driverLevelLayout = ( LinearLayout ) view.findViewById( R.id.driver_level_ll );
		
		// All five click targets share one listener instance, which tells them apart by the
		// clicked view.
		bindClickListeners( view );
		
		// Fills only values already held in app data, so these three fields show immediately,
		// before any task finishes.
		updateStats();
	}
	
	private void bindClickListeners( View view ) {
		view.findViewById( R.id.total_income_all ).setOnClickListener( this.clickListener );
		view.findViewById( R.id.comment_all ).setOnClickListener( this.clickListener );
		view.findViewById( R.id.xinxi_fee_all ).setOnClickListener( this.clickListener );
		view.findViewById( R.id.jifen_all ).setOnClickListener( this.clickListener );
		view.findViewById( R.id.total_income_arrow ).setOnClickListener( this.clickListener );
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Shown on every resume; updatePartnerInfo is the method here that dismisses it.
		progressDialog.show();
		// Both tasks go on the same executor in this order; whether they overlap depends on that
		// executor.
		app.appData.executor.execute( this.loadPartnerTask );
		app.appData.executor.execute( this.loadStatsTask );
	}
	
	/**
	 * Expects at least five ImageView children in the layout. For star 3.6, floor is 3: indices 0
	 * to 2 are on, index 3 is half because 0.6 >= 0.5, and index 4 is off. For 3.4, index 3 is off
	 * instead.
	 */
	protected void showStars( LinearLayout layout, double star ) {
		for( int i = 0; i < 5; i ++ ) {
			if( i < ( int ) Math.floor( star ) ) {
				((ImageView ) layout.getChildAt( i )).setImageResource( R.drawable.star_on );
			} else if( i == ( int ) Math.floor( star ) ) {
				// Only the fractional part decides the half star, and only for the one star at
				// index floor(star).
				if( ( star - Math.floor( star ) ) >= 0.5 ) {
					((ImageView ) layout.getChildAt( i )).setImageResource( R.drawable.star_half );
				} else {
					((ImageView ) layout.getChildAt( i )).setImageResource( R.drawable.star_off );
				}
			} else {
				((ImageView ) layout.getChildAt( i )).setImageResource( R.drawable.star_off );
			}
		}
	}
		
	protected void updatePartnerInfo() {
			
		// Dismissed before any field is read, so the dialog closes even if a later line throws.
		this.progressDialog.dismiss();
			
		this.commentView.setText( "客户评价" + this.partnerInfo.total_evalutes + "个" );
		this.goodCommentView.setText( "好评率" + this.partnerInfo.good_evalute_percent + "%" );
		this.zhundianView.setText( "" + this.partnerInfo.ontime_order );
		this.xiaodanView.setText( "" + this.partnerInfo.cancel_order );
		this.jiedanNumView.setText( "" + this.partnerInfo.total_orders );
		this.jiedanShuduView.setText( "" + this.partnerInfo.speed );
		showStars( this.driverLevelLayout, this.partnerInfo.level );
		
		this.todayIncomeView.setText(this.partnerInfo.today_income);
		this.totalIncomeView.setText("" + this.partnerInfo.total_income);
		this.totalOrderView.setText("" + this.partnerInfo.total_orders);
	}
	
	/**
	 * These initializers run at construction and capture this fragment. They are reused on every
	 * resume rather than created per load.
	 */
	private Runnable loadStatsTask = new DriverStatsTask( this );
	private Runnable loadPartnerTask = new DriverPartnerTask( this );
	
	private void updateStats(){
		// Score gets a "分" suffix.
		this.jifenView.setText( app.appData.getScore() + "分" );
		// Formatted to one decimal place with the default locale, plus a "元" suffix.
		this.xinxiFeeView.setText( String.format( "%.1f", app.appData.getInfoFee() ) + "元" );
		// The float cast applies before the division, so 5400 seconds gives 1.5 and shows "1.5h"
		// instead of truncating to 1.
		this.onlineTimeView.setText( String.format( "%.1f", ( float ) app.getDriverStatus().onlineSeconds / 3600 ) + "h" );
	}
	
	// 收入明细
	protected void openIncomeDetail() {
		((MainAct)this.context).pageSwitcher.webTitle = "收入明细";
		((MainAct)this.context).pageSwitcher.webShowBack = true;
		((MainAct)this.context).pageSwitcher.webUrl = "http://www.company.example/m/w/income.php?source=ZD";
		((MainAct)this.context).pageSwitcher.webEntry = 4;
		((MainAct)this.context).pageSwitcher.showWebPage();
	}
	
	// 积分明细
	protected void openScoreDetail(){
			((MainAct)this.context).pageSwitcher.webTitle = "积分明细";
			((MainAct)this.context).pageSwitcher.webShowBack = true;
			((MainAct)this.context).pageSwitcher.webUrl = "http://www.company.example/m/w/score.php";
			((MainAct)this.context).pageSwitcher.webEntry = 4;
			((MainAct)this.context).pageSwitcher.showWebPage();
	}
	
	// 充值
	protected void openCharge(){
		((MainAct)this.context).pageSwitcher.webTitle = "充值";
		((MainAct)this.context).pageSwitcher.webShowBack = true;
		((MainAct)this.context).pageSwitcher.webUrl = "http://m.company.example/m/w/charge/?source=zd_client&is_alipay_app=1";
		((MainAct)this.context).pageSwitcher.webEntry = 4;
		((MainAct)this.context).pageSwitcher.showWebPage();
	}
	
	// 切换到主界面
	protected void openMainPage(){
		((MainAct)this.context).pageSwitcher.showMainPage();
	}
	
	/**
	 * Built at construction with this fragment, like the handler and click listener below.
	 */
	CoreListener callback = new DriverCenterCoreListener( this );
	
	Handler handler = new DriverCenterHandler( this );
	
	// 实现点击事件
	View.OnClickListener clickListener = new DriverCenterClickListener( this );
}
