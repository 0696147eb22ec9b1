/*
 * Boots the backend server, places the device's GPS fix, optionally logs in, then resolves the
 * launcher activity and walks the chain of screens it opens. Each screen is built with
 * Robolectric, its main looper is run forward, its view tree is dumped, and the intent it started
 * next becomes the next screen. The walk ends when a screen starts nothing or after four screens,
 * so screens that keep opening each other cannot loop forever.
 */
package com.gallano.djmb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start command: runs the app under Robolectric with the backend stand-in up. MainApp
 * comes from the manifest, the manifest's launcher activity is launched, and each screen the app
 * goes on to open is started in turn; what each screen shows is printed. With -Dstart.loggedIn=true
 * the seeded driver is logged in first. The display is a phone's, 720x1280 px, and its GPS fix is
 * the seeded driver's place in 上海.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.deviceFix(31.2304, 121.4737);
        if (Boolean.getBoolean("start.loggedIn")) {
            AppTestSupport.logIn();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(AppTestSupport.app().getPackageName());
        // The manifest must declare a launcher activity in this package; otherwise launcher is
        // null and the next line throws.
        ResolveInfo launcher = AppTestSupport.app().getPackageManager().resolveActivity(intent, 0);
        // Making the intent explicit gives it a component, which the loop reads on its first pass.
        intent.setClassName(AppTestSupport.app(), launcher.activityInfo.name);
        for (int screens = 0; intent != null && screens < 4; screens++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, so its layout is
            // inflated and attached before the dump.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Advancing the paused looper's clock two seconds lets delayed posts run, such as
            // timers that open the next screen, before anything is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("== " + cls.getName());
            print(activity.getWindow().getDecorView(), "");
            // Only one started intent per screen is followed; any others a screen starts are never
            // visited.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                System.out.println("-> starts " + intent.getComponent().getClassName());
            }
        }
    }

    /**
     * Hidden views and their whole subtree are skipped. Indentation grows only beneath printed
     * views, so unnamed wrapper layouts add no nesting.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Package byte 0x7f marks the app's own resource ids, so only those are looked up by name;
        // framework and generated ids get no name.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + (id.isEmpty() && text.isEmpty() ? "" : "  "));
            }
        }
    }
}
