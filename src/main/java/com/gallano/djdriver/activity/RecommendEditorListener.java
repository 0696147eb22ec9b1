/*
 * Editor action handler for the recommend screen that calls submit when the keyboard sends action
 * id 6.
 */
package com.gallano.djdriver.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class RecommendEditorListener implements TextView.OnEditorActionListener {
    final Recommend activity;

    RecommendEditorListener(Recommend activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // False is returned in both branches, so the event is never marked as consumed.
        if (i == 6) {
            activity.submit();
            return false;
        } else {
            return false;
        }
    }
}
