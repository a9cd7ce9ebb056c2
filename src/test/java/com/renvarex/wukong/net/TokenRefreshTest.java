package com.renvarex.wukong.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.session.UserSession;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.mvp.bean.CommonResponse;
import com.renvarex.wukong.mvp.bean.MembersBean;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backend renews a token that runs out soon and sends the new one in the response's
 * Authorization header; the app's client takes it over for the next calls.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    private AppHarness harness;

    @After
    public void tearDown() {
        if (harness != null) harness.stop();
    }

    @Test
    public void aRenewedTokenFromTheResponseHeaderReplacesTheSessionsToken() throws Exception {
        harness = AppHarness.start();
        String token = harness.server.login(1001);
        // Every session now counts as running out, so the next authenticated call renews it.
        harness.server.state().addProperty("token_refresh_window_minutes", Integer.MAX_VALUE);
        UserSession.token = token;

        CommonResponse<MembersBean> first = RetrofitManager.INSTANCE.getService().getMemberInfo().blockingFirst();
        assertEquals(1001, first.getData().getId());
        String renewed = UserSession.token;
        assertNotEquals(token, renewed);

        // The renewed token is the one the next call sends, and the backend knows it.
        harness.server.state().addProperty("token_refresh_window_minutes", 0);
        assertEquals(1001, RetrofitManager.INSTANCE.getService().getMemberInfo().blockingFirst().getData().getId());
        assertEquals(renewed, UserSession.token);
    }
}
