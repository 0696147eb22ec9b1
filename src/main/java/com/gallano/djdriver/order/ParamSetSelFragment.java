/*
 * Shows up to three saved price templates as collapsible panels, each listing up to six time and
 * price rows plus notices, and lets the user pick, open, save or add a template. onViewCreated
 * wires every view and starts a background thread; onResume reads the stored choice from
 * preferences, fills templates and templateDetails through OrderModeUtils, and refreshPanels binds
 * each pair to its panel. A click either changes which panel is expanded, stores a choice and asks
 * the activity's left menu to refresh, or hands a request to the OrderHelper, whose handler is set
 * in onCreate. Entry k of each list, and of each per-panel view list, belongs to panel k+1.
 */
package com.gallano.djdriver.order;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.order2.OrderHelper;
import com.gallano.djdriver.order2.OrderModeUtils;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djmb.R;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.ProductItem;
import com.driver.info.model.ServiceSettings;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for every tappable view it wires, and as a ResultListener through
 * onCoreMsg.
 */
public class ParamSetSelFragment extends Fragment implements View.OnClickListener, ResultListener {

	/**
	 * Shown while a save or load request is pending; confirmMode dismisses it at once when it
	 * sends no request.
	 */
	ProgressDialog progressDialog;

	/**
	 * Built with this fragment; onCreate hands it to paramSaver.
	 */
	Handler handler = new ReportSaveHandler(this);

	

	View priceDivider1;
	View priceDivider2;
	View priceDivider3;
	View priceDivider4;
	View priceDivider5;
	View priceDivider6;
	
	
	LinearLayout priceRow1;
	LinearLayout priceRow2;
	LinearLayout priceRow3;
	LinearLayout priceRow4;
	LinearLayout priceRow5;
	LinearLayout priceRow6;

	TextView timeText1;
	TextView timeText2;
	TextView timeText3;
	TextView timeText4;
	TextView timeText5;
	TextView timeText6;

	TextView priceText1;
	TextView priceText2;
	TextView priceText3;
	TextView priceText4;
	TextView priceText5;
	TextView priceText6;


	

	ScrollView mainView;
	ProgressBar loadingBar;

	MainAct mainAct;
	MainApp mainApp;
	Context context;

	/**
	 * Filled by OrderModeUtils.loadModeConfig in onResume; refreshPanels reads indices 0 to 2 of
	 * both lists, so each needs at least three entries or get throws IndexOutOfBoundsException.
	 */
	ArrayList<ProductItem> templates = new ArrayList<ProductItem>();
	ArrayList<ServiceSettings> templateDetails = new ArrayList<ServiceSettings>();
	
	/**
	 * Index, 0 to 2, of the panel shown expanded; selectMode changes it without storing it, and
	 * onResume resets it from preferences.
	 */
	public int currentMode = 0;
	/**
	 * The stored choice as read in onResume; confirmMode compares against it to decide whether to
	 * send a load request.
	 */
	public int savedMode = 0;
	/**
	 * Number of visible panels, read in refreshPanels; addParamMode also uses it as the index of
	 * the next new template.
	 */
	public int modeCount = 1;

	/**
	 * Panel 1 views kept in row order so bindPanel1 can reach row i by index; onViewCreated clears
	 * and refills these lists each time the view is built, so a recreated view leaves no stale
	 * entries.
	 */
	ArrayList<LinearLayout> priceRows1 = new ArrayList<LinearLayout>();

	ArrayList<View> priceDividers1 = new ArrayList<View>();

	ArrayList<TextView> timeTexts1 = new ArrayList<TextView>();
	ArrayList<TextView> priceTexts1 = new ArrayList<TextView>();



	/**
	 * Panel 1 header: modeName shows the template name, modeAll wraps the whole panel and is shown
	 * or hidden by refreshPanels, modeSel shows the sel or unsel icon, and paramSelContentAll is
	 * the body that collapses.
	 */
	private TextView modeName1;
	private View modeAll1;
	private ImageView modeSel1;
	private View paramSelContentAll1;
	LinearLayout tipsContainer1;



