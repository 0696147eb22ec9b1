/*
 * Resolves an IM user id into a brief with a name and an avatar URL on a background thread, then
 * writes them into the given views. It first looks in the app-state userBriefs cache and otherwise
 * calls RequestDispatcher.imUser. The listener of that call stores every returned brief in the
 * same cache, and doInBackground re-reads the cache right after the request. onPostExecute sets
 * the name and starts a BitmapLoadTask for the avatar.
 */
package com.easemob.chatuidemo.task;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.BitmapLoadTask;
import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.api.data.UserBrief;

import java.util.HashMap;
import java.util.Map;

public class AsyncTaskImUserLoader extends AsyncTask<String, Integer, UserBrief> {
    final String TAG = getClass().getSimpleName();
    MainApp mainApp;
    private ImageView iconIv;
    private TextView nameTv;

    /**
     * Either view may be null; that target is then left untouched.
     */
    public AsyncTaskImUserLoader(MainApp mainApp, ImageView iconIv, TextView nameTv) {
        this.mainApp = mainApp;
        this.iconIv = iconIv;
        this.nameTv = nameTv;
    }

    @Override
    protected UserBrief doInBackground(String... params) {
        UserBrief userBrief;
        // params[0] is the user id; only the first argument is used.
        if (mainApp.getAppState().cache.userBriefs.containsKey(params[0])) {
            userBrief = mainApp.getAppState().cache.userBriefs.get(params[0]);
        } else {
            RequestDispatcher.getInstance().imUser(
                    mImUserListener,
                    mainApp.deviceInfo,
                    DriverUtils.buildIdsParams(
                            mainApp.getAppState().driverAccount.uid,
                            params[0]));
            // Yields null if the listener has not stored this id by the time the request call
            // returns.
            userBrief = mainApp.getAppState().cache.userBriefs.get(params[0]);
        }
        return userBrief;
    }

    @Override
    protected void onPostExecute(UserBrief result) {
        // A null result, an id not found in the cache, leaves both views unchanged.
        if (result != null) {
            if (nameTv != null) {
                nameTv.setText(result.name);
            }
            if (iconIv != null) {
                new BitmapLoadTask(iconIv, true).execute(
                        new String[]{result.avatar});
            }
        }
        super.onPostExecute(result);
    }

    // Stores the returned user briefs in the app cache
    private ResultListener mImUserListener = new ResultListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onCoreMsg(ResultData resultData) {
            // Responses other than 200 leave the cache untouched. data is cast to a map from id to
            // brief.
            if (resultData.statusCode == 200) {
                for ( Map.Entry<String, UserBrief> entry : ((HashMap<String, UserBrief>)resultData.data).entrySet()) {
                    mainApp.getAppState().cache.userBriefs.put(entry.getKey(), entry.getValue());
                }

            }
        }

    };
}
