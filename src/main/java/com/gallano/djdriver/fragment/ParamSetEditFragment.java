/*
 * Edits one of up to three pricing templates stored as JSON in mode.data under the app's files
 * directory. onResume loads the file through ModeHelper.loadModes into the cities and prices lists
 * and modeJson, picks the template index saved under "PARAM_MODE_EDIT_N", and bindMode copies that
 * template's time slots and its distance and waiting fields into the form. Tapping a field stores
 * it in currentEdit and opens one of four option pickers, and the picker's select listener writes
 * the choice back into that field. Saving validates the form, rebuilds both JSON arrays with the
 * edited template in place and rewrites the file. Deleting renumbers the remaining templates and
 * keeps the shared-preference counters in step.
 */
package com.gallano.djdriver.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.djentity.CEDJCity;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJPrice;
import com.gartetia.taxi.core.djentity.CEDJQibu;
import com.gartetia.taxi.core.djentity.PriceInfo;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cui.MainAct;
import com.gallano.djdriver.helper.ActivityTitleHelper;
import com.gallano.djdriver.helper.ModeHelper;
import com.gallano.djdriver.util.FileUtil;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djmb.R;
import com.bigkoo.pickerview.OptionsPickerView;
import com.cf.wheel.WheelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as click listener for every editable field, the add, delete and save buttons, and
 * receives core messages through onCoreMsg.
 */
public class ParamSetEditFragment extends Fragment implements View.OnClickListener, CoreListener {
	/**
	 * Set from the host activity in onCreate; pickers, toasts and colour lookups all use it, so it
	 * must be set before setupPickers runs.
	 */
	Context context;

    /**
     * One picker per kind of value; each select listener writes into currentEdit, so that field
     * must be set before a picker is shown.
     */
    OptionsPickerView distancePicker, farePicker, waitMinutePicker, timePicker;
    /**
     * Filled by initItemLists: kmItems holds 1 to 20, fareItems 1 to 120 and waitMinuteItems 1 to
     * 60, so wheel index i stands for the value i+1.
     */
    ArrayList<WheelItem> kmItems = new ArrayList<>();
    ArrayList<WheelItem> fareItems = new ArrayList<>();
    ArrayList<WheelItem> waitMinuteItems = new ArrayList<>();
    /**
     * Holds a single entry, the 0 to 59 minute list, passed as the second level of the time
     * picker.
     */
    private ArrayList<ArrayList<WheelItem>> minuteOptions = new ArrayList<>();
    /**
     * minuteItems runs 0 to 59 and hourItems 0 to 23, so on these wheels the index equals the
     * value.
     */
    ArrayList<WheelItem> minuteItems = new ArrayList<>(), hourItems = new ArrayList<WheelItem>();
    /**
     * Refilled in place by ModeHelper.loadModes on every resume and indexed by currentMode; the
     * two lists are read at the same index.
     */
    ArrayList<CEDJCity> cities = new ArrayList<CEDJCity>();
    ArrayList<CEDJPrice> prices = new ArrayList<CEDJPrice>();
	/**
	 * Zero-based template index, while the ids written to the JSON file run from "1" to "3", so
	 * the file id is currentMode+1.
	 */
	public int currentMode = 0;

