/*
 * Shows the driver's fare templates in a list, lets one be picked, and sends add, edit, delete and
 * use requests for them. onResume builds a fresh ParamSetAdapter, seeds the selection from the
 * stored user template id and asks ModeHelper to load prices through handler. refreshList then
 * points the adapter at app.appData.priceList, which addTemplate, confirmDelete and switchTemplate
 * also read. Requests run as tasks on app.appData.executor, and onCoreMsg turns core replies into
 * handler messages or a UI-thread list refresh. switchTemplate's delete branch reads the id that
 * checkTemplate stored in pendingTemplateId, so checkTemplate must run first for that id.
 */
package com.gallano.djdriver.rules.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJPrice;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.util.ActivityTitleHelper;
import com.gallano.djdriver.util.ModeHelper;
import com.gallano.djdriver.entity.DialogHelper;
import com.gallano.djmb.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click listener for the add and save buttons and as a CoreListener for reply types
 * 462 and 470.
 */
public class ParamSetSelFragment extends Fragment implements OnClickListener, CoreListener {

	private ListView templateList;
	private final int firstMode = 1;
	private final int secondMode =2;
	Context context;
	FragAct hostActivity;
	MainApp app;	
	ParamSetAdapter adapter;
	private int saveResult;
	/**
	 * Template id drawn as selected and sent by saveTemplate; reset from the user's stored
	 * template_id on each resume and changed by switchTemplate. When it is null every row is drawn
	 * unselected.
	 */
	public String selectedTemplateId = "";
	
	/**
	 * Set by checkTemplate and read by switchTemplate's delete branch instead of that method's
	 * argument.
	 */
	public String pendingTemplateId = "";

	ProgressBar loadingBar;
	boolean loadingDone = false;
	boolean priceChecked = false;
	
	/**
	 * Caches one row's views so findViewById runs only when a row is first inflated. Each list
	 * holds its numbered fields in order 1 to 6, so index i in every list refers to the same fare
	 * row.
	 */
	public static class ItemHolder {
		public TextView modeName;
		public View modeAll;
		public ImageView modeSel;
		public View paramSelContent;
		
		public LinearLayout tipsContainer;
		
		public TextView timeLabel1;
		public TextView timeLabel2;
		public TextView timeLabel3;
		public TextView timeLabel4;
		public TextView timeLabel5;
		public TextView timeLabel6;
		public ArrayList<TextView> timeLabels = new ArrayList<TextView>();
		public TextView priceLabel1;
		public TextView priceLabel2;
		public TextView priceLabel3;		
		public TextView priceLabel4;
		public TextView priceLabel5;
		public TextView priceLabel6;	
		public ArrayList<TextView> priceLabels = new ArrayList<TextView>();
		public LinearLayout row1;
		public LinearLayout row2;
		public LinearLayout row3;
		public LinearLayout row4;
		public LinearLayout row5;
		public LinearLayout row6;
		public ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
		
		public View divider1;
		public View divider2;
		public View divider3;
		public View divider4;
		public View divider5;
		public View divider6;
		public ArrayList<View> dividers = new ArrayList<View>();
	}	
	
	public class ParamSetAdapter extends BaseAdapter
	{
		public Context context;
		public MainApp app;
		/**
		 * refreshList assigns app.appData.priceList here, so this becomes that same list object;
		 * it starts empty, so getCount is 0 before the first refresh.
		 */
		ArrayList<CEDJPrice> prices = new ArrayList<CEDJPrice>();
		public String selectedId = "";
		/**
		 * Must be set before rows are clicked, since the edit and delete handlers call through it;
		 * onResume sets it right after building the adapter.
		 */
		public ParamSetSelFragment owner = null;
		public ParamSetAdapter(Context ctx, MainApp application) {
			context = ctx;
			app = application;
		}

		@Override
		public int getCount() {
			return prices.size();
		}

