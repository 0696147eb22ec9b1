/*
 * Checks the version check that runs at start, from the splash screen through MainAct to the
 * update dialog and the APK download. The installed versionName is set through the package manager
 * shadow, and startActivity calls are read back from the application shadow. A forced update must
 * hide cancel, fetch the published file into UpdateChecker.apkDirectory and start an install
 * intent. An equal version must start nothing.
 */
package com.cf.update;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gallano.djdriver.activity.Splashing;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The version check on start: the server's version against the installed one. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
        // The flag is static, so it is reset before each test to keep one test's dialog state out
        // of the next.
        UpdateFlags.dialogShown = false;
    }

    private static void installedVersion(String version) {
        // Writes the versionName that the checker compares with the server's version.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = version;
    }

    @Test
    public void aVersionBelowTheServersMinimumForcesTheUpdateAndDownloadsIt() throws Exception {
        installedVersion("0.9");
        shadowOf(app()).checkActivities(true);
        // Splashing hands over to MainAct, whose start runs the check.
        Activity splashing = Robolectric.buildActivity(Splashing.class).setup().get();
        // Runs the splash screen's delayed hand-off; its delay fits within these 1600 ms, or no
        // next activity would be found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Robolectric.buildActivity(MainAct.class, shadowOf(splashing).getNextStartedActivity()).setup();
        // The check runs asynchronously after MainAct starts, so the test waits until something
        // has been started.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);

        Intent dialog = shadowOf(app()).getNextStartedActivity();
        assertEquals(UpdateDialogAct.class.getName(), dialog.getComponent().getClassName());
        // With 0.9 below the server's minimum, isupdate is true and the offered version is 1.0,
        // which is why cancel is hidden below.
        assertTrue(dialog.getBooleanExtra("isupdate", false));
        assertEquals("1.0", dialog.getStringExtra("version"));
        UpdateDialogAct act = Robolectric.buildActivity(UpdateDialogAct.class, dialog).setup().get();
        assertEquals("司机端", ((TextView) act.findViewById(R.id.cf_update_title)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.umeng_update_id_cancel).getVisibility());

        byte[] apk = "PK-driver-1.0".getBytes(StandardCharsets.UTF_8);
        // Serves the APK bytes at the path the download requests, so the saved file can be
        // compared byte for byte.
        BackendServer.backend().publish("/app/driver.apk", apk);
        shadowOf(app()).checkActivities(false); // no package installer here
        act.findViewById(R.id.umeng_update_id_ok).performClick();
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);

        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Exactly one file must land in the download directory, with an .apk name and the
        // published bytes.
        File[] saved = new File(UpdateChecker.apkDirectory(app())).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".apk"));
        assertArrayEquals(apk, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void theSameVersionOpensNothing() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateChecker.checkUpdate(main, false);
        // The installed version is left as it is and matches the server's. The flag is awaited as
        // the sign that the check has finished, and after that no activity may have been started.
        await(() -> UpdateFlags.dialogShown);

        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
