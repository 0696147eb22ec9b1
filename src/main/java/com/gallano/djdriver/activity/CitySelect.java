/*
 * Lists cities for selection. The array comes from the "city_list" extra into a static field, and
 * an ArrayAdapter shows it. The app's current city is offered above the list when it is known.
 * Search text, the current-city row, list items and the back button each go to listener objects
 * that receive this activity.
 */
package com.gallano.djdriver.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;

public class CitySelect extends Root {
    /**
     * Static, so it outlives this screen: a launch without extras shows the array from an earlier
     * launch.
     */
    public static String[] cityList;
    Button backButton;
    EditText searchEdit;
    LinearLayout curCityLayout;
    TextView currCityName;
    ListView cityListView;
    private MainApp app;
    ArrayAdapter<String> cityAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_city_list);
        initViews();
    }

    public void initViews() {
        app = (MainApp) getApplication();

        // getExtras returns null when the intent carries no extras, hence the check.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            cityList = (String[]) data.get("city_list");
        }

        this.backButton = (Button) findViewById(R.id.back_btn);
        this.backButton.setOnClickListener(new CitySelectCloseListener(this));
        this.searchEdit = (EditText) findViewById(R.id.city_select_search);
        this.searchEdit.setOnEditorActionListener(new CitySearchEditorListener(this));
        this.curCityLayout = (LinearLayout) findViewById(R.id.layout_cur_city);
        this.searchEdit.addTextChangedListener(new CityFilterWatcher(this));
        this.currCityName = (TextView) findViewById(R.id.curr_city_name);
        this.currCityName.setText(app.getAppState().city);
        this.currCityName.setOnClickListener(new CityConfirmClickListener(this));
        // A null or empty city hides the whole row; a GONE view takes no clicks, so the listener
        // on currCityName fires only when a city is shown.
        if (app.getAppState().city == null || app.getAppState().city.equals("")) {
            this.curCityLayout.setVisibility(View.GONE);
        } else {
            this.curCityLayout.setVisibility(View.VISIBLE);
            this.currCityName.setText(app.getAppState().city);
        }
        this.cityListView = (ListView) findViewById(R.id.city_listview);
        this.cityListView.setOnItemClickListener(new CityItemClickListener(this));
        // The adapter is built after the extra is read, so it shows this launch's array whenever
        // one was passed.
        this.cityAdapter = new ArrayAdapter<String>(this, R.layout.ls_city_item, cityList);
        this.cityListView.setAdapter(this.cityAdapter);
    }

    @Override
    public void onPause() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
