// Stand-in for the SlidingMenu library's SlidingMenu: a layout with a menu (behind) view and the
// content view above it. The menu is hidden until shown; toggle() switches between menu and
// content, b() (showContent) returns to the content, and a horizontal swipe on the content opens or
// closes the menu as the touch mode allows (TOUCHMODE_FULLSCREEN anywhere, TOUCHMODE_MARGIN from the
// left edge, TOUCHMODE_NONE never). a(Activity, SLIDING_CONTENT) (attachToActivity) moves the
// activity's content into this layout and puts this layout in its place.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final CustomViewBehind viewBehind;
    private final FrameLayout viewAbove;
    private final int touchSlop;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindWidth = -1;
    private int behindOffset;
    private float behindScrollScale;
    private float fadeDegree;
    private boolean fadeEnabled;
    private Drawable shadowDrawable;
    private int shadowWidth;
    private boolean menuShowing;
    private float downX;
    private boolean dragging;

    public SlidingMenu(Activity activity) {
        super(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        viewBehind = new CustomViewBehind(activity);
        viewBehind.setVisibility(GONE);
        addView(viewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewAbove = new FrameLayout(activity);
        addView(viewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    /**
     * Stored but never read, so the menu is always on the left, unlike the library, which also
     * offers RIGHT and LEFT_RIGHT.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        behindOffset = 0;
        applyBehindWidth();
    }

    public void setBehindWidthRes(int resId) {
        setBehindWidth(getResources().getDimensionPixelSize(resId));
    }

    /** The content stays this far in view while the menu is shown; the menu takes the rest. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        behindWidth = -1;
        applyBehindWidth();
    }

    /**
     * Stored but never read, while the library scrolls the menu at this fraction of the content's
     * movement.
     */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    /**
     * Stored but never read, while the library fades the menu by this degree as it slides.
     */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, viewBehind, false));
    }

    public void setMenu(View menu) {
        viewBehind.removeAllViews();
        viewBehind.addView(menu);
    }

    public void setContent(View content) {
        viewAbove.removeAllViews();
        viewAbove.addView(content);
    }

    public CustomViewBehind getmViewBehind() {
        return viewBehind;
    }

    /** attachToActivity: the activity's content moves into this layout, which takes its place. */
    public void a(Activity activity, int slideStyle) {
        // slideStyle is ignored and only the content view moves, unlike the library's
        // SLIDING_WINDOW, which moves the whole window content with the action bar.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        viewAbove.removeAllViews();
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            viewAbove.addView(child);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            b();
        } else {
            showMenu();
        }
    }

    /**
     * Jumps to the open state at once, where the library animates the slide.
     */
    public void showMenu() {
        menuShowing = true;
        viewBehind.setVisibility(VISIBLE);
        applyBehindWidth();
        viewAbove.setTranslationX(currentBehindWidth());
        if (fadeEnabled) {
            viewBehind.setAlpha(1f);
        }
    }

    /** showContent: the menu is hidden and the content takes the whole layout again. */
    public void b() {
        menuShowing = false;
        viewAbove.setTranslationX(0);
        viewBehind.setVisibility(GONE);
    }

    private int currentBehindWidth() {
        if (behindWidth >= 0) {
            return behindWidth;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, width - behindOffset);
    }

    private void applyBehindWidth() {
        LayoutParams lp = (LayoutParams) viewBehind.getLayoutParams();
        int width = behindWidth >= 0 || behindOffset > 0 ? currentBehindWidth() : LayoutParams.MATCH_PARENT;
        if (lp.width != width) {
            lp.width = width;
            viewBehind.setLayoutParams(lp);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchModeAbove == TOUCHMODE_NONE && !menuShowing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                if (!menuShowing && touchModeAbove == TOUCHMODE_MARGIN && downX > edgeWidth()) {
                    downX = Float.NaN;
                }
                return menuShowing && downX >= currentBehindWidth();
            case MotionEvent.ACTION_MOVE:
                if (!Float.isNaN(downX) && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The content does not follow the finger during a drag and only the release decides,
        // unlike the library's live dragging.
        if (Float.isNaN(downX)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (dragging && dx > touchSlop && !menuShowing) {
                    showMenu();
                } else if (menuShowing && (dx < -touchSlop || !dragging)) {
                    b();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private float edgeWidth() {
        return 48 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (menuShowing && shadowDrawable != null && shadowWidth > 0) {
            int left = (int) viewAbove.getTranslationX();
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}
