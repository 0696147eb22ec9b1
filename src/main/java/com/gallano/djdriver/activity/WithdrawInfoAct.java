/*
 * Shows either withdrawal history or bonus records for a chosen month, depending on the act_type
 * extra. Each resume and each month picked in the year-month picker runs the matching task on the
 * shared executor, passing selectedMonth. Results come back in onCoreMsg as type 497 or 500
 * carrying a WithdrawRecord. showInfo lists its items newest-last-first, and in bonus mode shows
 * its total.
 */
package com.gallano.djdriver.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.entity.WithdrawRecord;
import com.gallano.djdriver.adapter.WithdrawRecordAdapter;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.entity.DialogHelper;
import com.gallano.djdriver.helper.ActivityTitleHelper;
import com.gallano.djmb.R;
import com.bigkoo.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WithdrawInfoAct extends Root implements View.OnClickListener, CoreListener {
    MainApp app;
    private TextView moneyText;
    TextView timeText;
    private WithdrawRecordAdapter adapter;
    private ListView listView;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private TextView typeText;
    ProgressDialog loadingDialog;
    /**
     * 1 selects the withdrawal task; any other value selects the bonus task. The total is shown
     * only when the value is exactly 2, so a missing extra, which reads as 0, loads bonuses but
     * leaves the amount blank.
     */
    public int actType;
    private TimePickerView timePicker;
    /**
     * Stays null until a month is picked, so the loads on resume pass null. The format is the year
     * followed by an unpadded month: year Y with March gives Y then "3", and with November gives Y
     * then "11".
     */
    String selectedMonth;
    private String tag = getClass().getSimpleName();
    private double money;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApp) getApplication();
        setContentView(R.layout.act_withdrawinfo);
        rootContext = this;
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingDialog.show();
        if (actType == 1) {
            app.appData.executor.execute(loadWithdrawTask);
        } else {
            app.appData.executor.execute(loadBonusTask);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdrawin_time:
                timePicker.d();
                break;
        }
    }

    private void initViews() {
        // Used only in withdrawal mode as the header amount; it defaults to 0.
        money = getIntent().getDoubleExtra("tixian_money", 0);
        actType = getIntent().getIntExtra("act_type", 0);
        ActivityTitleHelper.setupTitleWithMode(this, findViewById(R.id.title_all), actType == 1 ? "提现明细" : "邀请奖励", 3);
        loadingDialog = new ProgressDialog(DialogHelper.themedContext(this));
        loadingDialog.setMessage("请稍候...");
        moneyText = (TextView) findViewById(R.id.withdrawin_money);
        timeText = (TextView) findViewById(R.id.withdrawin_time);
        timeText.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.withdrawin_lv);
        adapter = new WithdrawRecordAdapter(this);
        listView.setAdapter(adapter);
        emptyText = (TextView) findViewById(R.id.no_tixian);
        emptyLayout = (RelativeLayout) findViewById(R.id.no_tixian_lay);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int current_year = calendar.get(Calendar.YEAR);
        // Passes the current year minus 4 and the current year as the picker's range.
        timePicker = new TimePickerView(rootContext, TimePickerView.Type.YEAR_MONTH, current_year - 4, current_year);
        //进制滚动
        timePicker.a(false);
        timePicker.a(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                selectedMonth = (c.get(Calendar.YEAR)) + "" + (c.get(Calendar.MONTH) + 1);
                // The label shows the month and the day-of-month of the returned date, while
                // selectedMonth keeps only the year and month.
                timeText.setText((c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日");
                loadingDialog.show();
                if (actType == 1) {
                    app.appData.executor.execute(loadWithdrawTask);
                } else {
                    app.appData.executor.execute(loadBonusTask);
                }
            }
        });
        typeText = (TextView) findViewById(R.id.tixian_type);
        if (actType == 1) {
            typeText.setText("提现  ");
            // In withdrawal mode the header shows the amount passed in. In bonus mode it stays
            // empty until showInfo sets the record total.
            moneyText.setText("" + money);
        } else {
            typeText.setText("本月奖励  ");
        }
    }

    Runnable loadBonusTask = new Runnable() {
        @Override
        public void run() {
            app.appData.getBonusRecords(WithdrawInfoAct.this, WithdrawInfoAct.this, selectedMonth);
        }
    };

    Runnable loadWithdrawTask = new Runnable() {
        @Override
        public void run() {
            app.appData.getWithdrawRecords(WithdrawInfoAct.this, WithdrawInfoAct.this, selectedMonth);
        }
    };

    @Override
    public void onCoreMsg(final CoreMessage cm) {
        // Both types cast data to WithdrawRecord and share showInfo. A failure shows the whole
        // message as a toast and leaves the list unchanged.
        if (cm.type == 497) {
            if (cm.code == 200) {
                final WithdrawRecord withdrawList = (WithdrawRecord) cm.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInfo(withdrawList);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(rootContext, cm.toString(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else if (cm.type == 500) {
            if (cm.code == 200) {
                final WithdrawRecord bonusList = (WithdrawRecord) cm.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInfo(bonusList);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(rootContext, cm.toString(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    private void showInfo(WithdrawRecord wxRecord) {
        showList(wxRecord.items);
        if (actType == 2) {
            // Only bonus mode replaces the header with the record total.
            moneyText.setText("" + wxRecord.total);
        }
        // Dismisses the spinner shown by onResume or by the month picker.
        loadingDialog.dismiss();
    }

    protected void showList(List<WithdrawRecord.Item> allItems) {
        // A null or empty list shows the empty layout, with text that names the current mode.
        if (allItems == null || allItems.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyText.setText("暂无" + (actType == 1 ? "提现明细" : "邀请奖励"));
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        ArrayList<Object> list = new ArrayList<>();
        // Copies in reverse, so [a, b, c] is shown as c, b, a.
        for (int i = allItems.size() - 1; i >= 0; i--) {
            list.add(allItems.get(i));
        }
        adapter.items = list;
        listView.setAdapter(adapter);
    }
}
