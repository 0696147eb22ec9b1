/*
 * Background job for MapChooserDialog that converts the target coordinates through a web
 * coordinate-conversion service and stores the result as a geo: URI.
 */
package com.gallano.djdriver.widget;

import android.net.Uri;
import android.text.TextUtils;

import com.gallano.djdriver.util.HttpUtil;

import java.text.DecimalFormat;

import org.apache.mina.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;

class RouteLookupTask implements Runnable {
    final MapChooserDialog owner;

    RouteLookupTask(MapChooserDialog owner) {
        this.owner = owner;
    }

    public void run() {
        String url = "http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x="
                + owner.mainApp.appState.targetLng + "&y="
                + owner.mainApp.appState.targetLat;
        String res = HttpUtil.httpGet(url);
        // A blank or RESULT_ERROR reply leaves uriReady false, so launchMapApp keeps showing its
        // wait toast.
        if (!TextUtils.isEmpty(res) && !res.equals(HttpUtil.RESULT_ERROR)) {
            try {
                JSONObject jo = new JSONObject(res);
                String xc = jo.getString("x");
                String yc = jo.getString("y");
                // The reply's x and y fields are Base64 text that decode to decimal numbers.
                Double xd = Double.parseDouble(new String(Base64
                        .decodeBase64(xc.getBytes())));
                Double yd = Double.parseDouble(new String(Base64
                        .decodeBase64(yc.getBytes())));
                // The converted point is mirrored across the original: with targetLat 30.000 and
                // decoded y 30.006, lat = 60.000 - 30.006 = 29.994.
                double lat = owner.mainApp.appState.targetLat * 2 - yd;
                double lon = owner.mainApp.appState.targetLng * 2 - xd;
                // Up to six decimals, with no trailing zeros.
                DecimalFormat df = new DecimalFormat("###.######");
                String navStr = "geo:" + df.format(lat) + "," + df.format(lon)
                        + ",客户位置";
                owner.navUri = Uri.parse(navStr);
                owner.uriReady = true;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
