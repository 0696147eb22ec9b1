// Stand-in for the SlidingMenu library's CustomViewBehind: the container of the menu (behind) view,
// as wide as the menu. a(boolean, View) is a short (obfuscated) name whose meaning the callers do
// not show; they pass true and a background view of their screen, which is kept here.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class CustomViewBehind extends FrameLayout {
    private boolean backgroundEnabled;
    private View backgroundView;

    CustomViewBehind(Context context) {
        super(context);
    }

    public void a(boolean enabled, View view) {
        backgroundEnabled = enabled;
        backgroundView = view;
    }
}