	/**
	 * Builds the dialog and links paramSaver to the handler before any view exists, so requests
	 * started from clicks report to this fragment; the cast requires the host activity to be a
	 * MainAct.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		mainAct = (MainAct)getActivity();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(true);
		
		paramSaver.handler = handler;

	}

	/**
	 * Panel 2 views in row order, filled in onViewCreated and read by bindPanel2.
	 */
	ArrayList<LinearLayout> priceRows2 = new ArrayList<LinearLayout>();

	ArrayList<View> priceDividers2 = new ArrayList<View>();

	ArrayList<TextView> timeTexts2 = new ArrayList<TextView>();
	ArrayList<TextView> priceTexts2 = new ArrayList<TextView>();
	
	
	LinearLayout priceRow21;
	LinearLayout priceRow22;
	LinearLayout priceRow23;
	LinearLayout priceRow24;
	LinearLayout priceRow25;
	LinearLayout priceRow26;


	View priceDivider21;
	View priceDivider22;
	View priceDivider23;
	View priceDivider24;
	View priceDivider25;
	View priceDivider26;

	
	TextView timeText21;
	TextView timeText22;
	TextView timeText23;
	TextView timeText24;
	TextView timeText25;
	TextView timeText26;


	TextView priceText21;
	TextView priceText22;
	TextView priceText23;
	TextView priceText24;
	TextView priceText25;
	TextView priceText26;

	private View modeAll2;
	private TextView modeName2;

	private ImageView modeSel2;

	private View paramSelContentAll2;

	LinearLayout tipsContainer2;

	/**
	 * Panel 3 views in row order, filled in onViewCreated and read by bindPanel3.
	 */
	ArrayList<LinearLayout> priceRows3 = new ArrayList<LinearLayout>();

	ArrayList<View> priceDividers3 = new ArrayList<View>();

	ArrayList<TextView> timeTexts3 = new ArrayList<TextView>();
	ArrayList<TextView> priceTexts3 = new ArrayList<TextView>();
	
	
	LinearLayout priceRow31;
	LinearLayout priceRow32;
	LinearLayout priceRow33;
	LinearLayout priceRow34;
	LinearLayout priceRow35;
	LinearLayout priceRow36;


	View priceDivider31;
	View priceDivider32;
	View priceDivider33;
	View priceDivider34;
	View priceDivider35;
	View priceDivider36;

	
	TextView timeText31;
	TextView timeText32;
	TextView timeText33;
	TextView timeText34;
	TextView timeText35;
	TextView timeText36;


	TextView priceText31;
	TextView priceText32;
	TextView priceText33;
	TextView priceText34;
	TextView priceText35;
	TextView priceText36;

	private View modeAll3;
	private TextView modeName3;

	private ImageView modeSel3;

	private View paramSelContentAll3;

	LinearLayout tipsContainer3;

