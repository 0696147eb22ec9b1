/*
 * Covers the real-name certification screen, from the audit state through the image chooser upload
 * to submitting name and ID. setUp opens the screen and waits until the loaded state shows two
 * images. One test picks a real JPEG from the media store, checks the upload and submits the
 * details. It then checks the stored audit and the locked form. The other test checks that a
 * missing name or ID is refused before any submit with a name. The tab shadows in Config let the
 * chooser's tab host build under the test runner.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.DRIVER_PHONE;
import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.MediaChooserSupport;
import com.gallano.djmb.R;
import com.lordavex.BucketHomeFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Real-name certification: audit state (490), photos through the chooser (upload_zd_img, 488), name and ID (489). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaChooserSupport.PlainTabHost.class, MediaChooserSupport.PlainTabSpec.class})
public class DriverRenZhengActTest {
    private ActivityController<DriverRenZhengAct> controller;
    private DriverRenZhengAct screen;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
        // As MenuFragment.openRenZheng builds it.
        controller = Robolectric.buildActivity(DriverRenZhengAct.class, new Intent(app(), DriverRenZhengAct.class)).setup();
        screen = controller.get();
        // The image count text is the sign that the audit-state request has answered.
        await(() -> "2张".equals(text(R.id.im_size)));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** One photo file on the device, listed by the media store. */
    private static void photoOnTheDevice() throws Exception {
        File f = new File(app().getFilesDir(), "photo1.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real JPEG is written so that the chooser and the upload have decodable image data
            // to work with.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaChooserSupport.imagesOnTheDevice(f.getPath());
    }

    @Test
    public void photosGoUpThroughTheChooserThenNameAndIdAreSubmittedForReview() throws Exception {
        photoOnTheDevice();
        screen.findViewById(R.id.upload_lay).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(BucketHomeFragmentActivity.class.getName(), pick.getComponent().getClassName());
        BucketHomeFragmentActivity chooser = Robolectric.buildActivity(BucketHomeFragmentActivity.class, pick).setup().get();
        // The fragment tagged tab1 uses the GridView as its root view; clicking position 0 selects
        // the one listed photo.
        GridView grid = (GridView) chooser.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        grid.performItemClick(null, 0, 0);
        chooser.findViewById(R.id.title_right_text).performClick();
        // The chooser uploads the selection and then finishes, so by this point the upload has
        // been recorded.
        await(chooser::isFinishing);

        Map<String, Object> upload = BackendServer.backend().uploads().get(0);
        assertEquals("upload_zd_img", upload.get("type"));
        assertEquals(1, ((Map<?, ?>) upload.get("files")).size());
        // Pausing and resuming reloads the audit state, which now counts the new photo: two
        // becomes three.
        controller.pause().resume();
        await(() -> "3张".equals(text(R.id.im_size)));

        ((EditText) screen.findViewById(R.id.driver_name)).setText("王五");
        ((EditText) screen.findViewById(R.id.id_card)).setText("310101198001010011");
        screen.findViewById(R.id.submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "资料审核中，请耐心等待".equals(text(R.id.type_hint)));

        Map<?, ?> audit = (Map<?, ?>) BackendServer.backend().driver(DRIVER_PHONE).get("audit");
        assertEquals("王五", audit.get("name"));
        // The stored audit holds the submitted name with status N, and the screen locks the form
        // while it waits.
        assertEquals("N", audit.get("audit_status"));
        assertFalse(screen.findViewById(R.id.driver_name).isEnabled());
        assertEquals("认证中", text(R.id.submit));
    }

    @Test
    public void anEmptyNameOrIdIsRefused() {
        ((EditText) screen.findViewById(R.id.id_card)).setText("310101198001010011");
        screen.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A name left empty is refused with the incomplete-input toast.
        assertEquals("输入不完整", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.driver_name)).setText("王五");
        ((EditText) screen.findViewById(R.id.id_card)).setText("");
        screen.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("输入不完整", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = BackendServer.backend().lastParams("zd_partner");
        // No zd_partner request may carry a name; sent is null when no such request was made at
        // all.
        assertNull(sent == null ? null : sent.get("name"));
    }
}
