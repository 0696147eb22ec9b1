/*
 * UI-thread handler that renders the cost breakdown for BcSelfReportCostAct. Message 2 reveals the
 * pay views, writes the formatted total and rebuilds costLayout from costRequest.nvsList, picking
 * a row layout for each entry. Message 3 shows a failure toast, and other codes are only logged.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.util.FormatUtil;
import com.gallano.djmb.R;
import com.driver.info.model.NameValuePair2;

class CostDetailHandler extends Handler {
    final BcSelfReportCostAct activity;

    CostDetailHandler(BcSelfReportCostAct act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e(activity.tag, "mCostHandler " + msg.what);
        switch (msg.what) {
            case 2: {
                activity.payView.setVisibility(View.VISIBLE);
                activity.payTotalView.setVisibility(View.VISIBLE);
                activity.loadView.setVisibility(View.GONE);
                activity.totalText.setText(FormatUtil.formatMoney("" + activity.costRequest.total));

                // One params object is shared by every row: full width, with the height wrapping
                // the content.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Clearing first keeps a repeated message 2 from appending a second copy of every
                // row.
                activity.costLayout.removeAllViews();
                for (NameValuePair2 item : activity.costRequest.nvsList) {
                    // A value counts as a price only if Double.parseDouble accepts it. "12.5"
                    // inflates item_cost_price and shows "12.5元". "abc", or a null value (whose
                    // exception is also caught), inflates item_cost_info and shows the text
                    // unchanged.
                    boolean isPrice = false;
                    try {
                        Double.parseDouble(item.value);
                        isPrice = true;
                    } catch (Exception e) {
                        // not a number: shown as plain text
                    }

                    View view = null;
                    if (isPrice) {
                        view = LayoutInflater.from(activity.context).inflate(
                                R.layout.item_cost_price, null);
                    } else {
                        view = LayoutInflater.from(activity.context).inflate(
                                R.layout.item_cost_info, null);
                    }

                    ((TextView) view.findViewById(R.id.self_checkout_cost_info_text))
                            .setText(item.name);
                    TextView text = (TextView) view.findViewById(R.id.self_checkout_cost_info);
                    if (isPrice) {
                        text.setText(item.value + "元");
                    } else {
                        text.setText(item.value);
                    }

                    activity.costLayout.addView(view, params);
                }
                break;
            }

            case 3:
                Toast.makeText(activity, "获取费用失败", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}
