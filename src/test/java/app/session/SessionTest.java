/*
 * Drives the login lifecycle through WKSSOUtil and checks what UserSession holds. loginWithToken
 * sets the token, and saveMembers completes the login. restoreSession brings the saved pair back
 * after the in-memory fields are emptied, and logout leaves nothing to restore. member builds a
 * MembersBean from the first seed member with a chosen rec_member_id, which hasRecommender reads:
 * 0 gives none, 7 gives one.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvarex.wukong.mvp.bean.MembersBean;
import com.renvarex.wukong.util.WKSSOUtil;
import java.io.FileReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The session: logged in only with a token and a member; a login is saved, restored at the next
 * start, and wiped by a logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private static MembersBean member(int recommender) throws Exception {
        // The seed path is relative to the working directory the tests run in.
        JsonObject seed = JsonParser.parseReader(new FileReader("stubs/backend/seed.json")).getAsJsonObject();
        JsonObject json = seed.getAsJsonArray("members").get(0).getAsJsonObject();
        // Only rec_member_id is overridden, so both tests use the same member apart from that
        // field.
        json.addProperty("rec_member_id", recommender);
        return new Gson().fromJson(json, MembersBean.class);
    }

    @Test
    public void aSavedLoginIsRestoredAndALogoutWipesIt() throws Exception {
        // Both "Bearer " prefixes are removed, leaving "tok-1", as the next assert shows.
        WKSSOUtil.INSTANCE.loginWithToken("Bearer Bearer tok-1");
        assertEquals("tok-1", UserSession.token);
        assertFalse("a token alone is no login", UserSession.INSTANCE.isLoggedIn());
        WKSSOUtil.INSTANCE.saveMembers(member(0));
        assertTrue(UserSession.INSTANCE.isLoggedIn());
        assertFalse(UserSession.INSTANCE.hasRecommender());

        // The next start: memory is empty, the saved login comes back.
        UserSession.token = "";
        // With token and member emptied, restoreSession is the only source of the values checked
        // next.
        UserSession.member = null;
        WKSSOUtil.INSTANCE.restoreSession();
        assertEquals("tok-1", UserSession.token);
        assertTrue(UserSession.INSTANCE.isLoggedIn());

        WKSSOUtil.INSTANCE.logout();
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        // Restoring after logout finds nothing saved: the token comes back empty and the member
        // null, not the earlier tok-1.
        WKSSOUtil.INSTANCE.restoreSession();
        assertEquals("", UserSession.token);
        assertNull(UserSession.member);
    }

    @Test
    public void aMemberWithAnInviterHasARecommender() throws Exception {
        WKSSOUtil.INSTANCE.loginWithToken("tok-2");
        // rec_member_id 7 is a nonzero inviter, unlike member(0) in the other test, which gives no
        // recommender.
        WKSSOUtil.INSTANCE.saveMembers(member(7));
        assertTrue(UserSession.INSTANCE.hasRecommender());
    }
}
