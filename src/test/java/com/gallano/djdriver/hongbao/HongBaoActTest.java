/*
 * Tests HongBaoAct's share buttons with the backend started in setUp. Once the page reports
 * imagesLoaded, each share click copies the server's text to the clipboard. With a uid the server
 * refuses, the fetch fails with a toast and the share buttons only ask the user to wait.
 */
package com.gallano.djdriver.hongbao;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The promotion page: share texts from the server (111), copied before sharing; a refused fetch reported. */
@RunWith(RobolectricTestRunner.class)
public class HongBaoActTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    private HongBaoAct start() {
        return Robolectric.buildActivity(HongBaoAct.class, new Intent(app(), HongBaoAct.class)).setup().get();
    }

    @Test
    public void copiesTheServersShareTextWhenSharing() {
        HongBaoAct page = start();
        await(() -> page.imagesLoaded);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        for (int share : new int[] {R.id.msfx1, R.id.msfx3}) { // the first and the third way's share
            // Clearing the clip first makes the text read back come from this click alone.
            clipboard.clearPrimaryClip();
            page.findViewById(share).performClick();
            assertEquals("下载代驾司机端: http://m.service.example/app",
                    clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test
    public void aRefusedFetchIsReportedAndSharingWaits() {
        // The server refuses this uid, so the share fetch fails and imagesLoaded stays false.
        app().getAppState().driverAccount.uid = "expired";
        HongBaoAct page = start();
        await(() -> "获取分享失败，请返回重试!".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.msfx1).performClick();
        // With nothing fetched, a share click only shows the wait toast.
        assertEquals("请稍候...", ShadowToast.getTextOfLatestToast());
        assertFalse(page.imagesLoaded);
    }
}