		@Override
		public Object getItem(int position) {
			return prices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// Only a freshly inflated row builds a holder; a recycled row takes the one stored on
			// it with setTag.
			if (convertView==null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_param_set_sel, null);
				holder = new ItemHolder();
				holder.modeName = (TextView) convertView.findViewById(R.id.mode_name);
				holder.modeAll = convertView.findViewById(R.id.mode_all);
				holder.modeSel = (ImageView) convertView.findViewById(R.id.mode_sel);
				holder.paramSelContent = convertView.findViewById(R.id.param_sel_content_all);
				holder.tipsContainer = (LinearLayout) convertView.findViewById(R.id.tips_container);
				holder.timeLabel1 = (TextView) convertView.findViewById(R.id.time1);
				holder.timeLabel2 = (TextView) convertView.findViewById(R.id.time2);
				holder.timeLabel3 = (TextView) convertView.findViewById(R.id.time3);
				holder.timeLabel4 = (TextView) convertView.findViewById(R.id.time4);
				holder.timeLabel5 = (TextView) convertView.findViewById(R.id.time5);
				holder.timeLabel6 = (TextView) convertView.findViewById(R.id.time6);
				holder.timeLabels.clear();
				holder.timeLabels.add(holder.timeLabel1);
				holder.timeLabels.add(holder.timeLabel2);
				holder.timeLabels.add(holder.timeLabel3);
				holder.timeLabels.add(holder.timeLabel4);
				holder.timeLabels.add(holder.timeLabel5);
				holder.timeLabels.add(holder.timeLabel6);
				holder.priceLabel1 = (TextView) convertView.findViewById(R.id.price1);
				holder.priceLabel2 = (TextView) convertView.findViewById(R.id.price2);
				holder.priceLabel3 = (TextView) convertView.findViewById(R.id.price3);
				holder.priceLabel4 = (TextView) convertView.findViewById(R.id.price4);
				holder.priceLabel5 = (TextView) convertView.findViewById(R.id.price5);
				holder.priceLabel6 = (TextView) convertView.findViewById(R.id.price6);
				holder.priceLabels.clear();
				holder.priceLabels.add(holder.priceLabel1);
				holder.priceLabels.add(holder.priceLabel2);
				holder.priceLabels.add(holder.priceLabel3);
				holder.priceLabels.add(holder.priceLabel4);
				holder.priceLabels.add(holder.priceLabel5);
				holder.priceLabels.add(holder.priceLabel6);
				holder.row1 = (LinearLayout) convertView.findViewById(R.id.linear1);
				holder.row2 = (LinearLayout) convertView.findViewById(R.id.linear2);
				holder.row3 = (LinearLayout) convertView.findViewById(R.id.linear3);
				holder.row4 = (LinearLayout) convertView.findViewById(R.id.linear4);
				holder.row5 = (LinearLayout) convertView.findViewById(R.id.linear5);
				holder.row6 = (LinearLayout) convertView.findViewById(R.id.linear6);
				holder.rows.clear();
				holder.rows.add(holder.row1);
				holder.rows.add(holder.row2);
				holder.rows.add(holder.row3);
				holder.rows.add(holder.row4);
				holder.rows.add(holder.row5);
				holder.rows.add(holder.row6);
				holder.divider1 = (View) convertView.findViewById(R.id.price_divider1);
				holder.divider2 = (View) convertView.findViewById(R.id.price_divider2);
				holder.divider3 = (View) convertView.findViewById(R.id.price_divider3);
				holder.divider4 = (View) convertView.findViewById(R.id.price_divider4);
				holder.divider5 = (View) convertView.findViewById(R.id.price_divider5);
				holder.divider6 = (View) convertView.findViewById(R.id.price_divider6);
				holder.dividers.clear();
				holder.dividers.add(holder.divider1);
				holder.dividers.add(holder.divider2);
				holder.dividers.add(holder.divider3);
				holder.dividers.add(holder.divider4);
				holder.dividers.add(holder.divider5);
				holder.dividers.add(holder.divider6);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			// Tags and listeners are set on every call because a recycled row may have shown
			// another template; each handler reads the template id from the clicked view's tag,
			// not from position.
			CEDJPrice price = (CEDJPrice)getItem(position);
			bindItem(holder,price);
			holder.modeSel.setTag(price.prices.templateId);
			holder.modeSel.setOnClickListener(new SelectClickListener(this));
			
			View toEdit = convertView.findViewById(R.id.to_edit);
			toEdit.setTag(price.prices.templateId);
			toEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					owner.openEditor((String)v.getTag());
				}
			});
			
			View delview = convertView.findViewById(R.id.del);
			delview.setTag(price.prices.templateId);
			delview.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					owner.confirmDelete((String)v.getTag());
				}
			});
			
			return convertView;
		}
		
		/**
		 * Fills a row from one price: its name, the selection marker, up to six start-fee time and
		 * price rows, and three fee tips built from the template's distance and waiting settings.
		 */
		public void bindItem(ItemHolder holder, CEDJPrice price)
		{
			holder.modeName.setText(price.prices.name);
			
			// The icon and visibility set here are set again by the selectedTemplateId check at
			// the end of this method, which runs last and so decides what is shown.
			if(selectedId.equals(price.prices.templateId))
			{
				holder.modeSel.setImageResource(R.drawable.sel);
				holder.paramSelContent.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.modeSel.setImageResource(R.drawable.unsel);
				holder.paramSelContent.setVisibility(View.GONE);
			}
			
			if(price != null)
			{			
				// Shows one row per mArrQibu entry, at most six. With 3 entries, rows 0 to 2 show
				// their trimmed time and price, dividers 0 and 1 show, divider 2 stays hidden as
				// the last shown row, and rows 3 to 5 stay hidden.
				for(int i=0; i<6; i++)
				{
					// Each row and divider is hidden first so a recycled view that showed more
					// entries keeps none of them.
					holder.rows.get(i).setVisibility(View.GONE);
					holder.dividers.get(i).setVisibility(View.GONE);
					if(price.mArrQibu.size() > i)
					{	
						holder.rows.get(i).setVisibility(View.VISIBLE);
						
						// 最后一行不显示分隔线
						if(price.mArrQibu.size() != i+1)
						{
							holder.dividers.get(i).setVisibility(View.VISIBLE);
						}
						holder.timeLabels.get(i).setText(price.mArrQibu.get(i).mQbTime.trim());
						holder.priceLabels.get(i).setText(price.mArrQibu.get(i).mQbPrice.trim()); 
					}
				}
				
				//取得参数提示
				holder.tipsContainer.removeAllViews();
				// The container was just emptied, so a recycled row never stacks tips from an
				// earlier bind; when getActivity is null no tip views are added.
				FragmentActivity activity = getActivity();
				// mArrNotice is rebuilt on every bind, replacing whatever the price held, so the
				// tips follow the current prices fields.
				price.mArrNotice = new ArrayList<String>();
				
				price.mArrNotice.add("1、不同时间段的代驾起步费用以实际出发时间为准。");
				// With startDistance 10, distanceUnit 5 and distanceFee 20, the tip reads as 10 km
				// included, then 20 yuan per further 5 km, with a part of a unit such as 3 km
				// counted as 5.
				price.mArrNotice.add("2、里程费以实际里程计算，起步价含"
					+price.prices.startDistance+"公里，之后每超"
					+price.prices.distanceUnit+"公里加收"
					+price.prices.distanceFee+"元"+"，不足"
					+price.prices.distanceUnit+"公里按"
					+price.prices.distanceUnit+"公里计算。");
				// waitMinutes is both the free limit and the billing step: with 10 and waitFee 5,
				// 9 minutes cost nothing and each full 10 minutes adds 5 yuan.
				price.mArrNotice.add("3、等候时间不满"
					+ price.prices.waitMinutes+"分钟不收费，每满"
					+ price.prices.waitMinutes+"分钟收取等候费"
					+ price.prices.waitFee+"元。");
				
				// At most three tips are shown; exactly three are built above, so the bound cuts
				// none here.
				for(int i=0; i<price.mArrNotice.size() && i<3; i++)
				{
					if(activity != null)
					{
						TextView tipsTV = new TextView(activity);
						tipsTV.setText(price.mArrNotice.get(i));
						tipsTV.setPadding(10, 10, 10, 10);
						tipsTV.setTextColor(Color.rgb(145, 145, 145));
						tipsTV.setTextSize(16.0f);
						tipsTV.setLineSpacing(10.0f, 1.0f);
						holder.tipsContainer.addView(tipsTV);
					}
				}
			}
			
			
			// A null on either side leaves the row unselected rather than calling equals on null.
			if(selectedTemplateId != null && price.prices.templateId != null)
			{
				if(selectedTemplateId.equals(price.prices.templateId))
				{
					holder.modeSel.setImageResource(R.drawable.sel);
					holder.paramSelContent.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.modeSel.setImageResource(R.drawable.unsel);
					holder.paramSelContent.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.modeSel.setImageResource(R.drawable.unsel);
				holder.paramSelContent.setVisibility(View.GONE);
			}
		}
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The host must be a FragAct or this cast throws; openEditor, saveTemplate and
		// notifyUiRefresh use it.
		hostActivity = (FragAct)getActivity();

        // One dialog is built here and reused by every load and request; setCancelable(true) lets
        // the back key close it.
        progressDialog = new ProgressDialog(context);      
        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(true);
	}
	
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	    //设置标题
	    ActivityTitleHelper.setTitle((Context) getActivity(), view, "收费设置");

	    // app is set here, before onResume reads app.appData, since onViewCreated runs earlier in
	    // the lifecycle.
	    this.app = (MainApp)getActivity().getApplication();
	    this.loadingBar = (ProgressBar)view.findViewById(R.id.price_loading_pb);
	    this.templateList = (ListView)view.findViewById(R.id.price_main_view);
	    
	    TextView addBtn = (TextView)view.findViewById(R.id.add);
	    addBtn.setVisibility(View.VISIBLE);
	    addBtn.setText("新增模板");
	    addBtn.setOnClickListener(this);
	    
	    View saveBtn = view.findViewById(R.id.save);
	    saveBtn.setOnClickListener(this);
	}
    
	@Override
	public void onResume() {
		super.onResume();
		// A new adapter on each resume, empty until refreshList hands it the loaded list.
		this.adapter = new ParamSetAdapter(context, app);
		this.adapter.owner = this;
        
        // Selection goes back to the stored user template, so a pick that was never saved is
        // dropped when the screen resumes.
        selectedTemplateId = this.app.appData.user.template_id;
        progressDialog.show();
        ModeHelper.loadPrices(context, this.app,this.handler);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}	
	
	
	final void refreshList()
	{
		this.adapter.prices = app.appData.priceList;
		// setAdapter is called again so the ListView rebuilds every row from the newly assigned
		// list.
		this.templateList.setAdapter(this.adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
		{
			// Save and add are both refused while unfinishedOrderCount is above zero; only the tip
			// dialog is shown.
			if(app.appData.unfinishedOrderCount > 0)
			{
				 DialogHelper.showTip(getActivity(), "您有未完成订单，不能保存模版");
			}
			else
				this.saveTemplate();
			break;
		}
		case R.id.add:
		{
			if(app.appData.unfinishedOrderCount > 0)
			{
				 DialogHelper.showTip(getActivity(), "您有未完成订单，不能添加模版");
			}
			else
				this.addTemplate();
			break;
		}
		}
	}

	public void openEditor(String templateId)
	{
		// Two synchronous commits store add=false and the template id before showEditPage, so both
		// are written when the edit page opens.
		app.appData.prefs.edit().putBoolean("add", false).commit();
		app.appData.prefs.edit().putString("edit_template_id", templateId).commit();
		hostActivity.showEditPage();
	}
	

	//收费模式选择结束的回调
	private void saveTemplate() 
	{
		progressDialog.show();
		saveResult = 1;
		progressDialog.dismiss();
		// saveResult is 1 from the line above, so this branch is taken; useTemplate only queues a
		// task, so finish runs without waiting for its reply.
		if(saveResult == 1)
		{
			useTemplate(selectedTemplateId,app.getAppData().user.mToken);
			//关闭this
			hostActivity.finish();
		} 
	}
	ProgressDialog progressDialog;
	private void addTemplate() 
	{
		synchronized (this) {
			// Caps the list at three templates: with three loaded, only the toast shows and no
			// request is sent.
			if(app.appData.priceList.size() >= 3) 
			{
				Toast toast = Toast.makeText(context, "不能现添加了", Toast.LENGTH_SHORT);
				toast.show();
			} else 
			{
				progressDialog.show();
				HashMap<String, String> params = new HashMap<String, String>();
				// The add request carries only uid; the task runs on the shared executor and
				// reports through AddTemplateListener.
				params.put("uid", app.appData.user.mToken);
				AddTemplateListener listener = new AddTemplateListener(this);
				Runnable r = new AddTemplateTask(this, listener, params);
				app.appData.executor.execute(r);
			}
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_set_sel, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	CoreListener coreListener = new TemplateCoreListener(this);
	Handler handler = new TemplateHandler(this);

	/**
	 * Reply 462 with status 200 copies the template_id from the returned CEDJDataBox into the
	 * stored user and saves it before sending what 1 to handler; any other status sends what 2
	 * with the reply text. Reply 470 triggers a list refresh; other types are ignored.
	 */
	@Override
	public void onCoreMsg(CoreMessage msg) {
		Message mmsg = new Message();
		switch (msg.type) {
		case 462:
		{
			if(msg.status == 200)
			{	
				CEDJDataBox data = (CEDJDataBox)msg.data;
				app.getAppData().user.template_id = data.mUser.template_id;
				app.getAppData().saveUser(app.getApplicationContext());
				handler.sendEmptyMessage(1);	
			}
			else
			{
				mmsg.what = 2;
				mmsg.obj = msg.text;
				handler.sendMessage(mmsg);
			}
			break;
		}
		case 470: {
			notifyUiRefresh(msg);
			break;
		}
		}
	}

	private void notifyUiRefresh(CoreMessage msg) {
		// The refresh is posted with runOnUiThread because list views must be touched on the main
		// thread; msg itself is not read.
		hostActivity.runOnUiThread(new RefreshListRunnable(this));
	}

	public void confirmDelete(final String templateId)
	{
		// The last template can't be deleted; switchTemplate depends on this, since replacing a
		// current template at entry 0 reads entry 1.
		if(app.appData.priceList.size() == 1)
		{
			Toast.makeText(context, "这是最后一个模板，不能删除", Toast.LENGTH_SHORT).show();
		}
		else
		{
			(new AlertDialog.Builder(context))
			.setTitle("提示")
			.setMessage("确认删除该模板？")
			.setPositiveButton("确定", new DeleteConfirmListener(this, templateId))
			.setNegativeButton("取消", null)
			.show();
		}
	}
	
	/**
	 * pendingTemplateId is recorded before the check is queued, so a later delete in
	 * switchTemplate targets this same template.
	 */
	final void checkTemplate(String templateId)
	{
		pendingTemplateId = templateId;
		progressDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("template_id", templateId);
		params.put("uid", app.appData.user.mToken);
		params.put("action", "check");
		app.appData.executor.execute(new CheckTemplateTask(this, params));
	}
	
	//调用没有错误时的处理
	final void switchTemplate(String templateId)
	{
		priceChecked = true;
		// When the template being removed is the user's current one, another is put in use: entry
		// 1 if it is entry 0, otherwise entry 0. With list [A, B, C], current A leads to B;
		// current C leads to A.
		if(templateId.equals(app.appData.user.template_id))//要删除的是当前选用的模板
		{
			//当前模板是第一个模板
			//第一个模板的template_id与当前模板id相等
			if(app.appData.priceList.get(0).prices.templateId.equals(templateId)) {
				//使用第二个模板
				useTemplate(app.appData.priceList.get(1).prices.templateId,app.getAppData().user.mToken);
				selectedTemplateId = app.appData.priceList.get(1).prices.templateId;
			} else {
				//否则使用第一个模板
				useTemplate(app.appData.priceList.get(0).prices.templateId,app.getAppData().user.mToken);
				selectedTemplateId = app.appData.priceList.get(0).prices.templateId;
			}
		}
		else //要删除的不是当前选用的模板
		{
			//直接删除模板
			deleteTemplate(this.pendingTemplateId, this.app.appData.user.mToken);
		}
		// Prices are reloaded after either branch so the list shows the change.
		reloadPrices();
	}
	
	final void reloadPrices()
	{
		ModeHelper.loadPrices(context, this.app,this.handler);
	}
	
	/**
	 * This and deleteTemplate only queue a task on the executor and return at once, without
	 * waiting for the result.
	 */
	private void useTemplate(final String templateId,final String token) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("template_id", templateId);
		params.put("uid", token);
		app.appData.executor.execute(new UseTemplateTask(this, params));
	}

	final void deleteTemplate(String templateId, String token) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("template_id", templateId);
		params.put("uid", token);
		app.appData.executor.execute(new DeleteTemplateTask(this, params));
	}	
}
