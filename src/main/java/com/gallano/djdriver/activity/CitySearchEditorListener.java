/*
 * Handles keyboard actions for the city search field: on the search action it hides the soft
 * keyboard and consumes the event, and it passes every other action through.
 */
package com.gallano.djdriver.activity;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class CitySearchEditorListener implements TextView.OnEditorActionListener {
    final CitySelect owner;

    CitySearchEditorListener(CitySelect citySelect) {
        this.owner = citySelect;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH; returning false lets the platform run its default
        // handling for all other actions.
        if (actionId != 3) {
            return false;
        }
        ((InputMethodManager) v.getContext().getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
        return true;
    }
}
