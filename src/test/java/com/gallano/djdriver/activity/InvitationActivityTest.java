/*
 * Tests the invite screen with the promotion data loaded from a partnerConfig request and stored
 * through setPromotion before InvitationActivity is built. The first test checks that the QR image
 * is shown and registers a resolvable handler for a text send to com.tencent.mm. It then taps the
 * image, confirms the dialog, and reads back the saved card. ZXing decodes the card's QR code,
 * which must equal the invite link. The second test checks that the title-bar link fills
 * appState's web title and URL and opens WebViewCAct.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.app.net.api.RequestDispatcher;
import com.driver.info.model.OrderState;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.FileUtil;
import com.gallano.djdriver.ui.WebViewCAct;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The invite card: QR code of the invite link, shared to WeChat moments; the records page. */
@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {
    /**
     * Built fresh in setUp for each test, after the promotion has been stored.
     */
    private InvitationActivity screen;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
        // The promotion data (invite link) as the main screen loads it from partner_config.
        AtomicReference<OrderState> reply = new AtomicReference<>();
        // reply.get() is read on the next line with no wait, so setUp relies on the callback
        // having run by the time partnerConfig returns; otherwise priceDetail is read from null.
        RequestDispatcher.getInstance().partnerConfig(r -> reply.set((OrderState) r.data), app().deviceInfo,
                DriverUtils.buildPromotionParams(app().getAppState().driverAccount.uid, ""));
        // Stored before the activity is built, so the screen that setup() creates already finds
        // the invite link in the app state.
        app().getAppState().setPromotion(app(), reply.get().priceDetail);
        // As MenuFragment opens it.
        screen = Robolectric.buildActivity(InvitationActivity.class, new Intent(app(), InvitationActivity.class)).setup().get();
    }

    @Test
    public void theInviteCardIsSharedToWeChatMoments() throws Exception {
        assertEquals("http://m.service.example/m/w/invite.php", app().getAppState().getPromotion().inviteLink);
        assertNotNull(((ImageView) screen.findViewById(R.id.img)).getDrawable());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        ResolveInfo weChat = new ResolveInfo();
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        // Without this registered ResolveInfo the Robolectric package manager resolves no activity
        // for a send to com.tencent.mm, and the share could not start.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm").setType("text/plain"), weChat);

        screen.findViewById(R.id.img).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 1100 ms of main-looper time lets work that the confirm posts with a delay run before the
        // started intent and the toast are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("发福利啦"));
        // The saved card's pixels are copied into one int per pixel, the form RGBLuminanceSource
        // takes: a 300x300 card, for example, gives 90000 ints.
        Bitmap card = FileUtil.loadBitmap(app(), app().getAppState().imagePath, true); // the card shared
        int[] px = new int[card.getWidth() * card.getHeight()];
        card.getPixels(px, 0, card.getWidth(), 0, 0, card.getWidth(), card.getHeight());
        assertEquals(app().getAppState().getPromotion().inviteLink, new MultiFormatReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(card.getWidth(), card.getHeight(), px)))).getText());
    }

    @Test
    public void theRecordsLinkOpensTheRecordsPage() {
        // title_right_text opens the records page, which receives its title and URL through
        // appState rather than intent extras.
        screen.findViewById(R.id.title_right_text).performClick();

        assertEquals(WebViewCAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("邀请记录", app().appState.webTitle);
        assertEquals("http://www.service.example/m/w/invite_solution.php", app().appState.webUrl);
    }
}
