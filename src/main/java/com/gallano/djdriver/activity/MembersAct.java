/*
 * Membership purchase screen with three card tiers. On create it shows a non-cancelable dialog and
 * sends command 495 with the account id and token, using empty strings when there is no account.
 * onCoreMsg fills the three tiers from the reply through showMemberInfo. A pay button copies that
 * tier's price and product id into payAmount and payProductId; PayDialog then builds a payment URL
 * for the chosen method and runs an HttpTask on a new thread. A 498 success reply reloads the list
 * through refreshTask, whose 496 reply goes to the separate callback and refreshHandler.
 */
package com.gallano.djdriver.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.model.MemberShipInfo;
import com.gartetia.taxi.core.model.MemberShipItem;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.entity.DialogHelper;
import com.gallano.djdriver.util.ActivityTitleHelper;
import com.gallano.djdriver.widget.LayoutDialog;
import com.gallano.djmb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class MembersAct extends Root implements View.OnClickListener ,CoreListener{
	private ImageView labaImage;

	private TextView advNoteText;
	private LinearLayout vipNoteLayout;
	private ImageView yuekaImage;
	private TextView yuekaPriceText;
	private TextView yuekaContextText;
	private TextView yuekaYjText;  
	private RelativeLayout yuekaLayout;
	private TextView yuekaPayText;
	private ImageView bannianImage;
	private TextView bannianPriceText;
	private TextView bannianContextText;
	private TextView bannianYjText;
	private TextView bannianPayText;  
	private ImageView nianImage;
	private TextView nianPriceText;
	private TextView nianContextText;
	private TextView nianYjText;
	private TextView nianPayText;

	MainApp app;
	ProgressDialog progressDialog;
	private DisplayImageOptions imageOptions;
	private String tag=getClass().getSimpleName();
	MemberShipInfo memberInfo;
	private final int firstTier = 3;
	private final int secondTier = 4;
	IWXAPI wxApi;
	/**
	 * Set by onClick just before PayDialog opens and read when a payment method is picked, so each
	 * dialog pays for the tier tapped last.
	 */
	String payAmount; // 本次要支付的价格
	String payProductId;
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		app = (MainApp)getApplication();
		setContentView(R.layout.act_members);
		initViews(); // 初始化UI控件相关
		progressDialog.show();
		app.appData.executor.execute(loadTask);
	}
	
	/**
	 * Same membership query as loadTask, but sent as command 496 to callback instead of onCoreMsg,
	 * so the result reaches the screen through refreshHandler.
	 */
	Runnable refreshTask=new Runnable() {
		public void run() {
			String mID=app.getAppData().account!=null?app.getAppData().account.mID:"";
			String mToken=app.getAppData().account!=null?app.getAppData().account.token_str:"";
			String xml=PackageXml.getAvailableMemberShipXml(mID, mToken);
			CoreMessage cm=new CoreMessage(496);
			cm.data=xml;
			app.getAppData().csc.sendMessageWithCallback(cm, callback);
		}
	};

	Handler refreshHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Runs on the looper it was created on. The dialog is dismissed for any what value,
			// and only what 1 redraws from memberInfo.
			if(!MembersAct.this.isFinishing()) progressDialog.dismiss();
			if(msg.what==1){
				if(memberInfo!=null) showMemberInfo(memberInfo); // 回显会员级别
			}
		};
	};

	Runnable dismissTask=new Runnable() {
		public void run() {
			if(!MembersAct.this.isFinishing()) progressDialog.dismiss();
		}
	};

	/**
	 * Each call starts its own thread; nothing here waits for it or cancels it.
	 */
	protected void startRequest(String url) {
		HttpTask task=new HttpTask(this, url);
		new Thread(task).start();
	}

	// 选择支付方式对话框(支付宝,微信)
	class PayDialog extends LayoutDialog {

		public PayDialog(Context context, int layout) {
			super(context, layout);
		}

		@Override
		protected void findViewById() {
			
		}

		@Override
		protected void setEvents() {
			
		}

		@Override
		protected void initSize() {
			
		}
		
		@Override
		protected void setValues() {
			// Both views are looked up together so that each option's handlers can reset the other
			// option's background.
			final TextView alText=(TextView)getCustomView().findViewById(R.id.alipay);
			final TextView weText=(TextView)getCustomView().findViewById(R.id.wechatpay);
			// The touch handlers return false so the event still reaches the click listener; they
			// only swap backgrounds to mark the pressed option.
			alText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					alText.setBackgroundResource(R.drawable.pay_alipay_item_on);
					weText.setBackgroundResource(R.drawable.pay_wechat_item);
					return false;
				}
			});
			weText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					alText.setBackgroundResource(R.drawable.pay_alipay_item);
					weText.setBackgroundResource(R.drawable.pay_wechat_item_on);
					return false;
				}
			});
			alText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startRequest(app.payServiceUrl(payProductId, payAmount, "alipay"));
					dismiss(); 
					Toast.makeText(activityContext, "确认支付,请稍等...", Toast.LENGTH_LONG).show();
				}
			});
			weText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The WeChat URL gets an extra ismobile=1 parameter that the Alipay URL does
					// not.
					startRequest(app.payServiceUrl(payProductId, payAmount, "wechat")+"&ismobile=1");
					dismiss(); 
					Toast.makeText(activityContext, "正在启动微信客户端...", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	private void initViews() {
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("正加载中...");
		progressDialog.setCancelable(false);
		ActivityTitleHelper.initTitle(this, findViewById(R.id.title_all), "会员", 3);
		yuekaPayText = (TextView) findViewById(R.id.yueka_pay);
		yuekaPayText.setOnClickListener(this);
		yuekaLayout = (RelativeLayout) findViewById(R.id.yueka_rlay);
		labaImage = (ImageView) findViewById(R.id.laba);
		yuekaImage = (ImageView) findViewById(R.id.yueka_im);
		yuekaPriceText = (TextView) findViewById(R.id.yueka_price);
		yuekaContextText = (TextView) findViewById(R.id.yueka_context);
		bannianImage = (ImageView) findViewById(R.id.bannianka_im);
		bannianPriceText = (TextView) findViewById(R.id.bannianka_price);
		bannianContextText = (TextView) findViewById(R.id.bannianka_context);
		bannianPayText = (TextView) findViewById(R.id.bannianka_pay);
		bannianYjText = (TextView) findViewById(R.id.bannianka_yj);
		nianImage = (ImageView) findViewById(R.id.nianka_im);
		nianPriceText = (TextView) findViewById(R.id.nianka_price);
		nianContextText = (TextView) findViewById(R.id.nianka_context);
		nianPayText = (TextView) findViewById(R.id.nianka_pay);
		nianYjText = (TextView) findViewById(R.id.nianka_yj);
		advNoteText = (TextView) findViewById(R.id.adv_note);
		vipNoteLayout = (LinearLayout) findViewById(R.id.vip_note);
		bannianPayText.setOnClickListener(this);
		nianPayText.setOnClickListener(this);
		// Cleared again in onDestroy, so appData.membersAct points to this screen only while it
		// exists.
		app.getAppData().membersAct=this;
		yuekaYjText=(TextView)findViewById(R.id.yueka_yj);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		app.getAppData().membersAct=null;
		setContentView(R.layout.view_null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_driver_manager_tv:
			DialogHelper.callPhone(this, "01012345678");
			break;
	
		case R.id.back_btn:
			finish();
			break;
		case R.id.yueka_pay: // 点击月卡
			// Tiers map by position: item 0 feeds the yueka views, 1 the bannian views and 2 the
			// nian views. memberInfo must therefore hold at least three items before these buttons
			// are used.
			payAmount=memberInfo.items.get(0).price; // 记录要支付的金额
			payProductId=memberInfo.items.get(0).productId;
			showPayDialog();
			break;
		case R.id.bannianka_pay:
			payAmount=memberInfo.items.get(1).price; // 记录要支付的金额
			payProductId=memberInfo.items.get(1).productId;
			showPayDialog();
			break;
		case R.id.nianka_pay:
			payAmount=memberInfo.items.get(2).price; // 记录要支付的金额
			payProductId=memberInfo.items.get(2).productId;
			showPayDialog();
			break;
	
		default:
			break;
		}
	}

	// 显示支付方式对话框
	private void showPayDialog() {
		LayoutDialog payDialog=new PayDialog(activityContext,R.layout.pay_type_dialog);
		// Tapping outside closes the dialog without starting any request.
		payDialog.setCanceledOnTouchOutside(true);
		payDialog.show(); 
	}

	private Runnable loadTask = new Runnable() {

		@Override
		public void run() {
			String mID=app.getAppData().account!=null?app.getAppData().account.mID:"";
			String mToken=app.getAppData().account!=null?app.getAppData().account.token_str:"";
			String xml=PackageXml.getAvailableMemberShipXml(mID,mToken);
			CoreMessage sm=new CoreMessage(495);
			sm.data=xml;
			app.getAppData().csc.sendMessageWithCallback(sm, MembersAct.this);
		}
	};

	/**
	 * Receives 496 replies from refreshTask. A success replaces memberInfo before posting what 1;
	 * a failure posts what 0, so only the dialog is dismissed.
	 */
	CoreListener callback = new CoreListener() {
		@Override
		public void onCoreMsg(CoreMessage cm) {
			if (cm.status == 200) {
				memberInfo = (MemberShipInfo) cm.data;
				refreshHandler.sendEmptyMessage(1);
			} else {
				refreshHandler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * Shows msg.obj whatever the what value. For example, what 2 from a short 495 list shows the
	 * membership-info error text, and what 1 from a 498 failure shows the server message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(!MembersAct.this.isFinishing()) progressDialog.dismiss();
			Toast.makeText(activityContext, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onCoreMsg(CoreMessage sm) {
		if (sm.cmd == 495) {
			if (sm.status == 200) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						memberInfo = (MemberShipInfo) sm.data;
						// Fewer than three items cannot fill the three tiers, so the handler
						// dismisses the dialog and shows an error instead; memberInfo still keeps
						// the short list.
						if (memberInfo.items.size() < 3) {
							handler.obtainMessage(2, "无法获取到正确的会员信息！")
									.sendToTarget();
							return;
						}
						showMemberInfo(memberInfo);
						if(!MembersAct.this.isFinishing()) progressDialog.dismiss();
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!MembersAct.this.isFinishing()) progressDialog.dismiss();
						Toast.makeText(activityContext, "获取会员信息失败\n" + sm.message, Toast.LENGTH_LONG).show();
					}
				});
			}
		} else if (sm.cmd == 498) {
			if (sm.status == 200) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!MembersAct.this.isFinishing()) progressDialog.dismiss();
						Toast.makeText(activityContext, "购买成功", Toast.LENGTH_LONG).show();
						// After a purchase the list is fetched again, so the screen reflects the
						// new membership.
						app.appData.executor.execute(refreshTask);
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!MembersAct.this.isFinishing()) progressDialog.dismiss();
						handler.obtainMessage(1, sm.message).sendToTarget();
					}
				});
			}
		}
	}
	
	// 显示会员卡信息
	protected void showMemberInfo(MemberShipInfo r) {
		advNoteText.setText(r.advNote + "      " + r.advNote);
		// Only indexes 0 to 2 are drawn; any further items are ignored.
		for (int i = 0; i < r.items.size(); i++) {
			MemberShipItem item=r.items.get(i);
			if(i==0){
				// originalPrice must be empty or an integer string, since parseInt throws on
				// anything else. "" or "0" hides the original price, while "30" shows 原价30元.
				if (TextUtils.isEmpty(item.originalPrice)
						|| Integer.parseInt(item.originalPrice) == 0) {
					yuekaYjText.setText("");
				} else {
					yuekaYjText.setText("原价" + item.originalPrice + "元");
				}
				yuekaPriceText.setText(item.price + "元");
				yuekaContextText.setText(r.items.get(i).title + r.items.get(i).desc);
				ImageLoader.getInstance().displayImage(r.items.get(i).imageUrl,
						yuekaImage, imageOptions);// 显示图片
				
			}
			else if(i==1){
				if (TextUtils.isEmpty(item.originalPrice)
						|| Integer.parseInt(item.originalPrice) == 0) {
					bannianYjText.setText("");
				} else {
					bannianYjText.setText("原价" + item.originalPrice + "元");
				}
				bannianPriceText.setText(r.items.get(i).price + "元");
				bannianContextText.setText(r.items.get(i).title + r.items.get(i).desc);
				ImageLoader.getInstance().displayImage(r.items.get(i).imageUrl,
						bannianImage, imageOptions);
			}
			else if(i==2){
				if (TextUtils.isEmpty(item.originalPrice)
						|| Integer.parseInt(item.originalPrice) == 0) {
					nianYjText.setText("");
				} else {
					nianYjText.setText("原价" + item.originalPrice + "元");
				}
				nianPriceText.setText(r.items.get(i).price + "元");
				nianContextText.setText(r.items.get(i).title + r.items.get(i).desc);
				ImageLoader.getInstance().displayImage(r.items.get(i).imageUrl, nianImage);
			}
		}
		
		// An empty notes list leaves the earlier note rows in place; a non-empty list replaces
		// them all with one inflated row per note.
		if(r.notes.size()>0){
			vipNoteLayout.removeAllViews();
			for (int i = 0; i < r.notes.size(); i++) {
				View view=LayoutInflater.from(activityContext).inflate(R.layout.vipnote_item, null);
				TextView vipNoteItemText=(TextView)view.findViewById(R.id.vip_note_item);
				vipNoteItemText.setText(r.notes.get(i));
				vipNoteLayout.addView(view);
			}
		}
	}
}
