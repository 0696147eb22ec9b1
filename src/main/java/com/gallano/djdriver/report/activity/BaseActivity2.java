/*
 * Loads the order whose id TrackStore holds from the local unreported-order store, and closes with
 * a toast if there is none. If the order is found, OrderLoadRunnable sends an editOrder request on
 * the app thread pool. OrderReplyListener passes the server time from a 200 reply to
 * checkSystemTime, which posts message 3001 to TimeErrorHandler so the blocking clock dialog is
 * shown on the handler's thread. The onResume and onPause pair take and give back the keyguard and
 * wake locks. bindViews attaches small listener classes that reach back through this activity's
 * package-visible fields.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.activity.Root;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.util.AppUtil;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djdriver.widget.HtmlMessageDialog;
import com.gallano.djmb.R;
import com.easemob.chatuidemo.utils.MsgUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base screen for an order being reported. It loads the order named in TrackStore and keeps the
 * device awake and unlocked while the screen is in front.
 */
public class BaseActivity2 extends Root {
	Context context;
	public com.gallano.djdriver.model.OrderInfo order;
	private TextView unreadView;
	private KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * Static, so one value is shared by every instance in the process and stays set after a screen
	 * closes; RemarkClickListener2 shows the remark dialog only once it is true.
	 */
	public static boolean remarkLoaded;
	public MainApp app;
	private UnreportedOrderStore orderManager;
	private PowerManager.WakeLock wakeLock;
	private Runnable orderLoader;
	com.app.net.api.ResultListener coreListener;
	public Handler handler;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, which
	 * for a framework-created activity is the main thread.
	 */
	public BaseActivity2(){
		wakeLock = null;
		keyguardLock = null;
		orderLoader = new OrderLoadRunnable(this);
		coreListener = new OrderReplyListener(this);
		handler = new TimeErrorHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		context = this;
		app = (MainApp)getApplication();
		
        orderManager = new UnreportedOrderStore(this);

		// Integer.valueOf throws if the stored id is not a decimal integer, before the null-order
		// check below is reached.
		int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(context));
		
		// The lookup needs both the driver's userId and the order id, so an order stored under
		// another account comes back null.
		order = orderManager.getByOrderId(app.getAppState().driverAccount.userId, orderId);

		// finish() does not return from onCreate; the else branch is what keeps the load request
		// from running without an order.
		if(order == null){
			Toast.makeText(context, "获取订单失败", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			app.appState.threadPool.execute(orderLoader);
		}
	}

	public void onDataReady(){
		
	}

	@Override
	public void onResumeHook() {

	}

	@Override
    public void onResume() {
        super.onResume();
        // Locks come first, then the subclass hook, then the badge refresh; the badge stays
        // untouched until bindViews has set unreadView.
        acquireLocks();
        onResumeHook();
        updateUnreadCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseLocks();
    }
    
    /**
     * A recent timestamp does nothing; otherwise the time goes through the handler as a boxed Long
     * that showTimeErrorDialog unboxes.
     */
    public void checkSystemTime(long time){
		if(!TimeUtil.isRecentTimestamp(time)){
			Message msg = new Message();
			msg.what = 3001;
			msg.obj = Long.valueOf(time);
			handler.sendMessage(msg);
		}
    }
    
    public void bindViews(){
    	Button contactBtn = (Button)findViewById(R.id.contact_btn);
    	if(contactBtn != null){    		
    		if(order == null){
    			Toast.makeText(context, "获取订单失败", Toast.LENGTH_SHORT).show();
     			finish();
     			return;
    		}
    		// sourceRemark doubles as the chat group id for ContactClickListener2 and the key for
    		// the unread count, so without it the button is greyed and given a no-op listener.
    		if(!TextUtils.isEmpty(order.sourceRemark)){
		    	contactBtn.setOnClickListener(new ContactClickListener2(this));	    		
    		}else{
    			contactBtn.setTextColor(Color.parseColor("#C8C8C8"));
    			contactBtn.setOnClickListener(new EmptyClickListener3(this));
    		}
    	}
        
        unreadView = (TextView)findViewById(R.id.msg_unread_v);
        TextView phoneV = (TextView)findViewById(R.id.phone_v);
        if(phoneV != null){
        	// The label changes on primaryItems being non-null only.
        	if(order.primaryItems != null){
        		phoneV.setText("组长电话");
        	}else{
        		phoneV.setText("电话");
        	}
	        phoneV.setOnClickListener(new PhoneClickListener2(this));
        }
        View remarkV = findViewById(R.id.beizhu_v);
        if(remarkV != null){
        	remarkV.setOnClickListener(new RemarkClickListener2(this));
        }
        View userNameV = findViewById(R.id.contact_user_name_v);
        if(userNameV != null){
        	((TextView)userNameV).setText("客户: " + order.passengerName);
        }
    }

    /** Dismisses the keyguard if it is showing and keeps the screen on. */
    private void acquireLocks(){
        //ACQUIRE KEYGUARD LOCK
        KeyguardManager keyguardManager = null; 
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // A new keyguard lock is made on each resume and replaces the previous one; it is disabled
        // only while the keyguard is showing.
        keyguardLock = keyguardManager.newKeyguardLock("ReportBaseAct.Lock");
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            keyguardLock.disableKeyguard();         
        } 
        //ACQUIRE WAKE LOCK
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                            this.getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseLocks(){
        if(keyguardLock != null){
            KeyguardManager keyguardManager = null; 
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                keyguardLock.reenableKeyguard();
            } 
        }
        // If the lock is not held, the field is left non-null and acquireLocks will not create
        // another.
        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
            wakeLock = null;
        }
    }
    
    private void updateUnreadCount(){
    	if(!AppUtil.isAppInForeground(context)){
    		return;
    	}
        if(unreadView != null){
        	// The count is read for the chat group named by sourceRemark; zero or less hides the
        	// badge.
        	int count = MsgUtil.getUnreadMsgCount(order.sourceRemark);
        	if(count > 0){
        		unreadView.setVisibility(View.VISIBLE);
            	unreadView.setText(String.valueOf(count));
        	}else{
        		unreadView.setVisibility(View.GONE);
        	}
        }
    }

    
	protected void showTimeErrorDialog(Message msg){
		// The server time is in seconds and Date takes milliseconds, so a ts of 2 becomes 2000 ms;
		// formatting uses the default locale and time zone.
		long ts = (Long)msg.obj;
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		String time = format.format(new Date(ts * 1000));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the only way out is the button, which opens the date settings and
		// finishes this screen.
		builder.setTitle("手机时间错误，无法报单")
			   .setMessage("当前正确时间为" + time + "，请访问“设定”→“日期和时间”选择自动日期和时间")
			   .setPositiveButton("确定", new DateSettingsClickListener2(this))
               .setCancelable(false)
               .create().show();
	}

	public void showRemarkDialog(){
    	HtmlMessageDialog remarkPop = new HtmlMessageDialog(context, R.style.SelfReportDlg, order.remark);
        remarkPop.setCancelable(false);
        // Showing a dialog for a finishing activity can fail with a bad window token, so it is
        // shown only while the activity is live and the remark is non-empty.
        if(!TextUtils.isEmpty(order.remark) && !isFinishing()){
            remarkPop.show();
        }
	}
}
