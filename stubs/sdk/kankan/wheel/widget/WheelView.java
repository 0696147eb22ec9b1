// Stand-in for the kankan wheel library's WheelView: a vertical wheel showing its current item
// between the previous and the next one, from a WheelViewAdapter. A vertical drag turns it by the
// rows dragged, a tap on the row above or below turns it by one; setCurrentItem turns it directly.
// Each change of the current item is reported to the changing listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
    /**
     * The wheel is fixed at three rows here; the kankan library shows five by default and lets
     * setVisibleItems change that.
     */
    private static final int VISIBLE_ROWS = 3;
    private static final float DIMMED_ALPHA = 0.4f;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private WheelViewAdapter adapter;
    private int currentItem;
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        showRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // An index out of range is clamped to the first or last item here; the library, unless the
        // wheel is cyclic, ignores such an index.
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // animated is ignored and the change shows at once, whereas the library scrolls to the new
        // item.
        showRows();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void showRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int half = VISIBLE_ROWS / 2;
        for (int index = currentItem - half; index <= currentItem + half; index++) {
            View row = adapter.getItem(index, null, this);
            if (row == null) {
                // Above the first or below the last item: a blank row as high as the others.
                row = adapter.getItem(currentItem, null, this);
                if (row == null) {
                    row = new View(getContext());
                }
                row.setVisibility(INVISIBLE);
            }
            row.setAlpha(index == currentItem ? 1f : DIMMED_ALPHA);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float rowHeight = getHeight() > 0 ? (float) getHeight() / VISIBLE_ROWS : 1f;
                int rows = Math.round((downY - ev.getY()) / rowHeight);
                if (rows == 0 && getHeight() > 0) {
                    int tappedRow = (int) (ev.getY() / rowHeight);
                    rows = tappedRow - VISIBLE_ROWS / 2;
                }
                if (rows != 0) {
                    setCurrentItem(currentItem + rows, true);
                }
                return true;
            default:
                return true;
        }
    }
}
