/*
 * Shows a rounded-corner, auto-advancing banner of ad images, with one dot indicator per image.
 * setdata stores the image options and item list, builds one image view and one dot per item,
 * attaches a ViewPager adapter and page listener, and starts a background scheduler. The scheduler
 * moves currentIndex forward every few seconds and posts a message so the main-thread handler
 * changes the page. The page listener keeps currentIndex and the highlighted dot in step when the
 * user swipes. draw clips everything the view draws to a rounded rectangle filling the view.
 */
package com.gallano.djdriver.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartetia.taxi.core.entity.AdInfo;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import com.gallano.djdriver.model.DriverUtils;

public class SlideShowYuanView extends FrameLayout {
	ViewPager viewPager;// 图片堆栈控件
	private int imageCount = 1;// 默认是一张初始化的图片
	ArrayList<AdInfo> items = new ArrayList<AdInfo>();// 广告图片
	private List<RoundImageView> slideViews;// 滚动显示的视图
	private List<View> dotViews;// 底下点的视图
	Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	MainApp app;
	int currentIndex = 0;
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	 /**
	  * Keeps bounds equal to the view's full size, so the rounded mask in draw always covers the
	  * whole banner after each layout pass.
	  */
	 @Override
     protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
         super.onLayout(changed, left, top, right, bottom);
         final int w = getWidth();
         final int h = getHeight();
         bounds.set(0, 0, w, h);
     }
	private final RectF bounds = new RectF();
	private float cornerRadius = 6f; 
    /**
     * Draws a white rounded rectangle into an offscreen layer, then draws the children into a
     * second layer whose paint uses SRC_IN. When that layer is composited, only pixels over the
     * rounded rectangle stay, so the corners of the images are cut away.
     */
    @Override
    public void draw(Canvas canvas) {
           canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG);
           canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
           canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
           super.draw(canvas);
           canvas.restore();
    }

    private final Paint maskPaint   = new Paint();
    private final Paint fillPaint   = new Paint();

    /**
     * cornerRadius starts as a dp value and is scaled to pixels here; at density 2 the default 6
     * becomes 12 px. Calling this twice would scale it twice.
     */
    private void initPaints(){
          maskPaint.setAntiAlias(true);
          maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
          fillPaint.setAntiAlias(true);
          fillPaint.setColor(0xFFFFFFFF);
           
          final Resources res = getResources();
          final float density = res.getDisplayMetrics().density;
          cornerRadius *= density;
    }
	/**
	 * Takes the radius in raw pixels with no density scaling, and invalidates so draw uses it on
	 * the next frame.
	 */
	public void setRectAdius(float cornerRadius){
		this.cornerRadius = cornerRadius;
		invalidate();
	}
    public SlideShowYuanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
    public SlideShowYuanView(Context context) {
        this(context, null);
        initPaints();
    }
    

    public SlideShowYuanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }
	
	
	
	private ScheduledExecutorService scheduler;

	/**
	 * 停止广告条的轮播
	 */
	public void a() {
		// Stops only the scheduler that is current now; each later setdata call creates a new one.
		if (scheduler != null)
			scheduler.shutdown();
	}

	/**
	 * The view's context must be an Activity whose application is a MainApp, or the cast throws.
	 */
	public void setdata(ArrayList<AdInfo> items,DisplayImageOptions displayOptions) {
		this.displayOptions = displayOptions;
		this.app = (MainApp) ((Activity) context).getApplication();

		// 将容器中的数据都清空了
		if (slideViews != null)
			slideViews.clear();
		// Empties the old list only when a different list is passed in; clearing the same list
		// would erase the new data before it is used.
		if (this.items != null && this.items != items) {
			this.items.clear();
		}
		// 容器赋值
		imageCount = items.size();
		// Keeps the caller's list itself, so later changes the caller makes to it show up in the
		// adapter.
		this.items = items;
		initLists();
		startAutoScroll();

	}

	/**
	 * First step after 1 second, then every 4 seconds; the task runs on the scheduler's own
	 * thread, not the UI thread.
	 */
	private void startAutoScroll() {
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// 1秒后，每4秒执行一次
		scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 4,
				TimeUnit.SECONDS);
	}

	private void initLists() {
		// 其头图片
		slideViews = new ArrayList<RoundImageView>();
		// 点
		dotViews = new ArrayList<View>();
		buildLayout(context);

	}

	/**
	 * With a null or empty list nothing is inflated and viewPager is never set.
	 */
	private void buildLayout(Context context) {
		if (items == null || items.size() == 0)
			return;
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow,this, true);
		LinearLayout dotLsyout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLsyout.removeAllViews();
		// 添加图片和点
		for (int i = 0; i < items.size(); i++) {
			RoundImageView view = new RoundImageView(context);
			view.setTag(Integer.valueOf(1));
			slideViews.add(view);

			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					DriverUtils.dpToPx(context, 7),
					DriverUtils.dpToPx(context, 7));
			// These margins are in raw pixels, while the dot size itself is converted from 7 dp.
			lp.leftMargin = 4;
			lp.rightMargin = 4;
			dotLsyout.addView(dotView, lp);
			dotViews.add(dotView);
		}
		// 初始化画板
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * 自动图片轮播
	 */
	private class AutoScrollTask implements Runnable {
		/**
		 * Wraps the index so the last page is followed by the first; with 3 slides, index 2
		 * becomes 0. The page change happens on the main thread through the handler, because views
		 * must not be touched from this thread.
		 */
		@Override
		public void run() {
			synchronized (viewPager) {
				currentIndex = (currentIndex + 1) % slideViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	// 在主线程切换到当前索引的页面
	private Handler handler = new Handler() {
		// The handler is built when the view is constructed, so it runs on that thread's looper,
		// normally the main thread.
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentIndex);
		}

	};

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		// 滑动结束后
		boolean userDragging = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			// The values are ViewPager's scroll states: 0 idle, 1 dragging, 2 settling. The flag
			// goes false when a drag starts and true once the pager settles.
			switch (state) {
			case 0:

				// At idle with the flag still false, the last page wraps to the first and the
				// first wraps to the last; if the pager settled after the drag, nothing moves.
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1
						&& !userDragging) {
					viewPager.setCurrentItem(0);
				} else if (viewPager.getCurrentItem() == 0 && !userDragging) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				break;
			case 1:
				userDragging = false;
				break;
			case 2:
				userDragging = true;
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// 第几页
		@Override
		public void onPageSelected(int position) {
			// Keeping currentIndex in sync here means the next automatic step continues from the
			// page the user swiped to.
			currentIndex = position;
			for (int i = 0; i < dotViews.size(); i++) {
				if (i == position) {
					((View) dotViews.get(position))
							.setBackgroundResource(R.drawable.dot_focus);
				} else {
					((View) dotViews.get(i))
							.setBackgroundResource(R.drawable.dot_blur);
				}
			}
		}

	}

	/**
	 * 填充ViewPager的页面适配器
	 * 
	 */
	class ImagePagerAdapter extends PagerAdapter {
		private ImagePagerAdapter() {
		}

		/**
		 * Removes the cached view for this position; the view itself stays in slideViews and is
		 * added again the next time the page is created.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) slideViews.get(position));

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return slideViews.size();
		}

		
		/**
		 * Starts an asynchronous image load for this position, adds the cached view to the pager
		 * and returns that same view as the page key, which isViewFromObject matches by identity.
		 */
		@Override  
        public Object instantiateItem(View container, final int position) {  
			final RoundImageView slideView = slideViews.get(position);  
            imageLoader.loadImage(items.get(position).getImg(), displayOptions, new ImageLoadingListener(){

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					// The loaded bitmap becomes the view's background when the load finishes;
					// until then the page shows nothing, and a failed load leaves it blank.
					Drawable drawable = new BitmapDrawable(loadedImage);
					slideView.setBackgroundDrawable(drawable);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}});
			    slideView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));  
				((ViewPager) container).addView(slideViews.get(position));
				
				slideView.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View clickedView) {
						AdInfo item = items.get(position);
	                    if(!item.getLink().toLowerCase().startsWith("http://")&&item.getLink().toLowerCase().startsWith("www."))
	                    	item.setLink("http://"+item.getLink());
					}
					
				});
				return slideViews.get(position);  
            
        }  

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

}
