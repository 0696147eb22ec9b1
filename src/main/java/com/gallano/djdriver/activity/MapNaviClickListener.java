/*
 * Handles the map navigation button. It offers a chooser dialog over the map apps listed by
 * SystemUtil, or shows a short toast when the list is empty.
 */
package com.gallano.djdriver.activity;

import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.widget.MapChooserDialog;
import com.gallano.djmb.R;
import com.easemob.chatuidemo.utils.SystemUtil;

class MapNaviClickListener implements View.OnClickListener {
    final TabLocationEx activity;

    MapNaviClickListener(TabLocationEx activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.msg_map_navi_btn: 
            // The list is looked up lazily and kept on the activity; an empty result is looked up
            // again on the next click.
            if (activity.stringList.size() == 0)
                activity.stringList = SystemUtil.getMapApkS(activity);
            if (activity.stringList.size() > 0)
                (new MapChooserDialog(activity, R.style.SelfReportDlg, activity.stringList)).show();
            else
                Toast.makeText(activity, "\u8BF7\u5148\u4E0B\u8F7D\u767E\u5EA6\u5730\u56FE\u3001\u9AD8\u5FB7\u5730\u56FE\u7B49\u5E94\u7528", Toast.LENGTH_SHORT).show();
            break;

        // Clicks from any other view id are ignored.
        default:
            break;
        }
    }
}