    /**
     * Parsed file contents; saveMode and deleteMode copy the untouched entries from its "cities"
     * and "prices" arrays.
     */
    private JSONObject modeJson;
    MainApp app;
	private MainAct mainAct;
	private View rootView;
	private TextView titleRightText;
	ScrollView priceMainView;
	ProgressBar priceLoading;
	private EditText modeName;
	EditText slot1Start, slot1End, slot2Start, slot2End, slot3Start, slot3End,
                slot4Start, slot4End, slot5Start, slot5End, slot6Start, slot6End;
	/**
	 * Groups the six slot rows so loops can address row i together with entry i of
	 * currentPrice.mArrQibu.
	 */
	EditText[] slotStartEdits = new EditText[6];
	EditText[] slotEndEdits = new EditText[6];
	EditText[] slotPriceEdits = new EditText[6];
	EditText priceEdit1, priceEdit2, priceEdit3, priceEdit4, priceEdit5, priceEdit6;
    /**
     * Target field of whichever picker is open; every picker listener writes into it, and each
     * path that opens a picker sets it first.
     */
    EditText currentEdit;
	View row1, row2, row3, row4, row5, row6;
	View[] rows = new View[6];
	EditText qibuDis, qibuChaoDis, qibuChaoPrice, waitTime, waitPrice;
	CEDJCity currentCity = null;
	CEDJPrice currentPrice = null;
	/**
	 * Held by addQibu and removeQibu around each change to the slot list and the rebind that
	 * follows it.
	 */
	private Object lock = new Object();
	// title mode passed to the title helper
	int modeType = 7;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The host must be a MainAct, since its navigator is used for titles, saving and deleting.
		mainAct = (MainAct) getActivity();
        // Built here so the lists are full before onViewCreated hands them to the pickers.
        initItemLists();
	}

   /**
    * Each list is cleared before filling, so a repeated call does not duplicate wheel entries.
    */
   private void initItemLists() {
	   kmItems.clear();
	   // Distance, fare and wait values start at 1, which is why their listeners add 1 to the
	   // picked index.
	   for (int i = 1; i < 21; i ++) {
		   kmItems.add(new WheelItem("" + i));
	   }
	   fareItems.clear();
	   for (int i = 1; i < 121; i ++) {
		   fareItems.add(new WheelItem("" + i));
	   }
	   waitMinuteItems.clear();
	   for (int i = 1; i < 61; i ++) {
		   waitMinuteItems.add(new WheelItem("" + i));
	   }
       minuteOptions.clear();
       minuteItems.clear();
       // Minutes and hours start at 0, so unlike the lists above the index maps straight to the
       // value.
       for (int i = 0; i < 60; i ++) {
           minuteItems.add(new WheelItem("" + i ));
       }
       minuteOptions.add(minuteItems);
       hourItems.clear();
       for (int i = 0; i < 24; i ++) {
           hourItems.add(new WheelItem("" + i ));
       }
    }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
       super.onViewCreated(view, savedInstanceState);

       // Kept for ActivityTitleHelper.initTitle in onResume, which runs after this.
       rootView = view;
       titleRightText = (TextView) view.findViewById(R.id.title_right_text);
       // Hidden here; saving goes through the save button, although onClick also accepts this id.
       titleRightText.setVisibility(View.GONE);
       app = (MainApp) getActivity().getApplication();
       priceLoading = (ProgressBar) view.findViewById(R.id.price_loading_pb);
       priceMainView = (ScrollView) view.findViewById(R.id.price_main_view);
       view.findViewById(R.id.save).setOnClickListener(this);
       modeName = (EditText) view.findViewById(R.id.mode_name);
       slot1Start = (EditText) view.findViewById(R.id.time1_1);
       slot1End = (EditText) view.findViewById(R.id.time1_2);
       slot2Start = (EditText) view.findViewById(R.id.time2_1);
       slot2End = (EditText) view.findViewById(R.id.time2_2);
       slot3Start = (EditText) view.findViewById(R.id.time3_1);
       slot3End = (EditText) view.findViewById(R.id.time3_2);
       slot4Start = (EditText) view.findViewById(R.id.time4_1);
       slot4End = (EditText) view.findViewById(R.id.time4_2);
       slot5Start = (EditText) view.findViewById(R.id.time5_1);
       slot5End = (EditText) view.findViewById(R.id.time5_2);
       slot6Start = (EditText) view.findViewById(R.id.time6_1);
       slot6End = (EditText) view.findViewById(R.id.time6_2);
       // Array order matters: index i must match layout row i+1 and entry i of the slot list,
       // because binding, validation and saving all walk these arrays by index.
       slotStartEdits[0] = slot1Start;
       slotStartEdits[1] = slot2Start;
       slotStartEdits[2] = slot3Start;
       slotStartEdits[3] = slot4Start;
       slotStartEdits[4] = slot5Start;
       slotStartEdits[5] = slot6Start;
       slotEndEdits[0] = slot1End;
       slotEndEdits[1] = slot2End;
       slotEndEdits[2] = slot3End;
       slotEndEdits[3] = slot4End;
       slotEndEdits[4] = slot5End;
       slotEndEdits[5] = slot6End;
       priceEdit1 = (EditText) view.findViewById(R.id.price1);
       priceEdit2 = (EditText) view.findViewById(R.id.price2);
       priceEdit3 = (EditText) view.findViewById(R.id.price3);
       priceEdit4 = (EditText) view.findViewById(R.id.price4);
       priceEdit5 = (EditText) view.findViewById(R.id.price5);
       priceEdit6 = (EditText) view.findViewById(R.id.price6);
       slotPriceEdits[0] = priceEdit1;
       slotPriceEdits[1] = priceEdit2;
       slotPriceEdits[2] = priceEdit3;
       slotPriceEdits[3] = priceEdit4;
       slotPriceEdits[4] = priceEdit5;
       slotPriceEdits[5] = priceEdit6;
       row1 = view.findViewById(R.id.linear1);
       row2 = view.findViewById(R.id.linear2);
       row3 = view.findViewById(R.id.linear3);
       row4 = view.findViewById(R.id.linear4);
       row5 = view.findViewById(R.id.linear5);
       row6 = view.findViewById(R.id.linear6);
       rows[0] = row1;
       rows[1] = row2;
       rows[2] = row3;
       rows[3] = row4;
       rows[4] = row5;
       rows[5] = row6;
       // The six delete buttons reach removeQibu through onClick with a 1-based slot number.
       view.findViewById(R.id.qb_item_add).setOnClickListener(this);
       view.findViewById(R.id.price_item_del_1).setOnClickListener(this);
       view.findViewById(R.id.price_item_del_2).setOnClickListener(this);
       view.findViewById(R.id.price_item_del_3).setOnClickListener(this);
       view.findViewById(R.id.price_item_del_4).setOnClickListener(this);
       view.findViewById(R.id.price_item_del_5).setOnClickListener(this);
       view.findViewById(R.id.price_item_del_6).setOnClickListener(this);
       qibuDis = (EditText) view.findViewById(R.id.qibu_dis);
       qibuChaoDis = (EditText) view.findViewById(R.id.qibu_chao_dis);
       qibuChaoPrice = (EditText) view.findViewById(R.id.qibu_chao_price);
       waitTime = (EditText) view.findViewById(R.id.wait_time);
       waitPrice = (EditText) view.findViewById(R.id.wait_price);
       view.findViewById(R.id.del).setOnClickListener(this);
       // Called last because it attaches this fragment as click listener to the fields found
       // above.
       setupPickers(view);
   }

    private void setupPickers(View rootView) {
        //距离选择器
        distancePicker = new OptionsPickerView<>(context);
        distancePicker.setPicker(kmItems);
        distancePicker.a("选择公里数");
        distancePicker.a(true);
        distancePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Index 0 means 1 km, so the stored text is the index plus one: choosing index 4
                // writes "5".
                currentEdit.setText("" + (options1 + 1));
            }
        });

        //票价选择器
        farePicker = new OptionsPickerView<>(context);
        farePicker.setPicker(fareItems);
        farePicker.a("选择金额");
        farePicker.a(true);
        farePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                currentEdit.setText("" + (options1 + 1));
            }
        });

        //等待时间选择器
        waitMinutePicker = new OptionsPickerView<>(context);
        waitMinutePicker.setPicker(waitMinuteItems);
        waitMinutePicker.a("选择分钟数");
        waitMinutePicker.a(true);
        waitMinutePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                currentEdit.setText("" + (options1 + 1));
            }
        });

        //时间选择器
        timePicker = new OptionsPickerView<>(context);
        // Hours form the first wheel and minuteOptions supplies the one minute list for the
        // second.
        timePicker.setPicker(hourItems, minuteOptions, false);
        timePicker.setLabels("时", "分");
        timePicker.a("选择时间");
        timePicker.a(true);
        timePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                int wheelIndex_H = options1;
                // A negative minute index is clamped to 0, so hour 9 with minute index -1 gives
                // hour 9, minute 0.
                if (options2 < 0) {
                    options2 = 0;
                }
                // The formatted time goes through fillTimeText, which also restores the normal
                // colour after a red mismatch mark.
                fillTimeText(TimeUtil.formatTime(wheelIndex_H, options2), currentEdit);
            }
        });

        qibuDis.setOnClickListener(this);
        qibuChaoDis.setOnClickListener(this);
        qibuChaoPrice.setOnClickListener(this);
        waitTime.setOnClickListener(this);
        waitPrice.setOnClickListener(this);
        // Slot fields respond to taps even when their row is hidden; onClick routes each id to the
        // matching picker.
        for (int i = 0; i < 6; i++) {
            slotPriceEdits[i].setOnClickListener(this);
            slotStartEdits[i].setOnClickListener(this);
            slotEndEdits[i].setOnClickListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; onViewCreated then looks up the views
        // inside it.
        return inflater.inflate(R.layout.frag_param_set_edit, container, false);
    }

	/**
	 * Converts the time to a total minute count and splits it back into hours (totalM / 60) and
	 * minutes (totalM % 60) before formatting; 570 minutes gives hour 9, minute 30.
	 */
	private void fillTimeText(String time, EditText editText) {
        int totalM = TimeUtil.toMinutes(time);
        int remainH = totalM / 60;
        int remainM = totalM % 60;
        editText.setText(TimeUtil.formatTime(remainH, remainM));
        // Resets the red colour that checkSlotContinuity sets on a mismatch.
        editText.setTextColor(context.getResources().getColor(R.color.param_set_text_color));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Raised while this screen is visible and lowered again in onPause.
		app.appData.paramSetEditing = true;
        // The mbdjMode flag is consumed here: it selects title mode 8 once and is reset, so a
        // later resume falls back to 7.
        if (mainAct.navigator.mbdjMode) {
            modeType = 8;
            mainAct.navigator.mbdjMode = false;
        } else {
            modeType = 7;
        }
        ActivityTitleHelper.initTitle(getActivity(), rootView, "编辑计费规则", modeType);
        // Reloading on every resume discards unsaved form edits and refills cities and prices in
        // place.
        modeJson = ModeHelper.loadModes(context, cities, prices);
        // The saved index must exist in both lists, since get throws for a position past their
        // end.
        currentMode = app.appData.prefs.getInt("PARAM_MODE_EDIT_N", 0);
        currentCity = cities.get(currentMode);
        currentPrice = prices.get(currentMode);
        modeName.setText(currentCity.mName);
        bindMode(currentCity, currentPrice);
	}

	@Override
	public void onPause() {
		super.onPause();
		app.appData.paramSetEditing = false;
	}

	public void bindMode(CEDJCity city, CEDJPrice price) {
		// Binds nothing when either argument is null, leaving the loading indicator as it is.
		if (city != null && price != null) {
			priceLoading.setVisibility(View.GONE);
			priceMainView.setVisibility(View.VISIBLE);
			currentCity = city;
			if (price != null) {
				CEDJQibu item = null;
				for (int i = 0; i < 6; i++) {
					// Rows past the slot count are hidden and blanked; validation and saving only
					// walk the first mArrQibu.size() rows, so they never read these.
					if (i >= price.mArrQibu.size()) {
						rows[i].setVisibility(View.GONE);
						slotStartEdits[i].setText("");
						slotEndEdits[i].setText("");
						slotPriceEdits[i].setText("");
					} else {
						rows[i].setVisibility(View.VISIBLE);
						item = price.mArrQibu.get(i);
                        // A stored time has the form "start-end"; a value without a dash leaves
                        // both fields empty.
                        String[] arrTime = item.mQbTime.split("-");
                        if (arrTime.length > 1) {
                            slotStartEdits[i].setText(arrTime[0]);
                            slotEndEdits[i].setText(arrTime[1]);
                        } else {
                            slotStartEdits[i].setText("");
                            slotEndEdits[i].setText("");
                        }
                        // Strips the "元" suffix that saveMode and addQibu append, so the field
                        // holds the bare amount.
                        slotPriceEdits[i].setText(item.mQbPrice.replace("元", ""));
					}
				}
				// Distance and waiting values come from ModeHelper.parsePrice and are shown as
				// plain text.
				PriceInfo priceInfo = ModeHelper.parsePrice(price);
				qibuDis.setText(priceInfo.qibuDis + "");
				qibuChaoDis.setText(priceInfo.qibuChaoDis + "");
				qibuChaoPrice.setText(priceInfo.qibuChaoPrice + "");
				waitTime.setText(priceInfo.waitTime + "");
				waitPrice.setText(priceInfo.waitPrice + "");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Price and time fields open the matching picker on the tapped field; delete buttons pass
		// their 1-based slot number.
		switch (v.getId()) {

            case R.id.price1:
                openFarePicker(priceEdit1);
                break;
            case R.id.price2:
                openFarePicker(priceEdit2);
                break;
            case R.id.price3:
                openFarePicker(priceEdit3);
                break;
            case R.id.price4:
                openFarePicker(priceEdit4);
                break;

            case R.id.qb_item_add:
				addQibu();
			    break;

            case R.id.time1_1:
                openTimePicker(slot1Start);
                break;
            case R.id.time1_2:
                openTimePicker(slot1End);
                break;

            case R.id.price_item_del_1:
				removeQibu(1);
			break;

            case R.id.time2_1:
                openTimePicker(slot2Start);
                break;
            case R.id.time2_2:
                openTimePicker(slot2End);
                break;

            case R.id.price_item_del_2:
                removeQibu(2);
            break;

            case R.id.time3_1:
                openTimePicker(slot3Start);
                break;
            case R.id.time3_2:
                openTimePicker(slot3End);
                break;

            case R.id.price_item_del_3:
                removeQibu(3);
            break;

            case R.id.time4_1:
                openTimePicker(slot4Start);
                break;
            case R.id.time4_2:
                openTimePicker(slot4End);
                break;

            case R.id.price_item_del_4:
                removeQibu(4);
            break;

            case R.id.time5_1:
                openTimePicker(slot5Start);
                break;
            case R.id.time5_2:
                openTimePicker(slot5End);
                break;

            case R.id.price5:
                openFarePicker(priceEdit5);
                break;
            case R.id.price_item_del_5:
                removeQibu(5);
            break;

            case R.id.time6_1:
                openTimePicker(slot6Start);
                break;
            case R.id.time6_2:
                openTimePicker(slot6End);
                break;

            case R.id.price6:
                openFarePicker(priceEdit6);
                break;
            case R.id.price_item_del_6:
                removeQibu(6);
            break;

            case R.id.qibu_dis:
				currentEdit = qibuDis;
				// The field text is read as an integer and shifted down by one to get the wheel
				// index, so a value of 3 selects index 2; bindMode fills these fields beforehand.
				distancePicker.setSelectOptions((Integer.valueOf(currentEdit.getText().toString()) - 1));
				distancePicker.d();
				break;
			case R.id.qibu_chao_dis:
				currentEdit = qibuChaoDis;
				distancePicker.setSelectOptions((Integer.valueOf(currentEdit.getText().toString()) - 1));
				distancePicker.d();
				break;
			case R.id.qibu_chao_price:
				currentEdit = qibuChaoPrice;
				farePicker.setSelectOptions((Integer.valueOf(currentEdit.getText().toString()) - 1));
				farePicker.d();
				break;
			case R.id.wait_time:
				currentEdit = waitTime;
				waitMinutePicker.setSelectOptions((Integer.valueOf(currentEdit.getText().toString()) - 1));
				waitMinutePicker.d();
				break;
			case R.id.wait_price:
				currentEdit = waitPrice;
				// The waiting price shares the fare wheel, so its range is also 1 to 120.
				farePicker.setSelectOptions((Integer.valueOf(currentEdit.getText().toString()) - 1));
				farePicker.d();
				break;
			case R.id.save:
			// Both the save button and the title's right text save the template.
			case R.id.title_right_text:
				saveMode();
				break;
			case R.id.del:
				confirmDelete();
				break;
			default:
				break;
		}
	}

	private void confirmDelete() {
		// The count defaults to 1 when it was never stored.
		int totalModeN = app.appData.prefs.getInt("PARAM_MODE_TOTAL_N", 1);
		// Deletion is refused only for index 0 with a count of 1; any other case asks for
		// confirmation first.
		if (currentMode == 0 && totalModeN == 1) {
			Toast.makeText(context, "这是最后一个模板，不能删除", Toast.LENGTH_SHORT).show();
		} else {
			new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("确认删除该模板？")
					.setPositiveButton("确定", new DeleteConfirmListener())
					.setNegativeButton("取消", null)
					.show();
		}
	}

	final void deleteMode() {
		int totalModeN = app.appData.prefs.getInt("PARAM_MODE_TOTAL_N", 1);
        // A template past the saved count has no stored entry to remove, so the screen just
        // closes; with a count of 1, index 1 takes this path.
        if (currentMode > totalModeN - 1) {
            mainAct.navigator.back();
        } else {
            String desModeId;
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray newCityArr = new JSONArray();
                JSONArray arrCities = modeJson.getJSONArray("cities");
                JSONObject city = null;
                // Entries before the deleted one keep their ids: deleting index 1 copies id "1"
                // unchanged.
                for (int i = 0; i < currentMode; i++) {
                    desModeId = String.valueOf(i + 1);
                    for (int j = 0; j < arrCities.length(); j ++) {
                        city = arrCities.getJSONObject(j);
                        if (city.optString("id").equals(desModeId)) {
                            newCityArr.put(city);
                            break;
                        }
                    }
                }
                // Entries after it move down by one, their id rewritten in place: deleting index 0
                // turns "2" into "1" and "3" into "2".
                for (int i = currentMode + 1; i < 3; i++) {
                    desModeId = String.valueOf(i + 1);
                    for (int j = 0; j < arrCities.length(); j ++) {
                        city = arrCities.getJSONObject(j);
                        if (city.optString("id").equals(desModeId)) {
                            city.put("id", "" + i);
                            newCityArr.put(city);
                            break;
                        }
                    }
                }
                // The first entry whose id equals currentMode+1 is then relabelled "3" and
                // appended last, so the deleted template stays in the file after the renumbered
                // ones.
                desModeId = "" + (currentMode + 1);
                for (int i = 0; i < arrCities.length(); i ++) {
                    city = arrCities.getJSONObject(i);
                    if (city.optString("id").equals(desModeId)) {
                        city.put("id", "3");
                        newCityArr.put(city);
                        break;
                    }
                }
                jsonObject.put("cities", newCityArr);

                // Prices go through the same three passes as cities, so both arrays stay matched
                // by id.
                JSONArray newPriceArr = new JSONArray();
                JSONArray arrPrices = modeJson.getJSONArray("prices");
                JSONObject price = null;
                for (int i = 0; i < currentMode; i++) {
                    desModeId = String.valueOf(i + 1);
                    for (int j = 0; j < arrPrices.length(); j ++) {
                        price = arrPrices.getJSONObject(j);
                        if (price.optString("id").equals(desModeId)) {
                            newPriceArr.put(price);
                            break;
                        }
                    }
                }
                for (int i = currentMode + 1; i < 3; i++) {
                    desModeId = String.valueOf(i + 1);
                    for (int j = 0; j < arrPrices.length(); j ++) {
                        price = arrPrices.getJSONObject(j);
                        if (price.optString("id").equals(desModeId)) {
                            price.put("id", "" + i);
                            newPriceArr.put(price);
                            break;
                        }
                    }
                }
                desModeId = "" + (currentMode + 1);
                for (int i = 0; i < arrPrices.length(); i ++) {
                    price = arrPrices.getJSONObject(i);
                    if (price.optString("id").equals(desModeId)) {
                        price.put("id", "3");
                        newPriceArr.put(price);
                        break;
                    }
                }
                jsonObject.put("prices", newPriceArr);

                // Replaces the whole file with the rebuilt arrays.
                FileUtil.writeFile(jsonObject.toString(), mainAct.getFilesDir() + "//mode.data");
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();

				//set total mode number
				if (totalModeN > currentMode) {
					// In this branch currentMode is at most totalModeN-1, so the enclosing test
					// holds and the count always drops by one.
					app.appData.prefs.edit().putInt("PARAM_MODE_TOTAL_N", totalModeN - 1).commit();
				}
				// The selected template index follows the renumbering: deleting index 0 while
				// index 2 is selected moves the selection to 1, and deleting the selected template
				// resets it to 0.
				int selMode = app.appData.prefs.getInt("param_mode_sel", 0);
				if (currentMode < selMode) {
					app.appData.prefs.edit().putInt("param_mode_sel", selMode - 1).commit();
				} else if (currentMode == selMode) {
					app.appData.prefs.edit().putInt("param_mode_sel", 0).commit();
				}

                // Navigation back happens only when the rewrite finished without an exception.
                mainAct.navigator.back();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	private void openTimePicker(EditText timeEdit) {
        // The time picker's listener writes into this field.
        currentEdit = timeEdit;
        int hour = 0, minute = 0;
        String timeStr = currentEdit.getText().toString();
        try {
            // Text that TimeUtil.parseMinutes cannot handle is ignored and the wheel opens at hour
            // 0, minute 0; a result of 570 opens it at 9 and 30.
            int totalM = TimeUtil.parseMinutes(timeStr);
            hour = totalM / 60;
            minute = totalM % 60;
        } catch (Exception e) {
        }
        timePicker.setSelectOptions(hour, minute);
        timePicker.d();
    }

    private void openFarePicker(EditText timeEdit) {
        currentEdit = timeEdit;
        String countStr = currentEdit.getText().toString();
        int location = 0;
        // Empty or non-numeric text opens the wheel at index 0, the value 1; "25" opens it at
        // index 24.
        if (!TextUtils.isEmpty(countStr)) {
            try {
                int count = Integer.valueOf(countStr);
                location = count - 1;
            } catch (Exception e) {
            }
        }
        farePicker.setSelectOptions(location);
        farePicker.d();
	}

    private void addQibu() {
		synchronized (lock) {
			// Six matches the number of form rows, so the list never grows past the rows that can
			// show it.
			if (currentPrice.mArrQibu.size() == 6) {
				Toast.makeText(context, "不能再加了", Toast.LENGTH_SHORT).show();
			} else {
				// Copies the form text back into each existing entry before rebinding, because
				// bindMode refills every row from the model and would otherwise overwrite unsaved
				// edits; the price gets its "元" suffix back.
				for (int i = 0; i < currentPrice.mArrQibu.size(); i++) {
					CEDJQibu qibu = currentPrice.mArrQibu.get(i);
					qibu.mQbTime = slotStartEdits[i].getText().toString() + "-" + slotEndEdits[i].getText().toString();
					qibu.mQbPrice = slotPriceEdits[i].getText().toString() + "元";
				}
				// The new entry appears in the next free row once bindMode runs.
				currentPrice.mArrQibu.add(new CEDJQibu());
				bindMode(currentCity, currentPrice);
			}
		}
	}

	private void removeQibu(int slot) {
		synchronized (lock) {
			// At least one slot always remains.
			if (currentPrice.mArrQibu.size() == 1) {
				Toast.makeText(context, "不能再删了", Toast.LENGTH_SHORT).show();
			} else {
				// slot is 1-based: removing slot 2 drops list index 1, and the rows below move up
				// by one on rebind.
				if (currentPrice.mArrQibu.size() >= slot) {
					currentPrice.mArrQibu.remove(slot - 1);
				}
				// Resets the colour of the previous row's end field, whose neighbour has just
				// changed.
				if (slot > 1) {
					slotEndEdits[slot - 2].setTextColor(context.getResources().getColor(R.color.param_set_text_color));
				}
                // When slot equals the new count, for example removing slot 2 of 3, the first
                // row's start field is reset as well.
                if (slot == currentPrice.mArrQibu.size()) {
                    slotStartEdits[0].setTextColor(context.getResources().getColor(R.color.param_set_text_color));
                }
				bindMode(currentCity, currentPrice);
			}
		}
	}

	private void saveMode() {
        if (validateInput()) {
			//set total mode number
			int totalModeN = app.appData.prefs.getInt("PARAM_MODE_TOTAL_N", 1);
			// Saving a template past the saved count raises the count: editing index 2 with a
			// count of 1 sets it to 3.
			if (totalModeN < (currentMode + 1)) {
				app.appData.prefs.edit().putInt("PARAM_MODE_TOTAL_N", currentMode + 1).commit();
			}
			try {
				//cities
				JSONObject jsonObject = new JSONObject();
				JSONArray arrCities = modeJson.getJSONArray("cities");
				JSONArray newCityArr = new JSONArray();
				JSONObject city = null;
				String desModeId;
				// Walks ids "1" to "3": untouched ids are copied from the file, and an id missing
				// there adds nothing; the edited one is rebuilt with the same value for id and
				// price plus the typed name.
				for (int i = 0; i < 3; i++) {
					desModeId = String.valueOf(i + 1);
					if (currentMode != i) {
						for (int j = 0; j < arrCities.length(); j ++) {
							city = arrCities.getJSONObject(j);
							if (city.optString("id").equals(desModeId)) {
								newCityArr.put(city);
								break;
							}
						}
					} else {
						city = new JSONObject();
						city.put("id", desModeId);
						city.put("price", desModeId);
						city.put("name", modeName.getText().toString());
						newCityArr.put(city);
					}
				}
				jsonObject.put("cities", newCityArr);

				JSONArray arrPrices = modeJson.getJSONArray("prices");
				JSONArray newPriceArr = new JSONArray();
				JSONObject price = null;
				JSONObject jsonQb = null;
				JSONArray jsonNotice = null;
				JSONArray jsonQbAry = null;
				String priceStr = "";
                for (int i = 0; i < 3; i++) {
                    if (currentMode != i) {
                        desModeId = String.valueOf(i + 1);
                        for (int j = 0; j < arrPrices.length(); j ++) {
                            price = arrPrices.getJSONObject(j);
                            if (price.optString("id").equals(desModeId)) {
                                newPriceArr.put(price);
                                break;
                            }
                        }
                    } else {
                        price = new JSONObject();
                        price.put("id", String.valueOf(i + 1));

                        jsonQbAry = new JSONArray();
                        // Only the first mArrQibu.size() rows are written, and a row with any
                        // empty field is skipped.
                        for (int j = 0; j < currentPrice.mArrQibu.size(); j ++) {
                            if (TextUtils.isEmpty(slotStartEdits[j].getText().toString())
                                    || TextUtils.isEmpty(slotEndEdits[j].getText().toString())
                                    || TextUtils.isEmpty(slotPriceEdits[j].getText().toString())) {
                                continue;
                            }
                            jsonQb = new JSONObject();
                            jsonQb.put("time", slotStartEdits[j].getText().toString() + "-" + slotEndEdits[j].getText().toString());
                            // "元" is appended here and stripped again by bindMode when the
                            // template is next shown.
                            jsonQb.put("price", slotPriceEdits[j].getText().toString() + "元");
                            // Also builds a flat summary with "start-end,price|" per row, later
                            // handed to SaveModeTask.
                            priceStr += slotStartEdits[j].getText().toString() + "-" + slotEndEdits[j].getText().toString() + ","+ slotPriceEdits[j].getText().toString() + "|";
                            jsonQbAry.put(jsonQb);
                        }
                        price.put("qb", jsonQbAry);

                        // The notice texts are generated from the current distance and waiting
                        // fields, so they always match the values being saved.
                        jsonNotice = new JSONArray();
                        jsonNotice.put("1、不同时间段的代驾起步费用以实际出发时间为准。");
                        jsonNotice.put("2、里程费以实际里程计算，起步价含" + qibuDis.getText().toString() + "公里，之后每超" + qibuChaoDis.getText().toString() + "公里加收" + qibuChaoPrice.getText().toString() + "元，不足" + qibuChaoDis.getText().toString() + "公里按" + qibuChaoDis.getText().toString() + "公里计算。");
                        jsonNotice.put("3、等候时间不满" + waitTime.getText().toString() + "分钟不收费，每满" + waitTime.getText().toString() + "分钟收取等候费" + waitPrice.getText().toString() + "元。");
                        price.put("notice", jsonNotice);
                        newPriceArr.put(price);
                    }
                }
                // Drops the trailing "|" separator; two rows yield the form "a-b,p|c-d,q".
                priceStr = priceStr.substring(0, priceStr.length()-1);
                jsonObject.put("prices", newPriceArr);

                FileUtil.writeFile(jsonObject.toString(), mainAct.getFilesDir() + "//mode.data");
				Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();

				// The summary goes to the app executor only after the file has been written.
				app.appData.executor.execute(new SaveModeTask(priceStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closes the screen after any valid save, even when building or writing the file
            // threw.
            mainAct.navigator.back();
        }
	}

	private boolean validateInput() {
		// Checks run in order and the first failure returns false with a toast; the name and all
		// five distance and waiting fields must be non-empty.
		if (TextUtils.isEmpty(modeName.getText().toString())) {
            showInvalidInput();
		} else if (TextUtils.isEmpty(qibuDis.getText().toString())) {
            showInvalidInput();
		} else if (TextUtils.isEmpty(qibuChaoDis.getText().toString())) {
            showInvalidInput();
		} else if (TextUtils.isEmpty(qibuChaoPrice.getText().toString())) {
            showInvalidInput();
		} else if (TextUtils.isEmpty(waitTime.getText().toString())) {
            showInvalidInput();
		} else if (TextUtils.isEmpty(waitPrice.getText().toString())) {
            showInvalidInput();
		} else {
			boolean complete = true;
			// Every visible slot needs a start, an end and a price; the loop returns at the first
			// incomplete row.
			for (int i = 0; i < currentPrice.mArrQibu.size(); i++) {
				if (TextUtils.isEmpty(slotStartEdits[i].getText().toString())
                        || TextUtils.isEmpty(slotEndEdits[i].getText().toString())
                        || TextUtils.isEmpty(slotPriceEdits[i].getText().toString())) {
					complete = false;
				}
				if (!complete) {
					Toast.makeText(context, "您的信息没有填写完整", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			// Continuity is checked before full-day coverage, so a mismatch between rows is
			// reported first.
			if (!checkTimeOrder()) {
				Toast.makeText(context, "前一个时间区间的结束时间和后一个时间区间的开始时间不吻合", Toast.LENGTH_SHORT).show();
				return false;
			}
            // ModeHelper.coversFullDay receives all six start and end fields, including blank
            // hidden rows.
            if (!ModeHelper.coversFullDay(slotStartEdits, slotEndEdits)) {
                Toast.makeText(context, "时间区间没有覆盖全天24小时", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
		}
		return false;
	}

    private boolean checkTimeOrder() {
		boolean allRight = true;
		EditText editA;
		EditText editB;
		// Compares each row's end with the next row's start and wraps from the last row to the
		// first: with three rows it checks end1/start2, end2/start3 and end3/start1.
		for (int i = 0; i < currentPrice.mArrQibu.size(); i ++) {
			editA = slotEndEdits[i];
			editB = slotStartEdits[(i + 1) % currentPrice.mArrQibu.size()];
			// There is no early return, so every mismatched pair is marked red in a single pass.
			if (!checkSlotContinuity(editA, editB)) {
				allRight = false;
			}
		}
		return allRight;
	}

	private boolean checkSlotContinuity(EditText editA, EditText editB) {
		// Two empty fields, or an empty start on the next row, pass without a check; only a
		// non-empty next start is tested with TimeUtil.isContinuous.
		if (TextUtils.isEmpty(editA.getText().toString()) && TextUtils.isEmpty(editB.getText().toString())) {
		} else if (!TextUtils.isEmpty(editB.getText().toString())) {
			if (!TimeUtil.isContinuous(editA.getText().toString(), editB.getText().toString())) {
				editA.setTextColor(context.getResources().getColor(R.color.red));
				editB.setTextColor(context.getResources().getColor(R.color.red));
				return false;
            }
		}
		return true;
	}

    private void showInvalidInput() {
        Toast.makeText(context, "输入不合法", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Attached only to the dialog's positive button, so deleteMode runs only after the user
     * confirms.
     */
    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            deleteMode();
        }
    }

    /**
     * Carries the slot summary built by saveMode onto the app's executor.
     */
    class SaveModeTask implements Runnable {
        private String priceStr;

        public SaveModeTask(String priceStr) {
            this.priceStr = priceStr;
        }

        @Override
        public void run() {
        }
    }

    @Override
    public void onCoreMsg(CoreMessage msg) {
        Message msg1 = new Message();
        // Only message id 453 is handled; a code of 200 stores the returned template_id under a
        // key ending in the template index, such as "param_mode_template_id1" for index 1.
        switch (msg.msgId) {
            case 453:

                if (msg.code == 200) {
                    CEDJDataBox dataBox = (CEDJDataBox) msg.data;
                    app.appData.prefs.edit().putString("param_mode_template_id" + currentMode, dataBox.template_id).commit();
                }
                break;
        }
    }
}
