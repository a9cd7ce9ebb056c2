package api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.media.AppHelper;
import app.session.UserSession;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.mvp.bean.CommonResponse;
import com.renvarex.wukong.mvp.bean.MembersBean;
import io.reactivex.Observable;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The facades send a consumer to the consumer endpoint and a member to the member endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class FacadeSwitchTest {

    private AppHarness harness;

    @After
    public void tearDown() {
        // harness is still null if AppHarness.start threw, and then there is nothing to stop.
        if (harness != null) harness.stop();
    }

    @Test
    public void memberInfoComesFromTheEndpointOfTheUsersMode() throws Exception {
        harness = AppHarness.start();
        List<String> calls = new CopyOnWriteArrayList<>();
        for (String path : new String[] {"MemberInfo", "ConsumerAPP/ConsumerInfo"}) {
            harness.server.route(path, c -> {
                // Records, for example, "MemberInfo" when no type parameter was sent, or
                // "ConsumerAPP/ConsumerInfo?type=2" when one was.
                calls.add(c.path + (c.param("type") == null ? "" : "?type=" + c.param("type")));
                return c.member();
            });
        }
        // A backend session for member 1001; c.member() in both routes answers with this member.
        UserSession.token = harness.server.login(1001);

        AppHelper.INSTANCE.setMember(0);
        assertEquals(1001, await(new RemoteRepository().getMemberInfo()).getData().getId());
        AppHelper.INSTANCE.setMember(1);
        assertEquals(1001, await(new RemoteRepository().getMemberInfo()).getData().getId());

        // Exactly one call per request, in order: the consumer endpoint with type 2 for mode 0,
        // then the member endpoint for mode 1.
        assertEquals(Arrays.asList("ConsumerAPP/ConsumerInfo?type=2", "MemberInfo"), calls);
    }

    /** The facades deliver on the main thread: run its looper until the answer is there. */
    private static CommonResponse<MembersBean> await(Observable<CommonResponse<MembersBean>> request) throws InterruptedException {
        AtomicReference<CommonResponse<MembersBean>> answer = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        request.subscribe(answer::set, error::set);
        // Up to 500 rounds of idling with 10 ms sleeps, about 5 s, ending early once an answer or
        // an error has arrived. If neither comes, the null answer is returned.
        for (int i = 0; i < 500 && answer.get() == null && error.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An error from the request becomes an assertion failure that carries it as its cause.
        if (error.get() != null) throw new AssertionError(error.get());
        return answer.get();
    }
}
