package com.lordavex;

import static com.gallano.djmb.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TabHost;

import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/** The media chooser: the device's images in a grid, the selection limit, "完成" hands the selection back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BucketHomeFragmentActivityTest.PlainTabHost.class, BucketHomeFragmentActivityTest.PlainTabSpec.class})
public class BucketHomeFragmentActivityTest {
    /** Robolectric's own TabHost shadow keeps tabs off the TabWidget; these let the real TabHost run. */
    @Implements(TabHost.class)
    public static class PlainTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlainTabSpec {
    }

    /** The device's media store: two images, newest first. */
    public static class MediaStoreImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {"/sdcard/DCIM/b.jpg"});
            c.addRow(new Object[] {"/sdcard/DCIM/a.jpg"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private BucketHomeFragmentActivity chooser;
    private GridView grid;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
        Robolectric.buildContentProvider(MediaStoreImages.class).create(MediaStore.AUTHORITY);
    }

    /** Opens the chooser as the order list's photo button does, the caller holding `own` photos. */
    private void open(int own) {
        app().appState.pickMode = true;
        app().appState.pickOrderId = "3001";
        app().appState.pickDone = false;
        MediaChooserConfig.maxCount = own;
        chooser = Robolectric.buildActivity(BucketHomeFragmentActivity.class,
                new Intent(app(), BucketHomeFragmentActivity.class)).setup().get();
        grid = (GridView) chooser.getSupportFragmentManager().findFragmentByTag("tab1").getView();
    }

    @Test
    public void listsTheDevicesImagesAndDoneHandsTheSelectionBack() {
        open(0);
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        chooser.findViewById(R.id.done).performClick();

        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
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

        shadowOf(chooser).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(3, grid.getAdapter().getCount());
        ImageTabFragment images = (ImageTabFragment) chooser.getSupportFragmentManager().findFragmentByTag("tab1");
        assertEquals(Arrays.asList(output.getPath()), images.getSelectedImages());
    }

    @Test
    public void aSelectionBeyondTheLimitIsRefused() {
        open(MediaChooserConfig.LIMIT - 1);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("最多只能选择9个", ShadowToast.getTextOfLatestToast());
        ImageTabFragment images = (ImageTabFragment) chooser.getSupportFragmentManager().findFragmentByTag("tab1");
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg"), images.getSelectedImages());
        assertFalse(chooser.isFinishing());
    }
}
