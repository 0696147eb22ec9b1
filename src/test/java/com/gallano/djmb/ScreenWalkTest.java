/*
 * Drives the app's sign-in and main screens under Robolectric against a stub backend, reaching
 * each new screen only through synthetic touches. tap relies on reach, which scrolls a view into
 * place, lays out its window again, asserts the view's size and bounds, and asks hit which view a
 * touch at its centre would land on. Only then does tap send a down and up pair to that point and
 * idle the main looper. checkControls collects every shown control with controls and runs reach on
 * each, while start builds the activity an intent names and lets its posted work settle.
 */
package com.gallano.djmb;

import static com.gallano.djmb.AppTestSupport.DRIVER_PHONE;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.gallano.djdriver.activity.Login;
import com.gallano.djdriver.ui.MainAct;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/**
 * Walks the app by touch from its first screen on a 360x740 dp phone: the sign-in, the main screen,
 * its side menu and each page or screen that the menu opens. On every screen reached, each control
 * shown must have a size, lie on the screen (scrolled to, where it scrolls) and take a touch at its
 * centre; the walk itself goes on only by such touches, on to the fee template editor and the
 * menu's mode dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    /**
     * Menu rows tried in turn; each either starts another activity or changes what the main screen
     * itself shows.
     */
    private static final int[] MENU_ITEMS = {R.id.menu_user_all, R.id.menu_order_all,
            R.id.menu_yuyuedating_all, R.id.menu_fuwuzhinan_all, R.id.menu_yaoqing_all,
            R.id.menu_notice_all, R.id.menu_discuss_all, R.id.menu_driver_certification_all,
            R.id.menu_create_order_all, R.id.menu_param_set_all, R.id.menu_jifen_all,
            R.id.menu_kehutuiguang_all, R.id.menu_charge_all, R.id.menu_more_all};

    @Test
    public void everyControlFromTheStartThroughTheMenuTakesATouch() {
        AppTestSupport.startServer();
        AppTestSupport.deviceFix(31.2304, 121.4737);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        checkControls(login);
        ((EditText) login.findViewById(R.id.mobile_et)).setText(DRIVER_PHONE);
        // The sign-in code is read back from the stub server's record for the phone, polled with
        // await because it is not there at once.
        tap(login, R.id.send_code);
        await(() -> BackendServer.lastCode(DRIVER_PHONE) != null);
        ((EditText) login.findViewById(R.id.password_et)).setText(BackendServer.lastCode(DRIVER_PHONE));
        tap(login, R.id.login_btn);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The activity started by the login has, once set up and idled, already queued its own
        // start, which must be the main screen.
        Activity splashing = start(shadowOf(login).getNextStartedActivity());
        Intent next = shadowOf(splashing).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());

        MainAct main = (MainAct) start(next);
        checkControls(main);
        for (int item : MENU_ITEMS) {
            openMenu(main);
            checkControls(main.findViewById(R.id.main_left_fragment));
            tap(main, item);
            Intent opened = shadowOf(main).getNextStartedActivity();
            // With no activity started, the row changed the main screen's own page, so that page
            // is checked in its place.
            if (opened != null) {
                Activity screen = start(opened);
                checkControls(screen);
                screen.finish();
            } else {
                checkControls(main);
            }
        }
        // The fee screen is opened again to go one level deeper, into a template's editor.
        openMenu(main);
        tap(main, R.id.menu_param_set_all);
        Activity fees = start(shadowOf(main).getNextStartedActivity());
        ListView templates = fees.findViewById(R.id.price_main_view);
        await(() -> templates.getChildCount() == 2);
        // The driver's own template, below the standard one, opens in the price editor.
        tap(templates.getChildAt(1).findViewById(R.id.to_edit));
        // Waits until the editor's fields exist and the list has been laid out with a height, so
        // the checks see the final layout.
        await(() -> fees.findViewById(R.id.time1_1) != null
                && fees.findViewById(R.id.price_main_view).getHeight() > 0);
        checkControls(fees);
        fees.finish();
        openMenu(main);
        tap(main, R.id.frament_model_all);
        // The mode control shows a dialog; its decor view is its own window root, so it is walked
        // as a separate tree.
        checkControls(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** A page's left title button goes back towards the home page, whose one opens the menu. */
    private static void openMenu(MainAct main) {
        // At most three back taps, stopping once the menu shows; the assert fails if three are not
        // enough.
        for (int back = 0; back < 3 && !main.slidingMenu.isMenuShowing(); back++) {
            tap(main, R.id.title_left);
        }
        assertTrue(main.slidingMenu.isMenuShowing());
    }

    private static Activity start(Intent intent) {
        try {
            // The activity is built with the intent itself, so its extras are seen on creation;
            // setup takes it through to resumed.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent()
                    .getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return activity;
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test rather than escaping as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static void checkControls(Activity activity) {
        checkControls(activity.getWindow().getDecorView());
    }

    /** Each shown control under root is reachable: sized, on the screen and first under a touch. */
    private static void checkControls(View root) {
        // The window root is passed as top so the decor view is never listed, while a subtree root
        // such as the menu fragment is still checked if it takes touches.
        for (View control : controls(root.getRootView(), root, new ArrayList<>())) {
            reach(control);
        }
    }

    private static List<View> controls(View top, View view, List<View> found) {
        // isShown also looks at ancestors, so a hidden view ends the walk for its whole subtree.
        if (!view.isShown()) {
            return found;
        }
        if (view != top && takesTouch(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // A pager shows one page, the others wait beside it; a list's rows in part out of
                // its view are reached by scrolling it.
                if (view instanceof ViewPager ? child.getLeft() == view.getScrollX()
                        : !(view instanceof AbsListView)
                        || child.getTop() >= 0 && child.getBottom() <= view.getHeight()) {
                    controls(top, child, found);
                }
            }
        }
        return found;
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void tap(View control) {
        int[] at = reach(control);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one time and the point from reach; the UP ends the gesture so a
            // click is performed.
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
            control.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Two simulated seconds let the click's posted work and any started screen settle before
        // the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Scrolls the control into view and checks it; returns the window point at its centre. */
    private static int[] reach(View control) {
        // Used only in failure messages: the id's entry name, or that of android.R.id.empty for a
        // view with no positive id.
        String name = control.getResources().getResourceEntryName(control.getId() > 0
                ? control.getId() : android.R.id.empty) + " " + control;
        // With immediate true, scrolling parents jump to the rectangle without animating.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        View root = control.getRootView();
        // Measuring and laying out again at the current size applies any pending layout before
        // positions are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        assertTrue("0 px: " + name, control.getWidth() > 0 && control.getHeight() > 0);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        assertTrue("off the screen: " + name, screen.contains(new Rect(at[0], at[1],
                at[0] + control.getWidth(), at[1] + control.getHeight())));
        // For a control at (40, 100) that is 200 by 60 px, the touch point is (140, 130).
        int x = at[0] + control.getWidth() / 2;
        int y = at[1] + control.getHeight() / 2;
        View hit = hit(root, x, y);
        boolean reached = false;
        // Climbs from the hit view through its parents; a touch taken by the control or by a
        // control inside it counts as reaching it.
        for (View v = hit; v != null && !reached; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            reached = v == control;
        }
        assertTrue("not reached by a touch: " + name + ", " + hit + " takes it", reached);
        return new int[] {x, y};
    }

    /** The view that a touch at the window point goes to: the topmost shown one that takes touches. */
    private static View hit(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds are half-open, so a point on the right or bottom edge misses; a view that is not
        // visible hides its children from the touch.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, as later children draw over earlier ones.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View hit = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // With no child taking the point, the view takes it itself if it is a control; otherwise
        // null lets its parent try.
        return takesTouch(view) ? view : null;
    }

    /** A control: a view that acts on a touch, or a field that a touch puts the cursor in. */
    private static boolean takesTouch(View view) {
        // A text field counts even when it is not clickable.
        return view.isClickable() || view instanceof EditText;
    }
}
