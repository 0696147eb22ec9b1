/*
 * Builds the parameter map for saving a price template from the price setting fragment's current
 * state and sends it through priceTemplate, with the fragment as listener. The time-slot string is
 * built from however many of the four time rows are visible. modeIndex decides the other fields:
 * indexes 0 to 2 take the fixed fee fields from modeOptions. Any other index takes them from the
 * edit fields with unit suffixes stripped, and uses the quotePrice passed in as the slot string.
 * The template name is always read from modelNameInput.
 */
package com.gallano.djdriver.rules.fragment;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;

class SubmitOrderTask implements Runnable {
    final PriceSettingFragment owner;
    private final String quotePrice;

    SubmitOrderTask(PriceSettingFragment owner, String quotePrice) {
        this.owner = owner;
        this.quotePrice = quotePrice;
    }

    public void run() {
        HashMap param = new HashMap();
        // uid and user_id are turned into strings by appending empty text.
        param.put("uid", owner.app.appState.driverAccount.uid + "");
        param.put("user_id", owner.app.appState.driverAccount.userId + "");
        String priceText = "";
        // Rows are checked from the fourth down, so the first visible row found sets how many
        // slots are sent. For example, with only rows 1 to 3 visible the result is
        // "t1,p1|t2,p2|t3,p3", with "元" removed from each price.
        if (owner.timeRow4.getVisibility() == View.VISIBLE) {
            priceText = owner.timeLabel1.getText().toString() + "," + owner.modePrice1.getText().toString().replace("元", "") + "|" +
                    owner.timeLabel2.getText().toString() + "," + owner.modePrice2.getText().toString().replace("元", "") + "|" +
                    owner.timeLabel3.getText().toString() + "," + owner.modePrice3.getText().toString().replace("元", "") + "|" +
                    owner.timeLabel4.getText().toString() + "," + owner.modePrice4.getText().toString().replace("元", "");
        } else if (owner.timeRow3.getVisibility() == View.VISIBLE) {
            priceText = owner.timeLabel1.getText().toString() + "," + owner.modePrice1.getText().toString().replace("元", "") + "|" +
                    owner.timeLabel2.getText().toString() + "," + owner.modePrice2.getText().toString().replace("元", "") + "|" +
                    owner.timeLabel3.getText().toString() + "," + owner.modePrice3.getText().toString().replace("元", "");
        } else if (owner.timeRow2.getVisibility() == View.VISIBLE) {
            priceText = owner.timeLabel1.getText().toString() + "," + owner.modePrice1.getText().toString().replace("元", "") + "|" +
                    owner.timeLabel2.getText().toString() + "," + owner.modePrice2.getText().toString().replace("元", "");
        } else if (owner.timeRow1.getVisibility() == View.VISIBLE) {
            priceText = owner.timeLabel1.getText().toString() + "," + owner.modePrice1.getText().toString().replace("元", "");
        } else {
            // With no row visible, priceText stays empty; after the toast asking the user to leave
            // and refresh the page, the request is still built and sent.
            Toast.makeText(owner.context, "请退出此页面，刷新", Toast.LENGTH_SHORT).show();
        }
        // The three preset branches differ only in which modeConfig.tags entry is sent as
        // modeType; for example, modeIndex 1 sends tags[1].
        if (owner.modeIndex == 0) {
            param.put("qb", priceText);
            param.put("plus", owner.modeOptions.fareDetail.plus);
            param.put("qb_distance", owner.modeOptions.fareDetail.qbDistance + "");
            param.put("distance_plus", owner.modeOptions.fareDetail.distancePlus + "");
            param.put("wait", owner.modeOptions.fareDetail.waitFee);
            param.put("wait_minute", owner.modeOptions.fareDetail.waitMinute);
            param.put("name", owner.modelNameInput.getText().toString());
            param.put("modeType", owner.modeConfig.tags[0]);
        } else if (owner.modeIndex == 1) {
            param.put("qb", priceText);
            param.put("plus", owner.modeOptions.fareDetail.plus);
            param.put("qb_distance", owner.modeOptions.fareDetail.qbDistance + "");
            param.put("distance_plus", owner.modeOptions.fareDetail.distancePlus + "");
            param.put("wait", owner.modeOptions.fareDetail.waitFee);
            param.put("wait_minute", owner.modeOptions.fareDetail.waitMinute);
            param.put("name", owner.modelNameInput.getText().toString());
            param.put("modeType", owner.modeConfig.tags[1]);
        } else if (owner.modeIndex == 2) {
            param.put("qb", priceText);
            param.put("plus", owner.modeOptions.fareDetail.plus);
            param.put("qb_distance", owner.modeOptions.fareDetail.qbDistance + "");
            param.put("distance_plus", owner.modeOptions.fareDetail.distancePlus + "");
            param.put("wait", owner.modeOptions.fareDetail.waitFee);
            param.put("wait_minute", owner.modeOptions.fareDetail.waitMinute);
            param.put("name", owner.modelNameInput.getText().toString());
            param.put("modeType", owner.modeConfig.tags[2]);
        } else {
            // Any other modeIndex, including negative values, uses the custom inputs, with "元",
            // "公里" and "分钟" removed, so "3公里" is sent as "3".
            param.put("qb", quotePrice);
            param.put("plus", owner.overtimePriceInput.getText().toString().replaceAll("元", ""));
            param.put("qb_distance", owner.distanceInput.getText().toString().replaceAll("公里", ""));
            param.put("distance_plus", owner.overtimeDistanceInput.getText().toString().replaceAll("公里", ""));
            param.put("wait", owner.waitPriceInput.getText().toString().replaceAll("元", ""));
            param.put("wait_minute", owner.waitTimeInput.getText().toString().replaceAll("分钟", ""));
            param.put("name", owner.modelNameInput.getText().toString());
            // This branch sends tags[3], so modeConfig.tags needs at least four entries when a
            // custom mode is saved.
            param.put("modeType", owner.modeConfig.tags[3]);
        }
        // template_id is sent only when isAddMode is false, so the same priceTemplate call serves
        // both adding and editing.
        if (!owner.isAddMode) {
            param.put("template_id", owner.templateId);
        }
        RequestDispatcher.getInstance().priceTemplate(owner, owner.app.deviceInfo, param);
    }
}
