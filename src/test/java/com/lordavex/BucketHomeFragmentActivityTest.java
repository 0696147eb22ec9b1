/*
 * Runs the media chooser under Robolectric with plain tab shadows and two images placed on the
 * device. open() sets the app's pick state and MediaChooserConfig.maxCount, builds the activity,
 * and takes the grid from the fragment tagged tab1. Results are checked on the grid adapter, the
 * fragment's selection, the toast and the broadcast sent on done.
 */
package com.lordavex;

import static com.gallano.djmb.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.MediaChooserSupport;
import com.gallano.djmb.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The media chooser: the device's images in a grid, the selection limit, "完成" hands the selection back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaChooserSupport.PlainTabHost.class, MediaChooserSupport.PlainTabSpec.class})
public class BucketHomeFragmentActivityTest {
    private ActivityController<BucketHomeFragmentActivity> controller;
    private BucketHomeFragmentActivity chooser;
    private GridView grid;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
        // Two images, newest first.
        MediaChooserSupport.imagesOnTheDevice("/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.jpg");
    }

    /** Opens the chooser as the order list's photo button does, the caller holding `own` photos. */
    private void open(int own) {
        // Resets the pick state shared through the app before the activity is built.
        app().appState.pickMode = true;
        app().appState.pickOrderId = "3001";
        app().appState.pickDone = false;
        // maxCount is set to the number of photos the caller already holds, not to the limit.
        MediaChooserConfig.maxCount = own;
        controller = Robolectric.buildActivity(BucketHomeFragmentActivity.class,
                new Intent(app(), BucketHomeFragmentActivity.class)).setup();
        shown();
    }

    private void shown() {
        chooser = controller.get();
        // shown() must run again after recreate, because both the activity and its tab fragment
        // are then new objects.
        grid = (GridView) chooser.getSupportFragmentManager().findFragmentByTag("tab1").getView();
    }

    @Test
    public void listsTheDevicesImagesAndDoneHandsTheSelectionBack() {
        open(0);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is a.jpg, since the images are listed newest first.
        grid.performItemClick(null, 1, 1);
        chooser.findViewById(R.id.done).performClick();

        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The last broadcast sent is the chooser's answer.
        Intent selection = sent.get(sent.size() - 1);
        assertEquals("lNc_imageSelectedAction", selection.getAction());
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), selection.getStringArrayListExtra("list"));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void aPhotoTakenWithTheCameraJoinsTheGridSelected() {
        open(0);
        chooser.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The result is RESULT_OK with no data, so the new photo is expected at the EXTRA_OUTPUT
        // uri from the capture intent. Idling 600 ms runs the work the chooser posted after the
        // result.
        shadowOf(chooser).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(3, grid.getAdapter().getCount());
        ImageTabFragment images = (ImageTabFragment) chooser.getSupportFragmentManager().findFragmentByTag("tab1");
        assertEquals(Arrays.asList(output.getPath()), images.getSelectedImages());
    }

    @Test
    public void aSelectionBeyondTheLimitIsRefused() {
        // The caller already holds LIMIT - 1 photos, so one pick reaches the limit. The first
        // click is accepted and the second is refused with the limit toast.
        open(MediaChooserConfig.LIMIT - 1);
        controller.recreate(); // a rotation keeps the caller's count
        shown();
        // Position 0 is b.jpg, the newest image, and it is the one that stays selected.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("最多只能选择9个", ShadowToast.getTextOfLatestToast());
        ImageTabFragment images = (ImageTabFragment) chooser.getSupportFragmentManager().findFragmentByTag("tab1");
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg"), images.getSelectedImages());
        assertFalse(chooser.isFinishing());
    }
}
