// Stand-in for the PullToRefresh library's ILoadingLayout: the refresh header's "last updated" label
// and loading image.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);
}
