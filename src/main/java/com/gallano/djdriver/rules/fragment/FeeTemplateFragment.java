/*
 * Shows the driver's fee templates in a list and lets the user choose the default, add one (up to
 * three), edit one or delete one. onResume builds a fresh adapter and requests template data.
 * ResultHandler later binds the adapter to appState.priceTemplates. Each server request runs as a
 * task on appState.threadPool. Replies come back to onCoreMsg or a callback class and go to the UI
 * through resultHandler or runOnUiThread. A delete spans several replies and is carried by
 * currentTemplateId, inUse and pendingRefresh. When the default template is deleted, a new default
 * is requested first, and the delete is only sent after ResultHandler gets statusOk.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order2.OrderModeUtils;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djmb.R;
import com.driver.info.model.OrderState;
import com.driver.info.model.ServiceSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class FeeTemplateFragment extends Fragment implements View.OnClickListener, ResultListener {

    /**
     * The hosting activity, set in onCreate; used for dialogs, toasts and the adapter's inflater.
     */
    Context context;
    /**
     * Set in onViewCreated, not onCreate, so it is null until the view exists. onResume relies on
     * the lifecycle running onViewCreated first.
     */
    MainApp app;

    /**
     * The same activity cast to FragAct; hosting this fragment in any other activity throws
     * ClassCastException in onCreate.
     */
    FragAct activity;

    /**
     * Replaced on every resume; its items stay empty until ResultHandler assigns
     * appState.priceTemplates.
     */
    TemplateAdapter adapter;
    /**
     * Created once and shared by every request in the fragment, the callbacks and ResultHandler,
     * so any of them may dismiss a dialog another one showed.
     */
    ProgressDialog progressDialog;
    ProgressBar loadingBar;
    private ListView listView;
    private int saveState;

    /**
     * Message codes sent to resultHandler from onCoreMsg.
     */
    private final int statusOk = 1;
    private final int statusFail = 2;

    /**
     * This is the template drawn as chosen. It is reset from driverAccount.templateId on every resume and
     * compared with fareDetail.templateId in bindItem.
     */
    public String selectedId = "";
    /**
     * Template being checked or deleted. checkTemplate sets it before the request so that the
     * later callbacks, the confirmation dialog and ResultHandler's pending delete all act on the
     * same id.
     */
    public String currentTemplateId = "";
    /**
     * Chooses between the delete path (onCheckResult) and the edit path (openEditTemplate) in
     * TemplateCheckCallback and ConfirmChangeListener.
     */
    boolean inUse = false;
    /**
     * Set by onCheckResult. While it is true, each statusOk message makes ResultHandler send a
     * delete for currentTemplateId.
     */
    boolean pendingRefresh = false;

    ResultListener checkCallback = new TemplateCheckCallback(this);

    /**
     * Built in a field initializer, so the Handler is bound to the looper of the thread that
     * constructs the fragment.
     */
    Handler resultHandler = new ResultHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        activity = (FragAct) getActivity();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍候...");
        // Cancelable, so the user can dismiss the spinner with back even if a reply never arrives.
        progressDialog.setCancelable(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar.setupTitleWithBack(getActivity(), view, "收费设置");
        // Must run before onResume reads app.appState.
        app = (MainApp) getActivity().getApplication();

        loadingBar = (ProgressBar) view.findViewById(R.id.price_loading_pb);
        listView = (ListView) view.findViewById(R.id.price_main_view);

        TextView add = (TextView) view.findViewById(R.id.add);
        add.setVisibility(View.VISIBLE);
        add.setText("新增模板");
        add.setOnClickListener(this);

        view.findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new adapter each resume starts with no items until the template data reply is handled.
        adapter = new TemplateAdapter(context, app);
        adapter.fragment = this;

        selectedId = app.appState.driverAccount.templateId;

        // ResultHandler dismisses this dialog on message 3232001 or on statusFail.
        progressDialog.show();
        OrderModeUtils.requestModeData(context, app, resultHandler);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_set_sel, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                save();
                break;
            case R.id.add:
                addTemplate();
                break;
        }
    }

    public void openEditTemplate(String identifier) {
        // Writes the same two keys as AddTemplateCallback, but with add=false, before the order
        // fragment is shown.
        app.appState.settingsPrefs.edit().putBoolean("add", false).commit();
        app.appState.settingsPrefs.edit().putString("edit_template_id", identifier).commit();
        activity.showOrderFragment();
    }

    final void refreshList() {
        // The adapter holds the live app-state list, not a copy. Changes to appState.priceTemplates
        // show after the next setAdapter.
        adapter.items = app.appState.priceTemplates;
        listView.setAdapter(adapter);
    }

    private void save() {
        // saveState is set to statusOk just before the test, so the branch always runs. The dialog
        // is shown and dismissed at once, and the activity finishes without waiting for the
        // set-default reply.
        progressDialog.show();
        saveState = statusOk;
        progressDialog.dismiss();
        if (saveState == statusOk) {
            requestSetDefault(selectedId, app.getAppState().driverAccount.uid);
            activity.finish();
        }
    }

    private void addTemplate() {
        synchronized (this) {
            // The limit is three templates. With 3 a toast is shown; with 2 a fourth request is
            // sent.
            if (app.appState.priceTemplates.size() >= 3) {
                Toast.makeText(context, "不能现添加了", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.show();

                // Only uid is sent. AddTemplateCallback appends the returned template to
                // appState.priceTemplates.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("uid", app.appState.driverAccount.uid);

                ResultListener callback = new AddTemplateCallback(this);

                PostEstimateTask task = new PostEstimateTask(this, callback, params);
                app.appState.threadPool.execute(task);
            }
        }

    }

    /**
     * Views of one list row. There are six fixed time/price rows, each also held in lists in the
     * same order, so bindItem can index them by period 0 to 5.
     */
    public static class TemplateViewHolder{
        public TextView modeName;
        public View modeAll;
        public ImageView modeSel;
        public View paramSelContent;

        public LinearLayout tipsContainer;

        public TextView timeView1;
        public TextView timeView2;
        public TextView timeView3;
        public TextView timeView4;
        public TextView timeView5;
        public TextView timeView6;

        public TextView priceView1;
        public TextView priceView2;
        public TextView priceView3;
        public TextView priceView4;
        public TextView priceView5;
        public TextView priceView6;

        public LinearLayout rowLayout1;
        public LinearLayout rowLayout2;
        public LinearLayout rowLayout3;
        public LinearLayout rowLayout4;
        public LinearLayout rowLayout5;
        public LinearLayout rowLayout6;

        public View priceDivider1;
        public View priceDivider2;
        public View priceDivider3;
        public View priceDivider4;
        public View priceDivider5;
        public View priceDivider6;

        /**
         * Filled in getView in row order 1 to 6; bindItem assumes each list has six entries.
         */
        public ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
        public ArrayList<View> dividers = new ArrayList<View>();

        public ArrayList<TextView> timeViews = new ArrayList<TextView>();
        public ArrayList<TextView> priceViews = new ArrayList<TextView>();
    }


    /**
     * Binds each ServiceSettings to a row showing its name, selection mark, up to six time/price
     * periods and three fee notices.
     */
    public class TemplateAdapter extends BaseAdapter{

        public Context context;
        public MainApp app;

        /**
         * Holds the list it is given by reference; ResultHandler and refreshList assign
         * appState.priceTemplates to it.
         */
        ArrayList<ServiceSettings> items = new ArrayList<ServiceSettings>();

        /**
         * Only read by bindItem's first selection check, whose result the final check on the
         * fragment's selectedId overwrites.
         */
        public String selectedId = "";
        public FeeTemplateFragment fragment = null;

        public TemplateAdapter(Context context, MainApp app){
            this.context = context;
            this.app = app;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; row actions find their template through the templateId tags
            // set in getView.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            TemplateViewHolder holder;

            // Views are looked up only when a row is first inflated. A recycled row reuses the
            // holder stored in its tag.
            if(view == null){
                view = LayoutInflater.from(context).inflate(R.layout.item_param_set_sel, null);
                holder = new TemplateViewHolder();

                holder.modeName = (TextView) view.findViewById(R.id.mode_name);
                holder.modeAll = view.findViewById(R.id.mode_all);
                holder.modeSel = (ImageView) view.findViewById(R.id.mode_sel);
                holder.paramSelContent = view.findViewById(R.id.param_sel_content_all);

                holder.tipsContainer = (LinearLayout) view.findViewById(R.id.tips_container);

                holder.timeView1 = (TextView) view.findViewById(R.id.time1);
                holder.timeView2 = (TextView) view.findViewById(R.id.time2);
                holder.timeView3 = (TextView) view.findViewById(R.id.time3);
                holder.timeView4 = (TextView) view.findViewById(R.id.time4);
                holder.timeView5 = (TextView) view.findViewById(R.id.time5);
                holder.timeView6 = (TextView) view.findViewById(R.id.time6);

                holder.timeViews.clear();
                holder.timeViews.add(holder.timeView1);
                holder.timeViews.add(holder.timeView2);
                holder.timeViews.add(holder.timeView3);
                holder.timeViews.add(holder.timeView4);
                holder.timeViews.add(holder.timeView5);
                holder.timeViews.add(holder.timeView6);

                holder.priceView1 = (TextView) view.findViewById(R.id.price1);
                holder.priceView2 = (TextView) view.findViewById(R.id.price2);
                holder.priceView3 = (TextView) view.findViewById(R.id.price3);
                holder.priceView4 = (TextView) view.findViewById(R.id.price4);
                holder.priceView5 = (TextView) view.findViewById(R.id.price5);
                holder.priceView6 = (TextView) view.findViewById(R.id.price6);

                holder.priceViews.clear();
                holder.priceViews.add(holder.priceView1);
                holder.priceViews.add(holder.priceView2);
                holder.priceViews.add(holder.priceView3);
                holder.priceViews.add(holder.priceView4);
                holder.priceViews.add(holder.priceView5);
                holder.priceViews.add(holder.priceView6);

                holder.rowLayout1 = (LinearLayout)view.findViewById(R.id.linear1);
                holder.rowLayout2 = (LinearLayout)view.findViewById(R.id.linear2);
                holder.rowLayout3 = (LinearLayout)view.findViewById(R.id.linear3);
                holder.rowLayout4 = (LinearLayout)view.findViewById(R.id.linear4);
                holder.rowLayout5 = (LinearLayout)view.findViewById(R.id.linear5);
                holder.rowLayout6 = (LinearLayout)view.findViewById(R.id.linear6);

                holder.rows.clear();
                holder.rows.add(holder.rowLayout1);
                holder.rows.add(holder.rowLayout2);
                holder.rows.add(holder.rowLayout3);
                holder.rows.add(holder.rowLayout4);
                holder.rows.add(holder.rowLayout5);
                holder.rows.add(holder.rowLayout6);

                holder.priceDivider1 = (View)view.findViewById(R.id.price_divider1);
                holder.priceDivider2 = (View)view.findViewById(R.id.price_divider2);
                holder.priceDivider3 = (View)view.findViewById(R.id.price_divider3);
                holder.priceDivider4 = (View)view.findViewById(R.id.price_divider4);
                holder.priceDivider5 = (View)view.findViewById(R.id.price_divider5);
                holder.priceDivider6 = (View)view.findViewById(R.id.price_divider6);

                holder.dividers.clear();
                holder.dividers.add(holder.priceDivider1);
                holder.dividers.add(holder.priceDivider2);
                holder.dividers.add(holder.priceDivider3);
                holder.dividers.add(holder.priceDivider4);
                holder.dividers.add(holder.priceDivider5);
                holder.dividers.add(holder.priceDivider6);

                view.setTag(holder);
            }else{
                holder = (TemplateViewHolder) view.getTag();
            }

            ServiceSettings setting = (ServiceSettings) getItem(i);

            bindItem(holder, setting);

            // The selection, edit and delete views carry the templateId as a tag, so their
            // listeners get the template from the view and not from the row position. New
            // listeners are attached on every bind.
            holder.modeSel.setTag(setting.fareDetail.templateId);
            holder.modeSel.setOnClickListener(new SelectTagClickListener(this));

            view.findViewById(R.id.to_edit).setTag(setting.fareDetail.templateId);
            view.findViewById(R.id.to_edit).setOnClickListener(new ReloadTagClickListener(this));

            view.findViewById(R.id.del).setTag(setting.fareDetail.templateId);
            view.findViewById(R.id.del).setOnClickListener(new ChooseTagClickListener(this));

            return view;
        }

        public void bindItem(TemplateViewHolder holder, ServiceSettings setting){
            holder.modeName.setText(setting.fareDetail.name);
            if(selectedId.equals(setting.fareDetail.templateId)){
                holder.modeSel.setImageResource(R.drawable.sel);
                holder.paramSelContent .setVisibility(View.VISIBLE);
            }else{
                holder.modeSel.setImageResource(R.drawable.unsel);
                holder.paramSelContent .setVisibility(View.GONE);
            }

            if ( setting!= null ) {
                // Each row and divider is hidden first, then shown if a period exists. A divider
                // follows every visible row except the last. With 3 periods, rows 0 to 2 and
                // dividers 0 and 1 are visible, and everything from index 2's divider onward is
                // hidden. Periods past the sixth are not shown.
                for (int i = 0; i < 6; i++) { //最多六行时间段
                    holder.rows.get(i).setVisibility(View.GONE);
                    holder.dividers.get(i).setVisibility(View.GONE);
                    if (setting.timePrices.size() > i) {
                        holder.rows.get(i).setVisibility(View.VISIBLE);
                        if (setting.timePrices.size() != i + 1) {
                            holder.dividers.get(i).setVisibility(View.VISIBLE);
                        }
                        // time and price must not be null, because trim() is called on them.
                        holder.timeViews.get(i).setText(setting.timePrices.get(i).time.trim());
                        holder.priceViews.get(i).setText(setting.timePrices.get(i).price.trim());
                    }
                }

                // Recycled rows keep their old tip views, so they are cleared before the notices
                // are added again.
                holder.tipsContainer.removeAllViews();

                // getActivity() is null once the fragment is detached, and then no tip views are
                // added.
                final FragmentActivity fAct = getActivity();
                // Replaces the model's notices with text built from its fareDetail on every bind.
                // For example, qbDistance 10, distancePlus 5 and plus 20 give a line saying the
                // starting fare covers 10 km, each further 5 km costs 20 yuan, and part of 5 km
                // counts as 5 km.
                setting.notices = new ArrayList<String>();
                setting.notices.add("1、不同时间段的代驾起步费用以实际出发时间为准。");
                setting.notices.add("2、里程费以实际里程计算，起步价含" + setting.fareDetail.qbDistance + "公里，"
                        + "之后每超" + setting.fareDetail.distancePlus + "公里加收" + setting.fareDetail.plus + "元，"
                        + "不足" + setting.fareDetail.distancePlus + "公里按" + setting.fareDetail.distancePlus + "公里计算。");
                setting.notices.add("3、等候时间不满" + setting.fareDetail.waitMinute + "分钟不收费，"
                        + "每满" + setting.fareDetail.waitMinute + "分钟收取等候费" + setting.fareDetail.waitFee + "元。");
                // At most three notices are shown, which matches the three added above.
                for (int j = 0; j < setting.notices.size() && j < 3; j++) {
                    if (fAct != null) {
                        TextView v = new TextView(fAct);
                        String txt = setting.notices.get(j);
                        v.setText(txt);
                        v.setPadding(10, 10, 10, 10);
                        v.setTextColor(Color.rgb(145, 145, 145));
                        v.setTextSize(16);
                        v.setLineSpacing(10f, 1.0f);
                        holder.tipsContainer.addView(v);
                    }
                }
            }

            // the fragment's selection decides the final state
            if(FeeTemplateFragment.this.selectedId.equals(setting.fareDetail.templateId)){
                holder.modeSel.setImageResource(R.drawable.sel);
                holder.paramSelContent .setVisibility(View.VISIBLE);
            }else{
                holder.modeSel.setImageResource(R.drawable.unsel);
                holder.paramSelContent .setVisibility(View.GONE);
            }
        }

    }

    /**
     * Replies from the network layer arrive here. Request code 462 stores templateId as the
     * default and persists it before sending statusOk, so the next resume selects it. A failure
     * forwards errorMsg as statusFail.
     */
    @Override
    public void onCoreMsg(ResultData result) {
        // A new Message is built for each reply but only sent on the failure path.
        Message msg = new Message();
        switch (result.requestCode){
            case 462:
                if(result.statusCode == 200){
                    OrderState data = (OrderState) result.data;
                    app.getAppState().driverAccount.templateId = data.customerInfo.templateId;
                    app.getAppState().loadAll(app.getApplicationContext());
                    resultHandler.sendEmptyMessage(statusOk);
                }else{
                    msg.what = statusFail;
                    msg.obj = result.errorMsg;
                    resultHandler.sendMessage(msg);
                }
                break;
            // Request code 470 only posts ResetEstimateTask; the reply's contents are not read.
            case 470:
                showNotice(result);
                break;
            // Replies with code 422 are ignored.
            case 422:

                break;

        }
    }

    private void showNotice(ResultData result){
        activity.runOnUiThread(new ResetEstimateTask(this));
    }

    public void confirmDelete(final String identifier) {
        // The last remaining template can't be deleted. With exactly one template, only a toast is
        // shown.
        if (app.appState.priceTemplates.size() == 1){
            Toast.makeText(context, "这是最后一个模板，不能删除", Toast.LENGTH_SHORT).show();
        }else {
            // The negative button has no listener; AlertDialog still dismisses the dialog when it
            // is pressed.
            new AlertDialog.Builder(context).setTitle("提示")
                    .setMessage("确认删除该模板？")
                    .setPositiveButton("确定",
                                       new ConfirmClickListener(this, identifier))
                    .setNegativeButton("取消", null).show();
        }
    }

    final void checkTemplate(String identifier) {
        currentTemplateId = identifier;

        progressDialog.show();

        HashMap<String, String> params = new HashMap<String, String>();
        // Asks the server to check the template ("action" = "check"); TemplateCheckCallback
        // handles the outcome.
        params.put("template_id", identifier);
        params.put("uid", app.appState.driverAccount.uid);
        params.put("action", "check");

        PostSubmitTask task = new PostSubmitTask(this, params);
        app.appState.threadPool.execute(task);
    }

    final void onCheckResult(String identifier){
        // Marks that, after a set-default succeeds, ResultHandler must delete currentTemplateId.
        pendingRefresh = true;

        // If the template being deleted is the default, another default is chosen first: index 1
        // if the deleted one is at index 0, otherwise index 0. For example, with [A, B, C] and
        // default A, deleting A makes B the default; deleting default C makes A the default. This
        // needs at least two templates, and the delete itself waits for statusOk.
        if ( identifier.equals(app.appState.driverAccount.templateId) ) {
            if (app.appState.priceTemplates.get(0).fareDetail.templateId.equals(identifier)) {
                requestSetDefault(
                    app.appState.priceTemplates.get(1).fareDetail.templateId,
                    app.getAppState().driverAccount.uid);
                selectedId = app.appState.priceTemplates.get(1).fareDetail.templateId;
            } else {
                requestSetDefault(
                    app.appState.priceTemplates.get(0).fareDetail.templateId,
                    app.getAppState().driverAccount.uid);
                selectedId = app.appState.priceTemplates.get(0).fareDetail.templateId;
            }
        } else {
            // A non-default template is deleted at once; callers pass currentTemplateId as
            // identifier, so both name the same template.
            requestDelete(currentTemplateId, app.appState.driverAccount.uid);
        }

        // The template list is requested again straight away, without waiting for the set-default
        // or delete reply.
        reloadTemplates();
    }

    final void reloadTemplates() {
        OrderModeUtils.requestModeData(context, app, resultHandler);
    }

    /**
     * Asks the server to make identifier the driver's default; onCoreMsg stores the result when a
     * 462 reply arrives.
     */
    private void requestSetDefault(String identifier, String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("template_id", identifier);
        params.put("uid", userId);

        PostQueryTask task = new PostQueryTask(this, params);
        app.appState.threadPool.execute(task);
    }

    /**
     * Sends the delete for one template of the given user on the thread pool.
     */
    final void requestDelete(String identifier, String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("template_id", identifier);
        params.put("uid", userId);

        PostHistoryTask task = new PostHistoryTask(this, params);
        app.appState.threadPool.execute(task);
    }
}
