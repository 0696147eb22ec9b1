// Stand-in for the PullToRefresh library's PullToRefreshBase: a vertical layout holding a refresh
// header above a scrolling view. Pulling the view down past a threshold while it is at its top (or
// a call to setRefreshing()) shows the header as refreshing and calls the refresh listener, later
// on the main looper; k() (onRefreshComplete) ends the refresh and hides the header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only a pull down from the top is handled, with no Mode for pulling from the end as the library
 * has, and the header is shown or hidden at once rather than following the finger and scrolling
 * back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * These labels are fixed, while the library reads them from resources and lets
     * ILoadingLayout's setPullLabel, setReleaseLabel and setRefreshingLabel change them.
     */
    private static final String PULL_LABEL = "下拉刷新";
    private static final String RELEASE_LABEL = "释放立即刷新";
    private static final String REFRESHING_LABEL = "正在刷新...";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private T refreshableView;
    private LinearLayout header;
    private ImageView headerImage;
    private TextView headerText;
    private TextView lastUpdatedText;
    private OnRefreshListener<T> refreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private int touchSlop;
    private int pullThreshold;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);

        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        headerImage = new ImageView(context);
        header.addView(headerImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText = new TextView(context);
        texts.addView(headerText);
        lastUpdatedText = new TextView(context);
        lastUpdatedText.setVisibility(GONE);
        texts.addView(lastUpdatedText);
        header.addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context);

    /** True when the view shows its first item at its top, so a downward pull means refresh. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdatedText.setText(label);
                lastUpdatedText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
            }

            @Override
            public void setLoadingDrawable(Drawable drawable) {
                headerImage.setImageDrawable(drawable);
            }
        };
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as a pull does: the header shows it and the refresh listener is called. */
    public final void setRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        headerText.setText(REFRESHING_LABEL);
        header.setVisibility(VISIBLE);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshing && refreshListener != null) {
                    refreshListener.onRefresh(PullToRefreshBase.this);
                }
            }
        });
    }

    /** onRefreshComplete: the refresh is over, the header is hidden. */
    public final void k() {
        // Hides the header at once, where the library's onRefreshComplete scrolls it away.
        refreshing = false;
        pulling = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > touchSlop && isReadyForPull()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        float pulled = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                headerText.setText(pulled > pullThreshold ? RELEASE_LABEL : PULL_LABEL);
                header.setVisibility(pulled > 0 ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (pulled > pullThreshold) {
                    setRefreshing();
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                header.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