	/**
	 * Sets up the title bar, then looks up the three panels' views and fills their row-ordered
	 * lists, and only then starts loading, so every field bindPanel needs is set.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TitleBar.setupActivityTitle(getActivity(), view, "选择模板", 1);

		// The title bar's right text becomes the add button; its id routes to addParamMode in
		// onClick.
		TextView right_txv = (TextView) view
				.findViewById(R.id.title_right_text);
		right_txv.setVisibility(View.VISIBLE);
		right_txv.setText("添加");
		right_txv.setOnClickListener(this);
		
		// Set here rather than in onCreate; onResume relies on it, which holds because
		// onViewCreated runs before onResume.
		mainApp = (MainApp) getActivity().getApplication();

		

		// The loading bar stays up until the first bindPanel call with non-null data hides it and
		// shows mainView.
		loadingBar = (ProgressBar) view
				.findViewById(R.id.price_loading_pb);
		mainView = (ScrollView) view.findViewById(R.id.price_main_view);

	

		view.findViewById(R.id.save).setOnClickListener(this);
		
		// Each panel wires three kinds of tap: the sel_mode row stores the choice, the name and
		// body confirm it, and the icon only switches the expanded panel.
		view.findViewById(R.id.sel_mode).setOnClickListener(this);
		modeName1 = (TextView) view.findViewById(R.id.mode_name);
		modeName1.setOnClickListener(this);
		modeAll1 = view.findViewById(R.id.mode_all);
		modeSel1 = (ImageView) view.findViewById(R.id.mode_sel);
		modeSel1.setOnClickListener(this);

		paramSelContentAll1 = view.findViewById(R.id.param_sel_content_all);
		paramSelContentAll1.setOnClickListener(this);

		tipsContainer1 = (LinearLayout) view.findViewById(R.id.tips_container);

		timeText1 = (TextView) view.findViewById(R.id.time1);
		timeText2 = (TextView) view.findViewById(R.id.time2);
		timeText3 = (TextView) view.findViewById(R.id.time3);
		timeText4 = (TextView) view.findViewById(R.id.time4);
		timeText5 = (TextView) view.findViewById(R.id.time5);
		timeText6 = (TextView) view.findViewById(R.id.time6);

		// Order matters: list position i must match row i of the layout, since bindPanel1 pairs
		// timePrices entry i with index i.
		timeTexts1.clear();
		timeTexts1.add(timeText1);
		timeTexts1.add(timeText2);
		timeTexts1.add(timeText3);
		timeTexts1.add(timeText4);
		timeTexts1.add(timeText5);
		timeTexts1.add(timeText6);

		priceText1 = (TextView) view.findViewById(R.id.price1);
		priceText2 = (TextView) view.findViewById(R.id.price2);
		priceText3 = (TextView) view.findViewById(R.id.price3);
		priceText4 = (TextView) view.findViewById(R.id.price4);
		priceText5 = (TextView) view.findViewById(R.id.price5);
		priceText6 = (TextView) view.findViewById(R.id.price6);

		priceTexts1.clear();
		priceTexts1.add(priceText1);
		priceTexts1.add(priceText2);
		priceTexts1.add(priceText3);
		priceTexts1.add(priceText4);
		priceTexts1.add(priceText5);
		priceTexts1.add(priceText6);

		priceRow1 = (LinearLayout) view.findViewById(R.id.linear1);
		priceRow2 = (LinearLayout) view.findViewById(R.id.linear2);
		priceRow3 = (LinearLayout) view.findViewById(R.id.linear3);
		priceRow4 = (LinearLayout) view.findViewById(R.id.linear4);
		priceRow5 = (LinearLayout) view.findViewById(R.id.linear5);
		priceRow6 = (LinearLayout) view.findViewById(R.id.linear6);

		priceRows1.clear();
		priceRows1.add(priceRow1);
		priceRows1.add(priceRow2);
		priceRows1.add(priceRow3);
		priceRows1.add(priceRow4);
		priceRows1.add(priceRow5);
		priceRows1.add(priceRow6);

		// One divider per row; bindPanel hides the one under the last visible row.
		priceDivider1 = view.findViewById(R.id.price_divider1);
		priceDivider2 = view.findViewById(R.id.price_divider2);
		priceDivider3 = view.findViewById(R.id.price_divider3);
		priceDivider4 = view.findViewById(R.id.price_divider4);
		priceDivider5 = view.findViewById(R.id.price_divider5);
		priceDivider6 = view.findViewById(R.id.price_divider6);

		priceDividers1.clear();
		priceDividers1.add(priceDivider1);
		priceDividers1.add(priceDivider2);
		priceDividers1.add(priceDivider3);
		priceDividers1.add(priceDivider4);
		priceDividers1.add(priceDivider5);
		priceDividers1.add(priceDivider6);

		view.findViewById(R.id.sel_mode2).setOnClickListener(this);
		modeName2 = (TextView) view.findViewById(R.id.mode_name2);
		modeName2.setOnClickListener(this);
		modeAll2 = view.findViewById(R.id.mode_all2);
		modeSel2 = (ImageView) view.findViewById(R.id.mode_sel2);
		modeSel2.setOnClickListener(this);

		paramSelContentAll2 = view.findViewById(R.id.param_sel_content_all2);
		paramSelContentAll2.setOnClickListener(this);

		tipsContainer2 = (LinearLayout) view.findViewById(R.id.tips_container2);

		timeText21 = (TextView) view.findViewById(R.id.time21);
		timeText22 = (TextView) view.findViewById(R.id.time22);
		timeText23 = (TextView) view.findViewById(R.id.time23);
		timeText24 = (TextView) view.findViewById(R.id.time24);
		timeText25 = (TextView) view.findViewById(R.id.time25);
		timeText26 = (TextView) view.findViewById(R.id.time26);

		timeTexts2.clear();
		timeTexts2.add(timeText21);
		timeTexts2.add(timeText22);
		timeTexts2.add(timeText23);
		timeTexts2.add(timeText24);
		timeTexts2.add(timeText25);
		timeTexts2.add(timeText26);

		priceText21 = (TextView) view.findViewById(R.id.price21);
		priceText22 = (TextView) view.findViewById(R.id.price22);
		priceText23 = (TextView) view.findViewById(R.id.price23);
		priceText24 = (TextView) view.findViewById(R.id.price24);
		priceText25 = (TextView) view.findViewById(R.id.price25);
		priceText26 = (TextView) view.findViewById(R.id.price26);

		priceTexts2.clear();
		priceTexts2.add(priceText21);
		priceTexts2.add(priceText22);
		priceTexts2.add(priceText23);
		priceTexts2.add(priceText24);
		priceTexts2.add(priceText25);
		priceTexts2.add(priceText26);

		priceRow21 = (LinearLayout) view.findViewById(R.id.linear21);
		priceRow22 = (LinearLayout) view.findViewById(R.id.linear22);
		priceRow23 = (LinearLayout) view.findViewById(R.id.linear23);
		priceRow24 = (LinearLayout) view.findViewById(R.id.linear24);
		priceRow25 = (LinearLayout) view.findViewById(R.id.linear25);
		priceRow26 = (LinearLayout) view.findViewById(R.id.linear26);

		priceRows2.clear();
		priceRows2.add(priceRow21);
		priceRows2.add(priceRow22);
		priceRows2.add(priceRow23);
		priceRows2.add(priceRow24);
		priceRows2.add(priceRow25);
		priceRows2.add(priceRow26);

		priceDivider21 = view.findViewById(R.id.price_divider21);
		priceDivider22 = view.findViewById(R.id.price_divider22);
		priceDivider23 = view.findViewById(R.id.price_divider23);
		priceDivider24 = view.findViewById(R.id.price_divider24);
		priceDivider25 = view.findViewById(R.id.price_divider25);
		priceDivider26 = view.findViewById(R.id.price_divider26);

		priceDividers2.clear();
		priceDividers2.add(priceDivider21);
		priceDividers2.add(priceDivider22);
		priceDividers2.add(priceDivider23);
		priceDividers2.add(priceDivider24);
		priceDividers2.add(priceDivider25);
		priceDividers2.add(priceDivider26);

		view.findViewById(R.id.sel_mode3).setOnClickListener(this);
		modeName3 = (TextView) view.findViewById(R.id.mode_name3);
		modeName3.setOnClickListener(this);
		modeAll3 = view.findViewById(R.id.mode_all3);
		modeSel3 = (ImageView) view.findViewById(R.id.mode_sel3);
		modeSel3.setOnClickListener(this);

		paramSelContentAll3 = view.findViewById(R.id.param_sel_content_all3);
		paramSelContentAll3.setOnClickListener(this);

		tipsContainer3 = (LinearLayout) view.findViewById(R.id.tips_container3);

		timeText31 = (TextView) view.findViewById(R.id.time31);
		timeText32 = (TextView) view.findViewById(R.id.time32);
		timeText33 = (TextView) view.findViewById(R.id.time33);
		timeText34 = (TextView) view.findViewById(R.id.time34);
		timeText35 = (TextView) view.findViewById(R.id.time35);
		timeText36= (TextView) view.findViewById(R.id.time36);

		timeTexts3.clear();
		timeTexts3.add(timeText31);
		timeTexts3.add(timeText32);
		timeTexts3.add(timeText33);
		timeTexts3.add(timeText34);
		timeTexts3.add(timeText35);
		timeTexts3.add(timeText36);

		priceText31 = (TextView) view.findViewById(R.id.price31);
		priceText32 = (TextView) view.findViewById(R.id.price32);
		priceText33 = (TextView) view.findViewById(R.id.price33);
		priceText34 = (TextView) view.findViewById(R.id.price34);
		priceText35 = (TextView) view.findViewById(R.id.price35);
		priceText36 = (TextView) view.findViewById(R.id.price36);

		priceTexts3.clear();
		priceTexts3.add(priceText31);
		priceTexts3.add(priceText32);
		priceTexts3.add(priceText33);
		priceTexts3.add(priceText34);
		priceTexts3.add(priceText35);
		priceTexts3.add(priceText36);

		priceRow31 = (LinearLayout) view.findViewById(R.id.linear31);
		priceRow32 = (LinearLayout) view.findViewById(R.id.linear32);
		priceRow33 = (LinearLayout) view.findViewById(R.id.linear33);
		priceRow34 = (LinearLayout) view.findViewById(R.id.linear34);
		priceRow35 = (LinearLayout) view.findViewById(R.id.linear35);
		priceRow36 = (LinearLayout) view.findViewById(R.id.linear36);

		priceRows3.clear();
		priceRows3.add(priceRow31);
		priceRows3.add(priceRow32);
		priceRows3.add(priceRow33);
		priceRows3.add(priceRow34);
		priceRows3.add(priceRow35);
		priceRows3.add(priceRow36);
		
		modeName3 = (TextView) view.findViewById(R.id.mode_name3);

		priceDivider31 = view.findViewById(R.id.price_divider31);
		priceDivider32 = view.findViewById(R.id.price_divider32);
		priceDivider33 = view.findViewById(R.id.price_divider33);
		priceDivider34 = view.findViewById(R.id.price_divider34);
		priceDivider35 = view.findViewById(R.id.price_divider35);
		priceDivider36 = view.findViewById(R.id.price_divider36);

		priceDividers3.clear();
		priceDividers3.add(priceDivider31);
		priceDividers3.add(priceDivider32);
		priceDividers3.add(priceDivider33);
		priceDividers3.add(priceDivider34);
		priceDividers3.add(priceDivider35);
		priceDividers3.add(priceDivider36);
		
		// Runs last, after all view fields and lists are ready.
		loadTemplates();
	}


	/**
	 * Starts a new thread running ParamSaveOp with this fragment each time the view is created;
	 * the method returns at once and nothing here waits on the thread.
	 */
	private void loadTemplates() {
		final HashMap<String, String> params = new HashMap<String, String>();

		Thread worker = new Thread(new ParamSaveOp(this));
		worker.start();
	}

