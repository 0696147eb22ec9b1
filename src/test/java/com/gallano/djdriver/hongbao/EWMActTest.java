package com.gallano.djdriver.hongbao;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The QR text screen: requests the promotion data (424) and shows the invite link it carries. */
@RunWith(RobolectricTestRunner.class)
public class EWMActTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    @Test
    public void showsTheInviteLinkFromThePromotionData() {
        app().getAppState().getPromotion().promotionVersion = "1"; // as the driver's data from the server leaves it
        // As the red-packet screen's QR entry builds it.
        EWMAct screen = Robolectric.buildActivity(EWMAct.class, new Intent(app(), EWMAct.class)).setup().get();
        TextView text = screen.findViewById(R.id.ewm_gh);
        await(() -> text.getText().length() > 0);

        assertEquals("http://m.service.example/m/w/invite.php", text.getText().toString());
        assertEquals(app().getAppState().driverAccount.uid, BackendServer.backend().lastParams("partner_config").get("uid"));
        assertEquals("1", BackendServer.backend().lastParams("partner_config").get("promotion_version"));
    }
}
