/*
 * Shows the driver's chat conversations as a list grouped under day headers. Each resume (unless
 * an exit was requested) clears the list, shows a non-cancellable progress dialog and runs
 * loadRunnable on a new thread to fill the conversations map. showConversations then builds one
 * row per entry in key order. Rows whose sender name is unknown are kept in pendingMsgViews for
 * refreshUserNames to complete. The per-recipient name and avatar views are filled by
 * fillUserInfo, either at once when every profile is cached or after avatarRunnable runs on the
 * shared thread pool.
 */
package com.gallano.djdriver.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.chat.ChatMessage;
import com.gallano.djdriver.util.BitmapLoadTask;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;
import com.driver.info.model.UserProfile;
import com.driver.info.api.data.UserBrief;
import com.easemob.chatuidemo.utils.MsgUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;
import com.gallano.djdriver.model.DriverUtils;

/**
 * <p>
 * 消息
 * </p>
 */
public class MsgActivity extends Activity
{
	private final String	tag	= getClass().getSimpleName();

	private ProgressDialog	progressDialog;
	private final String	loadingMessage	= "数据加载中，请稍等...";
	private LinearLayout	listLayout;
	private TextView		noMsgText, refreshText;
	private Button			backButton;

	MainApp					app;

	private final int		typeOne			= 1, typeTwo = 2, typeThree = 3, typeFour = 4, typeFive = 5;

	/**
	 * Key prefix before "_" is Long.MAX_VALUE minus the message time, so a newer message has a
	 * smaller prefix. While prefixes have the same digit count, string order matches numeric
	 * order, and the TreeMap yields the newest entries first.
	 */
	TreeMap<String, ChatMessage>	conversations	= new TreeMap<String, ChatMessage>();
	/**
	 * Name and avatar views keyed by recipient id; a later row for the same id replaces the
	 * earlier one. Both maps are cleared on each rebuild.
	 */
	HashMap<String, TextView>		userNameViews	= new HashMap<String, TextView>();
	HashMap<String, ImageView>		avatarViews		= new HashMap<String, ImageView>();
	// 存储尚未获得用户名的消息视图
	HashMap<String, TextView>		pendingMsgViews	= new HashMap<String, TextView>();
	/**
	 * Recipient ids seen while building rows; ensureUserInfo checks each of them against the
	 * profile cache.
	 */
	HashSet<String>					userIds			= new HashSet<String>();