	/**
	 * Marks the screen as visible in the shared app state, then rebuilds the panels so changes
	 * made while away show on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mainApp.appState.paramSelVisible = true;
		// The stored choice, default 0, becomes both the expanded panel and the baseline
		// confirmMode compares against.
		currentMode = mainApp.appState.prefs.getInt("param_mode_sel", 0);
		savedMode = currentMode;
		OrderModeUtils.loadModeConfig(context, templates, templateDetails);
		refreshPanels();
	}
	

	/**
	 * Clears the visibility flag set in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mainApp.appState.paramSelVisible = false;
	}

	/**
	 * Binds all three panels whatever the count, then hides those past it; for example a count of
	 * 2 shows panels 1 and 2 and hides 3. A count outside 1 to 3 leaves each panel's visibility as
	 * it was.
	 */
	private void refreshPanels() {
		modeCount = mainApp.appState.prefs.getInt("PARAM_MODE_TOTAL_N", 1);
		bindPanel1(templates.get(0), templateDetails.get(0));
		bindPanel2(templates.get(1), templateDetails.get(1));
		bindPanel3(templates.get(2), templateDetails.get(2));
		if (modeCount == 1) {
			modeAll1.setVisibility(View.VISIBLE);
			modeAll2.setVisibility(View.GONE);
			modeAll3.setVisibility(View.GONE);
		}
		else if (modeCount == 2) {
			modeAll1.setVisibility(View.VISIBLE);
			modeAll2.setVisibility(View.VISIBLE);
			modeAll3.setVisibility(View.GONE);
		}
		else if (modeCount == 3) {
			modeAll1.setVisibility(View.VISIBLE);
			modeAll2.setVisibility(View.VISIBLE);
			modeAll3.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Fills panel 1 from one template and its settings; it returns without change if either is
	 * null. The panel body is expanded only when currentMode is 0.
	 */
	public void bindPanel1(ProductItem product, ServiceSettings settings) {
		if (product == null || settings == null) {
			return;
		}
		loadingBar.setVisibility(View.GONE);
		mainView.setVisibility(View.VISIBLE);
		modeName1.setText(product.name);
		if (currentMode == 0) {
			modeSel1.setImageResource(R.drawable.sel);
			paramSelContentAll1.setVisibility(View.VISIBLE);
		}
		else {
			modeSel1.setImageResource(R.drawable.unsel);
			paramSelContentAll1.setVisibility(View.GONE);
		}
		if (settings != null) {
			// Every row and divider is hidden first, then row i shows if there is entry i, and its
			// divider shows unless that row is the last; with 3 entries rows 0 to 2 and dividers 0
			// and 1 show. Entries past the sixth are not shown.
			for (int i = 0; i < 6; i++) {
				priceRows1.get(i).setVisibility(View.GONE);
				priceDividers1.get(i).setVisibility(View.GONE);
				if (settings.timePrices.size() > i) {
					priceRows1.get(i).setVisibility(View.VISIBLE);
					if (settings.timePrices.size() != i + 1)
						priceDividers1.get(i).setVisibility(View.VISIBLE);
					timeTexts1.get(i).setText(settings.timePrices.get(i).name.trim());
					priceTexts1.get(i).setText(settings.timePrices.get(i).price.trim());
				}
			}
			//notice
			tipsContainer1.removeAllViews();
			// Clearing first keeps repeated binds from stacking tips; if the fragment is detached,
			// getActivity returns null and the container stays empty.
			FragmentActivity activity = getActivity();
			for (int i = 0; i < settings.notices.size(); i++) {
				if (activity != null) {
					TextView tip = new TextView(activity);
					tip.setText(settings.notices.get(i));
					// Padding is in pixels, setTextSize takes sp, and setLineSpacing adds 10 px
					// with a multiplier of 1.
					int padding = 10;
					tip.setPadding(padding, padding, padding, padding);
					tip.setTextColor(Color.rgb(145, 145, 145));
					tip.setTextSize(16);
					tip.setLineSpacing(10,1);
					tipsContainer1.addView(tip);
				}
			}
		}
		
	}
	/**
	 * Same steps as bindPanel1 for panel 2, whose body is expanded only when currentMode is 1.
	 */
	public void bindPanel2(ProductItem product, ServiceSettings settings) {
		if (product == null || settings == null) {
			return;
		}
		loadingBar.setVisibility(View.GONE);
		mainView.setVisibility(View.VISIBLE);
		modeName2.setText(product.name);
		if (currentMode == 1) {
			modeSel2.setImageResource(R.drawable.sel);
			paramSelContentAll2.setVisibility(View.VISIBLE);
		}
		else {
			modeSel2.setImageResource(R.drawable.unsel);
			paramSelContentAll2.setVisibility(View.GONE);
		}
		if (settings != null) {
			for (int i = 0; i < 6; i++) {
				priceRows2.get(i).setVisibility(View.GONE);
				priceDividers2.get(i).setVisibility(View.GONE);
				if (settings.timePrices.size() > i) {
					priceRows2.get(i).setVisibility(View.VISIBLE);
					if (settings.timePrices.size() != i + 1)
						priceDividers2.get(i).setVisibility(View.VISIBLE);
					timeTexts2.get(i).setText(settings.timePrices.get(i).name.trim());
					priceTexts2.get(i).setText(settings.timePrices.get(i).price.trim());
				}
			}
			//notice
			tipsContainer2.removeAllViews();
			// As in bindPanel1, tips are cleared before rebuilding and none are added while
			// detached.
			FragmentActivity activity = getActivity();
			for (int i = 0; i < settings.notices.size(); i++) {
				if (activity != null) {
					TextView tip = new TextView(activity);
					tip.setText(settings.notices.get(i));
					int padding = 10;
					tip.setPadding(padding, padding, padding, padding);
					tip.setTextColor(Color.rgb(145, 145, 145));
					tip.setTextSize(16);
					tip.setLineSpacing(10,1);
					tipsContainer2.addView(tip);
				}
			}
		}
		
	}
	/**
	 * Same steps as bindPanel1 for panel 3, whose body is expanded only when currentMode is 2.
	 */
	public void bindPanel3(ProductItem product, ServiceSettings settings) {
		if (product == null || settings == null) {
			return;
		}
		loadingBar.setVisibility(View.GONE);
		mainView.setVisibility(View.VISIBLE);
		modeName3.setText(product.name);
		if (currentMode == 2) {
			modeSel3.setImageResource(R.drawable.sel);
			paramSelContentAll3.setVisibility(View.VISIBLE);
		}
		else {
			modeSel3.setImageResource(R.drawable.unsel);
			paramSelContentAll3.setVisibility(View.GONE);
		}
		if (settings != null) {
			for (int i = 0; i < 6; i++) {
				priceRows3.get(i).setVisibility(View.GONE);
				priceDividers3.get(i).setVisibility(View.GONE);
				if (settings.timePrices.size() > i) {
					priceRows3.get(i).setVisibility(View.VISIBLE);
					if (settings.timePrices.size() != i + 1)
						priceDividers3.get(i).setVisibility(View.VISIBLE);
					timeTexts3.get(i).setText(settings.timePrices.get(i).name.trim());
					priceTexts3.get(i).setText(settings.timePrices.get(i).price.trim());
				}
			}
			//notice
			tipsContainer3.removeAllViews();
			// As in bindPanel1, tips are cleared before rebuilding and none are added while
			// detached.
			FragmentActivity activity = getActivity();
			for (int i = 0; i < settings.notices.size(); i++) {
				if (activity != null) {
					TextView tip = new TextView(activity);
					tip.setText(settings.notices.get(i));
					int padding = 10;
					tip.setPadding(padding, padding, padding, padding);
					tip.setTextColor(Color.rgb(145, 145, 145));
					tip.setTextSize(16);
					tip.setLineSpacing(10,1);
					tipsContainer3.addView(tip);
				}
			}
		}
		
	}
	/**
	 * Stored in pendingAction to record which request was started, since saving and loading both
	 * issue the same loadPendingOrders call.
	 */
	public final static int OP_SAVE = 1;
	public final static int OP_LOAD = 2;

	int pendingAction;

	/**
	 * Created with the fragment; its handler field is set in onCreate.
	 */
	private OrderHelper paramSaver = new OrderHelper();

	/**
	 * Panel index passed to confirmMode; commitEditMode stores it as the template to edit.
	 */
	private int selectedMode;
	ProductItem selectedTemplate = null;
	/**
	 * Routes taps by view id: sel_mode rows store a choice, names and bodies confirm, mode_sel
	 * icons switch the expanded panel, save sends a save, and the title text adds a template.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sel_mode:{
			saveSelectedMode(0);
			break;
		}
		case R.id.sel_mode2:{
			saveSelectedMode(1);
			break;
		}
		case R.id.sel_mode3:{
			saveSelectedMode(2);
			break;
		}
		case R.id.mode_name:
		case R.id.param_sel_content_all:{
			confirmMode(0);
			break;
		}
		case R.id.mode_name2:
		case R.id.param_sel_content_all2:{
			confirmMode(1);
			break;
		}
		case R.id.mode_name3:
		case R.id.param_sel_content_all3:{
			confirmMode(2);
			break;
		}
		case R.id.save:
			saveParams();
			break;
		case R.id.title_right_text:
			addParamMode();
			break;
			case R.id.mode_sel:{
			selectMode(0);
			break;
		}
		case R.id.mode_sel2:{
			selectMode(1);
			break;
		}
		case R.id.mode_sel3:{
			selectMode(2);
			break;
		}
		}
	}
	/**
	 * Tapping the name or body of a panel other than the saved one opens that template for editing
	 * with no request; tapping the saved panel's sends a load. With savedMode 0, confirmMode(2)
	 * stores edit index 2, while confirmMode(0) sets OP_LOAD and calls paramSaver.
	 */
	private void confirmMode(int mode) {
		progressDialog.show();
		this.selectedMode = mode;
		if (mode != savedMode) {
			progressDialog.dismiss();
			commitEditMode();
			return;
		}
		pendingAction = OP_LOAD;
		paramSaver.loadPendingOrders(mainApp);
	}

	/**
	 * commit writes synchronously, so the stored edit index is in place before refreshContent
	 * runs; the refresh flag is set before that call.
	 */
	final void commitEditMode() {
		mainApp.appState.prefs.edit().putInt("PARAM_MODE_EDIT_N", selectedMode).commit();
		mainAct.leftMenuFragment.refreshRequested = true;
		mainAct.leftMenuFragment.refreshContent();
	}
	/**
	 * Shows the dialog and records OP_SAVE before the shared loadPendingOrders call.
	 */
	private void saveParams() {
		progressDialog.show();
		pendingAction = OP_SAVE;
		paramSaver.loadPendingOrders(mainApp);
	}

	/**
	 * Only changes which panel is expanded and which icon is marked; nothing is stored, so the
	 * next onResume restores the stored choice. A mode outside 0 to 2 changes nothing.
	 */
	private void selectMode(int mode) {
		if (mode == 0) {
			currentMode = 0;
			modeSel1.setImageResource(R.drawable.sel);
			paramSelContentAll1.setVisibility(View.VISIBLE);
			modeSel2.setImageResource(R.drawable.unsel);
			paramSelContentAll2.setVisibility(View.GONE);
			modeSel3.setImageResource(R.drawable.unsel);
			paramSelContentAll3.setVisibility(View.GONE);
		}
		else if (mode == 1) {
			currentMode = 1;
			modeSel1.setImageResource(R.drawable.unsel);
			paramSelContentAll1.setVisibility(View.GONE);
			modeSel2.setImageResource(R.drawable.sel);
			paramSelContentAll2.setVisibility(View.VISIBLE);
			modeSel3.setImageResource(R.drawable.unsel);
			paramSelContentAll3.setVisibility(View.GONE);
		}
		else if (mode == 2) {
			currentMode = 2;
			modeSel1.setImageResource(R.drawable.unsel);
			paramSelContentAll1.setVisibility(View.GONE);
			modeSel2.setImageResource(R.drawable.unsel);
			paramSelContentAll2.setVisibility(View.GONE);
			modeSel3.setImageResource(R.drawable.sel);
			paramSelContentAll3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows a toast and stores nothing once three panels exist; otherwise asks the left menu to
	 * open a new template for editing.
	 */
	private void addParamMode() {
		synchronized (this) {
			if (modeCount == 3)
				Toast.makeText(context, "不能再添加了", Toast.LENGTH_SHORT).show();
			else {
				// modeCount doubles as the 0-based index of the new slot: with two panels, edit
				// index 2 targets the third.
				mainApp.appState.prefs.edit().putInt("PARAM_MODE_EDIT_N", modeCount).commit();
				mainAct.leftMenuFragment.refreshRequested = true;
				mainAct.leftMenuFragment.refreshContent();
			}
		}
		
	}

	/**
	 * Stores the chosen panel under the key onResume reads; currentMode and savedMode pick it up
	 * only on the next onResume.
	 */
	private void saveSelectedMode(int mode) {
		mainApp.appState.prefs.edit().putInt("param_mode_sel", mode).commit();
		mainAct.leftMenuFragment.refreshRequested = true;
		mainAct.leftMenuFragment.refreshContent();
	}

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them.
	 */
	public ParamSetSelFragment() {
	}

	/**
	 * attachToRoot is false because the fragment manager adds the returned view to container
	 * itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_param_set_sel, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Callback required by ResultListener; it receives a ResultData carrying a requestCode.
	 */
	@Override
	public void onCoreMsg(ResultData rd) {
		Message msg = new Message();
		int requestCode = rd.requestCode;
	}
}
