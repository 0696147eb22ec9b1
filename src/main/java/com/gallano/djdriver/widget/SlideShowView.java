/*
 * setdata rebuilds the banner from a new list. It stops the timer, inflates the layout holding the
 * ViewPager and the dot row, creates one ImageView and one dot per item, and installs SlideItem as
 * the adapter. A single-thread scheduler then advances currentItem every 4 seconds and posts a
 * message to SlideShowHandler, which was constructed with this view. A page change, whether from a
 * swipe or from that message, updates currentItem and the dot highlight. setdata calls stopPlay
 * first, so rebuilding never leaves two timers running.
 */
package com.gallano.djdriver.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.driver.info.api.data.AccountInfo;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Banner of the home page: a ViewPager of images that turns to the next one every 4 seconds.
 * Each item is an AccountInfo from the driver info's "bridge" list, whose nickname holds the image
 * URL and whose token holds the link that a tap opens in WebViewCAct (SlideClickListener).
 */
public class SlideShowView extends FrameLayout {
	ViewPager viewPager;
	/** Index of the page the next SlideShowHandler message shows. */
	int currentItem = 0;
	/**
	 * Raw list whose elements are cast to AccountInfo when a page is created.
	 */
	ArrayList items = new ArrayList();
	MainApp mainApp;
	Context context;
	/**
	 * imageViews and dotViews hold one entry per item, in item order; getCount and the dot
	 * highlight depend on that.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<View> dotViews = new ArrayList<View>();
	private ScheduledExecutorService scheduler;
	private SlideShowHandler handler = new SlideShowHandler(this);

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Replaces the shown items and restarts the automatic turning. A null or empty list leaves the
	 * banner empty.
	 */
	public void setdata(ArrayList items) {
		stopPlay();
		// The cast requires the application context to be MainApp, or it throws.
		this.mainApp = (MainApp) context.getApplicationContext();
		this.items = items != null ? items : new ArrayList();
		this.currentItem = 0;
		// Removes the previous layout, so calling setdata again does not stack a second ViewPager.
		removeAllViews();
		imageViews.clear();
		dotViews.clear();
		if (this.items.size() == 0) {
			return;
		}
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		for (int i = 0; i < this.items.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);

			ImageView dotView = new ImageView(context);
			// 7 dp in pixels, rounded: at density 2, 7 * 2 + 0.5 = 14.5, which truncates to 14.
			int dotSize = (int) (7 * getResources().getDisplayMetrics().density + 0.5f);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
			lp.leftMargin = 4;
			lp.rightMargin = 4;
			dotView.setBackgroundResource(i == 0 ? R.drawable.dot_focus : R.drawable.dot_blur);
			dotLayout.addView(dotView, lp);
			dotViews.add(dotView);
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		viewPager.setAdapter(new SlideItem(this));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				for (int i = 0; i < dotViews.size(); i++) {
					dotViews.get(i).setBackgroundResource(
							i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
				}
			}
		});
		// One item needs no turning.
		if (this.items.size() > 1) {
			startPlay();
		}
	}

	private void startPlay() {
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The first run comes 4 seconds after start and the rest every 4 seconds, always on the
		// scheduler's own thread rather than the UI thread.
		scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				synchronized (SlideShowView.this) {
					// Wraps to the first page after the last: with 3 items the index goes 1, 2, 0.
					currentItem = (currentItem + 1) % imageViews.size();
					handler.obtainMessage().sendToTarget();
				}
			}
		}, 4, 4, TimeUnit.SECONDS);
	}

	/**
	 * Stops the automatic turning; the current page stays shown.
	 */
	public void stopPlay() {
		if (scheduler != null) {
			// shutdownNow cancels future runs and interrupts one in progress. The field is set to
			// null so the next startPlay creates a fresh executor.
			scheduler.shutdownNow();
			scheduler = null;
		}
	}

	/**
	 * Pages of the banner: each page is the item's image, loaded from its URL, and a tap opens the
	 * item's link.
	 */
	static class SlideItem extends PagerAdapter {
		final SlideShowView slideShowView;

		SlideItem(SlideShowView slideShowView) {
			this.slideShowView = slideShowView;
		}

		@Override
		public int getCount() {
			return slideShowView.imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages reuse the prebuilt ImageViews by position. Each view sits in the container
			// only between instantiateItem and destroyItem for its page.
			ImageView imageView = slideShowView.imageViews.get(position);
			AccountInfo item = (AccountInfo) slideShowView.items.get(position);
			// The load into the view starts again each time the page is instantiated.
			ImageLoader.getInstance().displayImage(item.getNickname(), imageView);
			imageView.setOnClickListener(new SlideClickListener(this, position));
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