	Runnable						loadRunnable	= new MsgLoadConversationsRunnable( this );
	Handler						handler			= new MsgRefreshHandler( this );

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		app = (MainApp) getApplication();
		// The window feature is requested before onPrepare and setContentView, because Android
		// rejects requestWindowFeature once content has been set.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		onPrepare();
		setContentView( R.layout.act_msg );
		initViews();
	}

	/**
	 * 在设置布局前做准备工作的钩子，默认为空
	 */
	public void onPrepare()
	{
		// empty
	}

	/**
	 * 初始化界面
	 */
	public void initViews()
	{
		listLayout = (LinearLayout) findViewById( R.id.msg_ll );
		noMsgText = (TextView) findViewById( R.id.no_msg_tv );
		noMsgText.setVisibility( View.GONE );
		refreshText = (TextView) findViewById( R.id.msg_refresh_tv );
		refreshText.setVisibility( View.GONE );
		refreshText.setOnClickListener( refreshListener );
		backButton = (Button) findViewById( R.id.back_btn );
		backButton.setOnClickListener( new MsgBackClickListener( this ) );
		progressDialog = new ProgressDialog( this );
		progressDialog.setCancelable( false );
		progressDialog.setMessage( loadingMessage );
	}

	private View.OnClickListener	refreshListener	= new MsgRefreshClickListener( this );

	@Override
	public void onResume()
	{
		super.onResume();
		if ( app.appState.exitRequested )
		{
			finish();
		}
		else
		{
			loadConversations();
		}
	}

	/**
	 * 获取所有消息
	 */
	void loadConversations()
	{
		// 清除界面
		listLayout.removeAllViews();
		// The map is emptied before the loader thread starts, so rows from the previous load are
		// not shown again.
		conversations.clear();
		// 更新
		progressDialog.show();
		try
		{
			new Thread( loadRunnable ).start();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	protected void showConversations()
	{
		userNameViews.clear();
		avatarViews.clear();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: rows fill the width and take their own
		// height.
		LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams( -1, -2 );
		itemLp.setMargins( 0, DriverUtils.dpToPx( this, 0.0F ), 0, 0 );
		LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams( -1, -2 );
		// timeStr holds the day of the last header added. dateStr is overwritten with hour:minute
		// later in each pass but reset to the day before the next comparison.
		String timeStr = "", dateStr = "";
		Iterator<Map.Entry<String, ChatMessage>> it = conversations.entrySet().iterator();
		if ( it.hasNext() )
		{
			noMsgText.setVisibility( View.GONE );
			refreshText.setVisibility( View.GONE );
			while ( it.hasNext() )
			{
				Map.Entry<String, ChatMessage> entry = it.next();
				ChatMessage m = entry.getValue();
				String id = m.message.getTo();
				userIds.add( id );
				String[] parts = entry.getKey().split( "_" );
				// Turns the key prefix back into the message time. For example, a prefix of
				// Long.MAX_VALUE minus 5000 gives a time of 5000.
				Long l = Long.valueOf( parts[0] );
				long time = Long.MAX_VALUE - l;
				dateStr = TimeUtil.formatMonthDay( time );
				// A header is added only when the day differs from the previous row's, so
				// consecutive rows from one day share a single header.
				if ( !dateStr.equals( timeStr ) )
				{
					TextView timeTv = (TextView) getLayoutInflater().inflate( R.layout.msg_conversion_item_time, null );
					timeTv.setText( dateStr );
					listLayout.addView( timeTv, timeLp );
					timeStr = dateStr;
				}
				RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate( R.layout.msg_conversion_item, null );
				TextView unameTv = (TextView) itemLayout.findViewById( R.id.user_tv );
				userNameViews.put( id, unameTv );
				TextView dateTv = (TextView) itemLayout.findViewById( R.id.msg_time_tv );
				dateStr = TimeUtil.formatHourMinute( time );
				dateTv.setText( dateStr );
				TextView brocastTv = (TextView) itemLayout.findViewById( R.id.msg_tv );
				// The sender's brief may be an empty placeholder while a background fetch runs;
				// the empty-name check below registers such rows for a later update.
				UserBrief user = getUserInfo( m.message.getFrom() );
				String type = MsgUtil.getWeidaijiaMsgType( m.message );
				if ( TextUtils.isEmpty( type ) )
				{
					brocastTv.setText( MsgUtil.getDisMsg( user.name, m.message ) );
				}
				else
				{
					// Typed messages other than "grab_order" leave the text view unset. For
					// "grab_order", the shown text comes from the partner_msg field of the JSON
					// "data" attribute, and a parse failure is only logged.
					if ( type.equals( "grab_order" ) )
					{
						try
						{
							JSONObject json = new JSONObject( m.message.getStringAttribute( "data" ) );
							String text = json.getString( "partner_msg" );
							text = MsgUtil.getDisContent( text );
							brocastTv.setText( user.name + ":" + text );
						}
						catch ( Exception e )
						{
							e.printStackTrace();
						}
					}
				}
				if ( TextUtils.isEmpty( user.name ) )
				{
					// Key is recipient id, "_", sender id; refreshUserNames splits on "_" and
					// takes part 1 as the sender to look up.
					pendingMsgViews.put( id + "_" + m.message.getFrom(), brocastTv );
				}
				if ( MsgUtil.isMsgOnlyToChengKe( m.message ) )
				{
					// When MsgUtil.isMsgOnlyToChengKe is true the row stays, but its message text
					// is hidden.
					brocastTv.setVisibility( View.GONE );
				}
				// The message is stored as the row tag so the shared itemClickListener can tell
				// which conversation was tapped.
				itemLayout.setTag( m );
				ImageView avatarIv = (ImageView) itemLayout.findViewById( R.id.avatar_iv );
				avatarViews.put( id, avatarIv );
				itemLayout.setOnClickListener( itemClickListener );
				listLayout.addView( itemLayout, itemLp );
			}
			// Runs only when at least one row was built; an empty map shows the no-message and
			// refresh views instead.
			ensureUserInfo();
		}
		else
		{
			// 没有消息
			listLayout.addView( noMsgText, itemLp );
			noMsgText.setVisibility( View.VISIBLE );
			listLayout.addView( refreshText, itemLp );
			refreshText.setVisibility( View.VISIBLE );
		}
		// Closes the loader in both branches; the dialog cannot be dismissed by the user while
		// loading.
		progressDialog.cancel();
	}

	private UserBrief getUserInfo(	String id )
	{
		// An empty brief is returned when the sender is not cached, so the caller sees no name
		// until the background fetch fills the cache.
		UserBrief brief = new UserBrief();
		if ( app.getAppState().cache.userBriefs.containsKey( id ) )
		{
			brief = app.getAppState().cache.userBriefs.get( id );
		}
		else
		{
			// 后台获取用户信息
			final String fetchId = id;
			try
			{
				new Thread( new Runnable()
				{
					@Override
					public void run()
					{
						// Locking on loadUserRunnable makes setting pendingUserId and running the
						// fetch one step. Concurrent lookups from this method therefore take turns
						// and cannot replace each other's id during a run.
						synchronized ( loadUserRunnable )
						{
							pendingUserId = fetchId;
							loadUserRunnable.run();
						}
					}
				} ).start();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
		return brief;
	}

	private Runnable			loadUserRunnable	= new MsgFetchRunnable( this );

	String				pendingUserId;

	ResultListener userListener = new MsgDataListener( this );

	Handler				userHandler		= new MsgSyncHandler( this );

	private void ensureUserInfo()
	{
		boolean noUser = false;
		// Stops at the first recipient without a cached profile; one miss is enough to send the
		// whole fetch to the thread pool.
		for ( String id : userIds )
		{
			if ( !app.appState.cache.userProfiles.containsKey( id ) )
			{
				noUser = true;
				break;
			}
		}
		if ( noUser )
		{
			app.appState.threadPool.execute( avatarRunnable );
		}
		else
		{
			fillUserInfo();
		}
	}

	Runnable					avatarRunnable	= new MsgFetchUnreadRunnable( this );

	ResultListener				profileListener	= new MsgConversationListener( this );

	Handler						profileHandler	= new MsgActivityHandler( this );

	protected synchronized void refreshUserNames()
	{
		HashSet<String> set = new HashSet<String>();
		// Each sender found in the brief cache gets its name put in front of the row's current
		// text. A row built as ":text" with an empty name becomes "name:text".
		for ( Map.Entry<String, TextView> entry : pendingMsgViews.entrySet() )
		{
			String id = entry.getKey().split( "_" )[1];
			if ( app.getAppState().cache.userBriefs.containsKey( id ) )
			{
				UserBrief u = app.getAppState().cache.userBriefs.get( id );
				entry.getValue().setText( u.name + entry.getValue().getText() );
				set.add( entry.getKey() );
			}
		}
		// Keys are removed after the loop, because removing them while iterating the entry set
		// would throw ConcurrentModificationException.
		for ( String k : set )
		{
			pendingMsgViews.remove( k );
		}
	}

	final void fillUserInfo()
	{
		Set<Map.Entry<String, TextView>> entries = userNameViews.entrySet();
		for ( Map.Entry<String, TextView> entry : entries )
		{
			String uid = entry.getKey();
			UserProfile user = app.appState.cache.userProfiles.get( uid );
			// Ids with no cached profile keep their current text and default avatar.
			if ( user != null )
			{
				entry.getValue().setText( user.name );
				// Each filled row starts its own BitmapLoadTask for the profile's avatar URL.
				new BitmapLoadTask( avatarViews.get( uid ) ).execute( user.avatar );
			}
		}
	}

	View.OnClickListener itemClickListener = new MsgItemClickListener( this );

}
