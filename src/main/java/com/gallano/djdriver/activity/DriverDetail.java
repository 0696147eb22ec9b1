/*
 * Shows one driver's profile, passed in through the driver_detail extra, and the comments left on
 * that driver. onCreate reads the extra in initData, fills the header views from it in initViews,
 * then starts a DetailTask. The task sends a comments request and waits on its worker thread until
 * the onCoreMsg callback stores the reply. Back on the UI side, it hands the returned messages to
 * CommentAdapter, which copies them and posts its refresh through handler. initData must run
 * before initViews, because every header line reads driverInfo.
 */
package com.gallano.djdriver.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djmb.R;
import com.driver.info.model.ActionMessage;
import com.driver.info.model.OrderState;
import com.driver.info.model.UserProfile2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DriverDetail extends Root {
	private TextView nameTv;
	private TextView statusTv;
	private TextView idCardTv;
	private TextView timesTv;
	private TextView yearTv;
	private TextView hometownTv;
	private TextView companyTv;
	private Button callBtn;
	
	private ProgressBar loadingBar;
	private PullToRefreshListView commentList;

	private CommentAdapter commentAdapter;
	/**
	 * Created when the activity object is constructed, before onCreate runs; CommentAdapter posts
	 * its refresh tasks through it.
	 */
	Handler handler = new DriverDetailHandler(this);

	/**
	 * Paging counters; initData starts them at page 1 of 1 with zero items.
	 */
	private long currentPage, pageCount, totalCount;
	UserProfile2 driverInfo;

	private MainApp app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_driver_detail);

		// Order matters: initViews reads driverInfo and attaches commentAdapter, and both are set
		// here.
		initData();
		initViews();
		
		// The empty Void array becomes the task's params array itself, so the cast to Void[] in
		// doInBackground succeeds.
		new DetailTask().execute(new Void[0]);
	}

	private void initData() {
		currentPage = 1;
		pageCount = 1;
		totalCount = 0;
		commentAdapter = new CommentAdapter(this);

		app = (MainApp) getApplication();
		
		// Without this extra driverInfo stays null, and initViews dereferences it straight away,
		// so callers must supply it.
		if (getIntent().hasExtra("driver_detail")) {
			driverInfo = (UserProfile2) getIntent().getExtras().get(
					"driver_detail");
		}
	}

	/**
	 * 初始化界面
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		TitleBar.setupActivityTitle(this, findViewById(R.id.title_all), "司机信息 ",
				3);

		nameTv = (TextView) findViewById(R.id.name_tv);
		nameTv.setText(driverInfo.name);

		statusTv = (TextView) findViewById(R.id.status_tv);
		// The match ignores case, so ONLINE or Online also shows as idle, and isBack 1 adds the
		// return-trip note. Any status other than online or working keeps the layout's text and
		// colour.
		if (driverInfo.status.equalsIgnoreCase("online")) {
			if (driverInfo.isBack == 1) {
				statusTv.setText("空闲(结伴返程)");
			} else {
				statusTv.setText("空闲");
			}
			statusTv.setTextColor(getResources().getColor(R.color.green));
		} else if (driverInfo.status.equalsIgnoreCase("working")) {
			statusTv.setText("服务中");
			statusTv.setTextColor(getResources().getColor(R.color.red));
		}

		long i, starO, halfO;
		// Full stars are the whole part of the score, and a half star is shown when the fraction
		// is at least 0.5. For 3.7, starO is 3 and halfO is 1, giving three lit stars, one half
		// and one dim; for 3.2 the fourth star is dim instead.
		starO = (int) Math.floor(driverInfo.levelScore);
		if (driverInfo.levelScore >= (Math.floor(driverInfo.levelScore) + 0.5)) {
			halfO = 1;
		} else {
			halfO = 0;
		}

		LinearLayout l = (LinearLayout) findViewById(R.id.level_ll);
		// Always adds exactly five stars. A score of 5 or more fills all five, and only the star
		// at index starO can be a half.
		for (i = 0; i != 5; i++) {
			if (i < starO) {
				ImageView iv = new ImageView(this);
				iv.setImageResource(R.drawable.star_on_25);
				l.addView(iv);
			} else {
				if (i == starO) {
					ImageView iv = new ImageView(this);
					if (halfO != 0) {
						iv.setImageResource(R.drawable.star_half_25);
					} else {
						iv.setImageResource(R.drawable.star_off_25);
					}
					l.addView(iv);
				} else {
					ImageView iv = new ImageView(this);
					iv.setImageResource(R.drawable.star_off_25);
					l.addView(iv);
				}
			}
		}

		idCardTv = (TextView) findViewById(R.id.idcard_tv);
		idCardTv.setText("驾照:" + driverInfo.idCard);

		timesTv = (TextView) findViewById(R.id.times_tv);
		timesTv.setText(String.format("代驾:%d次", driverInfo.orderCount));

		yearTv = (TextView) findViewById(R.id.year_tv);
		yearTv.setText(String.format("驾龄:%d年", driverInfo.year));

		hometownTv = (TextView) findViewById(R.id.hometown_tv);
		hometownTv.setText("籍贯:" + driverInfo.domicile);

		companyTv = (TextView) findViewById(R.id.company_tv);
		// Hidden when the value is null or empty, so no bare label is shown.
		if ((driverInfo.company == null) 
				|| (driverInfo.company.length() == 0)) {
			companyTv.setVisibility(View.GONE);
		} else {
			companyTv.setText("所属公司:" + driverInfo.company);
			companyTv.setVisibility(View.VISIBLE);
		}
		
		callBtn = (Button) findViewById(R.id.call_btn);
		// Unlike the status text above, only the exact spellings online/ONLINE and working/WORKING
		// match here. An online driver gets a click handler unless the phone is empty or equals
		// the fixed number; in those cases the button is hidden. A working driver only gets the
		// working background, with no handler, and other statuses leave the button as laid out.
		if (driverInfo.status.equals("online") || driverInfo.status.equals("ONLINE")) {
			if (TextUtils.isEmpty(driverInfo.phone) || driverInfo.phone.equals("4000000000")) {
				callBtn.setVisibility(View.GONE);
			} else {
				callBtn.setBackgroundResource(R.drawable.available_bg);
				callBtn.setOnClickListener(new DriverDetailClickListener(this));
			}
		} else if (driverInfo.status.equals("working") || driverInfo.status.equals("WORKING")) {
			callBtn.setBackgroundResource(R.drawable.working);
		}
		
		loadingBar = (ProgressBar) findViewById(R.id.loading_pb);
		commentList = (PullToRefreshListView) findViewById(R.id.comment_plv);
		// Pull-to-refresh and reaching the last item are routed to their own listener classes,
		// each given this activity.
		commentList.setOnRefreshListener(new DriverDetailRefreshListener(this));
		commentList.setOnLastItemVisibleListener(new DriverDetailEndListener(this));
		commentList.setAdapter(commentAdapter);
	}

	/**
	 * Backs the comment list with its own ArrayList, filled with clone() results of the messages
	 * it is given.
	 */
	class CommentAdapter extends BaseAdapter {
		private Context context;
		private List<ActionMessage> comments;

		public CommentAdapter(Context context) {
			this.context = context;
			comments = new ArrayList<ActionMessage>();
		}

		/**
		 * Replaces the whole content, in order; a null argument just empties the list. The refresh
		 * is posted through handler rather than calling notifyDataSetChanged here.
		 */
		public void setComments(List<ActionMessage> comments) {
			if (comments != null) {
				this.comments.clear();
				for (int i = 0; i != comments.size(); i++) {
					this.comments.add((ActionMessage) comments.get(i).clone());
				}
			} else {
				this.comments.clear();
			}

			handler.post(new AdapterNotifyTask(this));
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so the stars added
			// with addView below never pile onto a reused row.
			View convertView2 = LayoutInflater.from(context).inflate(R.layout.ls_comment_item, null);

			TextView tel = (TextView) convertView2
					.findViewById(R.id.usertel_tv);
			tel.setText(comments.get(position).mobile);

			LinearLayout l = (LinearLayout) convertView2
					.findViewById(R.id.userrating_ll);
			long score, i;
			// action must hold the rating as a decimal integer string, or Integer.parseInt throws
			// NumberFormatException. A score of 3 gives three lit and two dim stars; values above
			// 5 still give five lit stars, and zero or below gives none lit.
			score = Integer.parseInt(comments.get(position).action);
			for (i = 0; i != 5; i++) {
				if (i < score) {
					ImageView iv = new ImageView(context);
					iv.setImageResource(R.drawable.star_on_25);
					l.addView(iv);
				} else {
					ImageView iv = new ImageView(context);
					iv.setImageResource(R.drawable.star_off_25);
					l.addView(iv);
				}
			}

			TextView time = (TextView) convertView2.findViewById(R.id.time_tv);
			// time is in seconds; multiplying by 1000L turns it into the milliseconds DateFormat
			// expects, using long arithmetic.
			time.setText("" + DateFormat.format("yyyy-MM-dd",
					comments.get(position).time * 1000L));

			TextView comment = (TextView) convertView2
					.findViewById(R.id.content_tv);
			comment.setText(comments.get(position).content);
			return convertView2;
		}

	}

	/**
	 * Raw AsyncTask that turns the listener-style comments request into a blocking call on its
	 * worker thread: request sends the request, then polls until onCoreMsg delivers the reply.
	 */
	public class DetailTask extends AsyncTask implements ResultListener {
		public boolean responded = true;
		private ResultData result = null;

		@Override
		protected Object doInBackground(Object... params) {
			return request((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((ResultData) result);
		}

		protected ResultData request(Void... params) {
			// Cleared before dispatching, so a callback that arrives at once sets it back to true
			// and is not overwritten.
			responded = false;

			RequestDispatcher.getInstance().comments(this, app.deviceInfo,
					DriverUtils.buildUserParams(app.getAppState().driverAccount.uid,
							driverInfo.userId));

			try {
				// Checks every 500 ms. An interrupt ends the wait, and request returns whatever
				// result holds at that moment, which is null if no reply came.
				while (!responded) {
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
			}
			return result;
		}
		
		protected void showResult(ResultData r) {
			// On status 200 the payload is read as OrderState and its messages feed the adapter;
			// any other status toasts the server's errorMsg. The loading bar is hidden in both
			// cases.
			if (r.statusCode == 200) {
				OrderState info = (OrderState) r.data;
				commentAdapter.setComments(info.messages);
			} else {
				DriverUtils.showLongToast(DriverDetail.this, r.errorMsg);
			}
			
			loadingBar.setVisibility(View.GONE);
			commentList.k();
			
			super.onPostExecute(r);
		}

		@Override
		public void onCoreMsg(ResultData res) {
			responded = true;
			result = res;
		}
	}
}
