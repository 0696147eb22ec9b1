/*
 * Pull handling is layered on ListView's own touch handling. onTouchEvent tracks a pull only while
 * the list is scrolled to its very top and not already refreshing. It measures the pull from the Y
 * where it began, and always passes the event on to ListView so ordinary scrolling keeps working.
 * The refreshing flag blocks new pulls until onRefreshComplete clears it.
 */
package com.gallano.djdriver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks its listener to reload when it is pulled down from the top. A header line
 * tells how far the pull is ("下拉刷新", "松开刷新", "正在刷新..."); the owner calls onRefreshComplete
 * when the reload is done, which hides it again.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Pull needed to trigger a refresh, converted to pixels with the screen density: 120 px at
	 * density 2.
	 */
	private static final int PULL_DISTANCE_DP = 60;

	private OnRefreshListener onRefreshListener;
	private final TextView headerText;
	private final int pullDistance;
	private boolean refreshing = false;
	private boolean pulling = false;
	private float startY;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		pullDistance = (int) (PULL_DISTANCE_DP * density);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		int padding = (int) (12 * density);
		headerText.setPadding(0, padding, 0, padding);
		headerText.setVisibility(GONE);
		// The header is added as not selectable and starts GONE, so it takes no space until a pull
		// shows it.
		addHeaderView(headerText, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * Ends the refreshing state and hides the header line.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		pulling = false;
		headerText.setVisibility(GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pulling = !refreshing && isAtTop();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower in the list becomes a pull once scrolling reaches the top.
			// startY is reset at that moment, so the distance counts from there.
			if (!pulling && !refreshing && isAtTop()) {
				pulling = true;
				startY = ev.getY();
			}
			if (pulling) {
				float distance = ev.getY() - startY;
				if (distance > 0) {
					headerText.setVisibility(VISIBLE);
					headerText.setText(distance >= pullDistance ? "松开刷新" : "下拉刷新");
				} else {
					headerText.setVisibility(GONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulling) {
				pulling = false;
				// Only a release at least pullDistance below startY starts a refresh; a shorter
				// pull just hides the header again.
				if (ev.getY() - startY >= pullDistance) {
					refreshing = true;
					headerText.setVisibility(VISIBLE);
					headerText.setText("正在刷新...");
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
				} else {
					headerText.setVisibility(GONE);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				headerText.setVisibility(GONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		// An empty list counts as at the top; otherwise the first row must not be scrolled above
		// the top padding.
		return getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop();
	}
}
