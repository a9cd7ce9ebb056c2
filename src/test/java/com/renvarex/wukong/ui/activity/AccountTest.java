/*
 * Drives the app's account screens end to end in Robolectric on top of an AppHarness, which runs
 * the app together with a backend whose JSON state the tests read and check. Each test reaches its
 * screen through the same navigation helpers: startApp logs a member in or leaves a guest and
 * waits for HomePageActivity, then openLoginOption, openLoginScreen or openSetUp tap through the
 * mine tab. The click, open and until helpers advance the app through harness.settle and return
 * whatever screen is on top. Every read of the backend state holds the server's monitor, and the
 * harness is created lazily and stopped after each test.
 */
package com.renvarex.wukong.ui.activity;

import static com.renvarex.wukong.AppHarness.shownTab;
import static com.renvarex.wukong.AppHarness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import com.tencent.mm.opensdk.constants.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.session.UserSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.R;
import com.renvarex.wukong.ui.fragment.ConsumerMineFragment;
import com.renvarex.wukong.ui.fragment.HomeConsumerFragment;
import com.renvarex.wukong.ui.fragment.HomeFragment;
import com.renvarex.wukong.ui.fragment.MineFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.renvarex.wukong.widget.dialog.IdentityVerifyDialog;
import com.tuo.customview.VerificationCodeView;
import backend.BackendServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Log in, register and account security from the app's start: a guest reaches the login screens from the
 * mine tab, a member reaches the security screens from the mine tab's settings; the SMS codes the backend
 * stand-in "sent" are read from its state, as a user reads the SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    // senses the app sends with a code request
    private static final int LOGIN = 17, RETRIEVE = 2, CHANGE_PWD = 3, CHANGE_PHONE = 4, SAFE_CODE = 6;

    /**
     * Stays null until harness() creates it, so each test gets a fresh app and backend of its own.
     */
    private AppHarness harness;

    @After
    public void tearDown() {
        // The null check covers a test that failed before it ever started the app.
        if (harness != null) harness.stop();
    }

    @Test
    public void aGuestLogsInBySmsCodeAndGetsTheShopKeepersTabs() throws Exception {
        Activity login = openLoginScreen();
        // the harmless mistakes the screen checks: no phone, then a wrong code
        click(login, R.id.tvGet);
        // Without a phone number the code request goes nowhere, and the toast is the only result.
        assertEquals("请输入手机号码", toast());
        type(login, R.id.edPhone, "13800000001");
        // The agreement box is ticked before asking for a code; the login tap later in this test
        // relies on it as well.
        click(login, R.id.cb_agree);
        click(login, R.id.tvGet);
        // The code is read from the backend only after tvGet, so the request must have reached it;
        // otherwise smsCode throws.
        String code = smsCode("13800000001", LOGIN);
        // Picks a code that can never match the real one: 4321 if the sent code is 1234, and 1234
        // in every other case.
        type(login, R.id.edCode, code.equals("1234") ? "4321" : "1234");
        click(login, R.id.btLoginOrRegister);
        assertEquals("验证码错误", toast());
        // A rejected code must leave the session logged out.
        assertFalse(UserSession.INSTANCE.isLoggedIn());

        type(login, R.id.edCode, code);
        // open waits for a HomePageActivity other than the login screen; the asserts then check
        // which member is logged in and which home tab is shown.
        Activity home = open(login, R.id.btLoginOrRegister, HomePageActivity.class);
        assertTrue("landed on " + home, home instanceof HomePageActivity);
        // Member 1001 is the account the backend already holds for 13800000001, and its home tab
        // is HomeFragment.
        assertEquals(1001, UserSession.member.getId());
        assertTrue(shownTab((HomePageActivity) home) instanceof HomeFragment);
    }

    @Test
    public void aMemberLogsInWithThePassword() throws Exception {
        Activity sms = openLoginScreen();
        // layoutGoto opens the password mode as a separate LoginOrRegisterActivity instance, hence
        // the identity check against the SMS screen.
        Activity login = open(sms, R.id.layoutGoto, LoginOrRegisterActivity.class);
        assertTrue(login != sms);
        assertEquals("密码登录", text(login, R.id.tvTitle));
        type(login, R.id.edPhone, "13800000001");
        type(login, R.id.edPwd, "wukong123");
        click(login, R.id.cb_agree);
        Activity home = open(login, R.id.btLoginOrRegister, HomePageActivity.class);
        assertTrue("landed on " + home, home instanceof HomePageActivity);
        assertEquals(1001, UserSession.member.getId());
        assertTrue(shownTab((HomePageActivity) home) instanceof HomeFragment);
    }

    @Test
    public void aNewPhoneRegistersAConsumer() throws Exception {
        Activity login = openLoginScreen();
        type(login, R.id.edPhone, "13900002099");
        click(login, R.id.cb_agree);
        click(login, R.id.tvGet);
        type(login, R.id.edCode, smsCode("13900002099", LOGIN));
        Activity home = open(login, R.id.btLoginOrRegister, HomePageActivity.class);
        assertTrue("landed on " + home, home instanceof HomePageActivity);
        // The new member is found in the backend by its phone, and its id must equal the logged-in
        // session's.
        JsonObject member = member("mobile", "13900002099");
        assertNotNull("registered", member);
        assertEquals(member.get("id").getAsInt(), UserSession.member.getId());
        // A freshly registered member gets the consumer home tab, not HomeFragment.
        assertTrue(shownTab((HomePageActivity) home) instanceof HomeConsumerFragment);
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndThenLogsIn() throws Exception {
        Activity sms = openLoginScreen();
        Activity pwdLogin = open(sms, R.id.layoutGoto, LoginOrRegisterActivity.class);
        // On the password screen layoutGoto leads to RetrievePasswordActivity, while on the SMS
        // screen the same id led to password login.
        Activity retrieve = open(pwdLogin, R.id.layoutGoto, RetrievePasswordActivity.class);
        assertTrue("opened " + retrieve, retrieve instanceof RetrievePasswordActivity);
        type(retrieve, R.id.edPhone, "13900002001");
        click(retrieve, R.id.tvGet);
        type(retrieve, R.id.edCode, smsCode("13900002001", RETRIEVE));
        type(retrieve, R.id.edPwd, "newpass88");
        Activity back = open(retrieve, R.id.btConfirm, LoginOrRegisterActivity.class);
        assertEquals("密码修改成功", toast());
        // The reset finishes and returns to the very password screen it was opened from, not to a
        // new instance.
        assertTrue("back on " + back, back == pwdLogin);

        type(pwdLogin, R.id.edPhone, "13900002001");
        type(pwdLogin, R.id.edPwd, "newpass88");
        click(pwdLogin, R.id.cb_agree);
        // Member 2001 has no inviter, so the login lands on the invitation screen instead of home.
        open(pwdLogin, R.id.btLoginOrRegister, LoginFillInInvitationActivity.class);
        assertEquals(2001, UserSession.member.getId());
    }

    @Test
    public void aMemberWithNoInviterFillsTheInvitationCode() throws Exception {
        Activity login = openLoginScreen();
        type(login, R.id.edPhone, "13900002001");
        click(login, R.id.cb_agree);
        click(login, R.id.tvGet);
        type(login, R.id.edCode, smsCode("13900002001", LOGIN));
        Activity invite = open(login, R.id.btLoginOrRegister, LoginFillInInvitationActivity.class);
        assertTrue("opened " + invite, invite instanceof LoginFillInInvitationActivity);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.tv_get_invite_gift).getVisibility());

        // The inviter is entered by phone; the backend then records 1001, the owner of that phone,
        // as 2001's rec_member_id.
        type(invite, R.id.ed2, "13800000001");
        Activity next = open(invite, R.id.btSubmit, BecomeShopkeeperSuccessActivity.class);
        // member matches by a string value, so the id is passed as "2001".
        assertEquals(1001, member("id", "2001").get("rec_member_id").getAsInt());
        assertTrue("opened " + next, next instanceof BecomeShopkeeperSuccessActivity);
    }

    @Test
    public void signingOutMakesTheMemberAGuestAgain() throws Exception {
        Activity setUp = openSetUp(1001);
        click(setUp, R.id.tv_sign_out);
        // The sign-out sheet is taken as the newest dialog shown.
        Dialog sheet = AppHarness.shownDialogs().get(AppHarness.shownDialogs().size() - 1);
        sheet.findViewById(R.id.tv_logout_confirm).performClick();
        // Signing out returns to HomePageActivity, which now shows the guest's consumer tab.
        Activity home = until(HomePageActivity.class);
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        assertTrue(shownTab((HomePageActivity) home) instanceof HomeConsumerFragment);
    }

    @Test
    public void theMemberChangesThePasswordWithACode() throws Exception {
        Activity setUp = openSetUp(1001);
        Activity change = open(setUp, R.id.lly_setup_pwd, ChangePasswordActivity.class);
        click(change, R.id.tv_get_new_verification_code);
        type(change, R.id.et_new_verification_code, smsCode("13800000001", CHANGE_PWD));
        type(change, R.id.et_password, "changed99");
        // The done action lives in the options menu, so it is clicked through the activity's
        // shadow rather than through a view.
        shadowOf(change).clickMenuItem(R.id.menu_done);
        settle();
        assertEquals("修改成功", toast());
        assertTrue(change.isFinishing());
        // The backend's stored password for the member must now be the one typed.
        assertEquals("changed99", passwordOf(1001));
    }

    @Test
    public void theMemberChangesThePhone() throws Exception {
        Activity setUp = openSetUp(1001);
        Activity check = open(setUp, R.id.lly_setup_user_phone, ChangePhoneActivity.class);
        // The current phone is shown masked: its first three and last four digits of 13800000001.
        assertEquals("138****0001", text(check, R.id.tv_change_phone_target));
        click(check, R.id.tv_get_change_Phone_code);
        // The old phone and, later, the new phone each get their own code under the same
        // CHANGE_PHONE sense.
        type(check, R.id.et_change_phone_code, smsCode("13800000001", CHANGE_PHONE));
        // The next action also sits in the options menu and opens ResetPhoneActivity.
        shadowOf(check).clickMenuItem(R.id.action_next);
        Activity reset = until(ResetPhoneActivity.class);
        assertTrue("opened " + reset, reset instanceof ResetPhoneActivity);
        type(reset, R.id.et_change_phone_new_phone, "13900002050");
        click(reset, R.id.tv_get_new_verification_code);
        type(reset, R.id.et_new_verification_code, smsCode("13900002050", CHANGE_PHONE));
        shadowOf(reset).clickMenuItem(R.id.action_confirm);
        settle();
        assertTrue(reset.isFinishing());
        // Once the reset screen finishes, the backend's member 1001 carries the new mobile.
        assertEquals("13900002050", member("id", "1001").get("mobile").getAsString());
    }

    @Test
    public void theShopKeeperSetsTheSafeCode() throws Exception {
        Activity setUp = openSetUp(1001);
        Activity safe = open(setUp, R.id.lly_safe_setting, SafeSettingActivity.class);
        assertTrue("opened " + safe, safe instanceof SafeSettingActivity);
        Activity set = open(safe, R.id.lly_safe_code_setup, SetSafeCodeActivity.class);
        ((VerificationCodeView) set.findViewById(R.id.vet_code)).getEditText().setText("246810");
        settle();
        Dialog dialog = AppHarness.shownDialogs().get(AppHarness.shownDialogs().size() - 1);
        // The dialog states the member's own phone, which is where the SAFE_CODE code goes.
        assertEquals("13800000001", ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
        ((VerificationCodeView) dialog.findViewById(R.id.verificationcodeview)).getEditText()
                .setText(smsCode("13800000001", SAFE_CODE));
        settle();
        assertTrue(set.isFinishing());
        // Both reads hold the server's monitor together, so they see the same state.
        synchronized (harness.server) {
            assertEquals("246810", member("id", "1001").get("pay_password").getAsString());
            assertEquals(1, member("id", "1001").get("has_security").getAsInt());
        }
    }

    @Test
    public void theRefereeRowShowsTheInviter() throws Exception {
        Activity setUp = openSetUp(1001);
        click(setUp, R.id.lly_setup_referee);
        // The referee row only toasts the inviter's name and phone and leaves SetUpActivity on
        // top.
        assertEquals("悟空 (13800000000)", toast());
        assertTrue(harness.current() == setUp);
    }

    @Test
    public void anUnverifiedShopKeepersWithdrawAsksForTheIdentity() throws Exception {
        HomePageActivity home = startApp(1001);
        click(home, R.id.tv_tab_mine);
        // The withdraw button belongs to the mine tab's fragment view, not to the activity's own
        // layout.
        shownTab(home).requireView().findViewById(R.id.tv_wallet_withdraw).performClick();
        settle();
        Dialog dialog = AppHarness.shownDialogs().get(AppHarness.shownDialogs().size() - 1);
        // For this shop-keeper the withdraw tap shows IdentityVerifyDialog instead of opening a
        // withdraw screen.
        assertTrue("shown " + dialog, dialog instanceof IdentityVerifyDialog);
        dialog.findViewById(R.id.tv_identity).performClick();
        Activity identity = until(IdentityActivity.class);
        // The dialog must be closed by the time IdentityActivity is on top.
        assertFalse(dialog.isShowing());
        assertTrue("opened " + identity, identity instanceof IdentityActivity);
    }

    @Test
    public void theWebPagesBridgeAsksForTheSmsCodeOfTheMembersPhone() throws Exception {
        Activity setUp = openSetUp(1001);
        Activity web = open(setUp, R.id.lly_setup_logoff, WebActivity.class);
        // the page's script calls the bridge, as the WebView host would
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_view)).getJavascriptInterface("android");
        // A chargeWithCard request makes the app show the code popup for the member's phone.
        bridge.getClass().getMethod("request_from_h5", String.class).invoke(bridge, "{\"key\":\"chargeWithCard\",\"data\":\"\"}");
        settle();
        Dialog popup = AppHarness.shownDialogs().get(AppHarness.shownDialogs().size() - 1);
        assertEquals("13800000001", ((TextView) popup.findViewById(R.id.tv_phone)).getText().toString());
        // The popup's request leaves a four-digit code stored under sense 20 for the member's
        // phone.
        assertEquals(4, smsCode("13800000001", 20).length());
    }

    @Test
    public void weChatLoginEndsInTheAppsFailurePaths() throws Exception {
        Activity option = openLoginOption();
        // With no WeChat client on the device, the tap ends in a toast and nothing opens.
        click(option, R.id.btWxLogin);
        assertEquals("请先安装微信客户端", toast());

        // WeChat answers the auth request with a code: the backend can't exchange it, the login fails
        harness.launch(weChatAuthAnswer(com.renvarex.wukong.wxapi.WXEntryActivity.class, BaseResp.ErrCode.ERR_OK, "wx-auth-code"));
        // The entry activity hands back to LoginOptionActivity, where the failure toast is shown.
        until(LoginOptionActivity.class);
        assertEquals("微信授权失败，请使用手机号登录", toast());
        // the other entry class, with the user's cancel
        harness.launch(weChatAuthAnswer(com.welsarel.welsarel.wxapi.WXEntryActivity.class, BaseResp.ErrCode.ERR_USER_CANCEL, null));
        until(LoginOptionActivity.class);
        assertEquals("登录取消", toast());
        // Neither answer may leave a session logged in.
        assertFalse(UserSession.INSTANCE.isLoggedIn());
    }

    @Test
    public void aWeChatAccountIsBoundToAPhoneAndLogsIn() throws Exception {
        startApp(null);
        // without WeChat's user (no extras) the screen asks Umeng, which fails
        Activity unknown = harness.launch(new Intent(harness.app, LoginWxBindAccountActivity.class));
        settle();
        assertTrue(unknown.isFinishing());
        assertEquals("获取微信用户失败", toast());

        // With openid and imgUrl extras the screen stays open to bind; the avatar URL points at a
        // file the backend serves.
        Activity bind = harness.launch(new Intent(harness.app, LoginWxBindAccountActivity.class)
                .putExtra("openid", "wx-open-2002").putExtra("imgUrl", harness.server.baseUrl() + "files/default_avatar.png"));
        type(bind, R.id.edPhone, "13900002002");
        click(bind, R.id.tvGet);
        // The bind screen's code is stored under sense 9.
        type(bind, R.id.edCode, smsCode("13900002002", 9));
        // click returns the settled top screen, which after binding is HomePageActivity.
        Activity home = click(bind, R.id.btLoginOrRegister);
        assertTrue("landed on " + home, home instanceof HomePageActivity);
        assertEquals(2002, UserSession.member.getId());
        synchronized (harness.server) {
            // wx_bindings now holds an entry linking the openid to the new member 2002.
            assertEquals(2002, BackendServer.find(harness.server.state().getAsJsonArray("wx_bindings"), "openid", "wx-open-2002")
                    .get("member_id").getAsInt());
        }
    }

    @Test
    public void weChatIsBoundInTheSettingsAndUnbound() throws Exception {
        Activity setUp = openSetUp(1001);
        click(setUp, R.id.lly_setup_wx);
        // The first tap only toasts, so the row still shows its unbound label, which is kept for
        // the final check.
        assertEquals("未安装微信或微信版本过低", toast());
        String unbound = text(setUp, R.id.tv_setting_wx_state);
        // WeChat answers the auth request with a code: the settings bind the account it stands for
        harness.launch(weChatAuthAnswer(com.renvarex.wukong.wxapi.WXEntryActivity.class, BaseResp.ErrCode.ERR_OK, "bind-1001"));
        until(SetUpActivity.class);
        assertEquals("小悟", text(setUp, R.id.tv_setting_wx_state));
        synchronized (harness.server) {
            assertEquals(1001, BackendServer.find(harness.server.state().getAsJsonArray("wx_bindings"), "openid", "wx-bind-1001")
                    .get("member_id").getAsInt());
        }
        // the bound row asks before it unbinds
        click(setUp, R.id.lly_setup_wx);
        // Unbinding is confirmed with the dialog's right button.
        AppHarness.dialogView(R.id.right_button).performClick();
        settle();
        assertEquals(unbound, text(setUp, R.id.tv_setting_wx_state));
        synchronized (harness.server) {
            // After unbinding, wx_bindings is empty again.
            assertEquals(0, harness.server.state().getAsJsonArray("wx_bindings").size());
        }
    }

    /** The intent WeChat starts the app's entry activity with after an auth request (the SDK's response). */
    private Intent weChatAuthAnswer(Class<? extends Activity> entry, int errCode, String code) {
        // SendAuth.Resp holds errCode, code and state, and toBundle writes them as the extras the
        // entry activity reads back.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "login";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx";
        int sdkVersion = Build.SDK_INT;
        // The _mmessage extras describe the sender, and the checksum is computed from the same
        // content, SDK version and package placed beside it.
        return new Intent(harness.app, entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    // ── navigation ─────────────────────────────────────────────────────────

    private AppHarness harness() throws Exception {
        // Starts the harness on first use only, so the helpers below can share it within a test.
        if (harness == null) harness = AppHarness.start();
        return harness;
    }

    private HomePageActivity startApp(Integer memberId) throws Exception {
        harness();
        // loginAs runs before launchLauncher so the app starts with the member's session; null
        // starts it as a guest.
        if (memberId != null) harness.loginAs(memberId);
        harness.launchLauncher();
        // until has already asserted the class, so the cast holds.
        return (HomePageActivity) until(HomePageActivity.class);
    }

    /** A guest: the mine tab's "log in now" -> LoginOptionActivity. */
    private Activity openLoginOption() throws Exception {
        HomePageActivity home = startApp(null);
        // the login screen's background video, as the media player finds it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + harness.app.getPackageName() + "/" + R.raw.login_bg),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        click(home, R.id.tv_tab_mine);
        Fragment mine = shownTab(home);
        // A guest's mine tab is ConsumerMineFragment, and its info block opens the login options.
        assertTrue(mine instanceof ConsumerMineFragment);
        mine.requireView().findViewById(R.id.ll_consumer_info).performClick();
        return until(LoginOptionActivity.class);
    }

    /** LoginOptionActivity's phone login -> LoginOrRegisterActivity in its SMS code mode. */
    private Activity openLoginScreen() throws Exception {
        Activity login = open(openLoginOption(), R.id.phoneLogin, LoginOrRegisterActivity.class);
        assertTrue("opened " + login, login instanceof LoginOrRegisterActivity);
        assertEquals("验证码登录", text(login, R.id.tvTitle));
        return login;
    }

    /** A shop-keeper: the mine tab's settings -> SetUpActivity. */
    private Activity openSetUp(int memberId) throws Exception {
        HomePageActivity home = startApp(memberId);
        click(home, R.id.tv_tab_mine);
        Fragment mine = shownTab(home);
        // A logged-in member's mine tab is MineFragment, which holds the settings icon.
        assertTrue(mine instanceof MineFragment);
        mine.requireView().findViewById(R.id.iv_setting).performClick();
        return until(SetUpActivity.class);
    }

    /** Taps a view and lets the app answer (a short settle: the code buttons' countdowns never go quiet). */
    private Activity click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Returns whatever screen is on top once the app has settled, which may be a newly opened
        // one.
        return settle();
    }

    /** Taps a view and waits for the screen it opens. */
    private Activity open(Activity a, int id, Class<? extends Activity> screen) throws Exception {
        a.findViewById(id).performClick();
        // Passing the tapped screen as left makes until wait for a new instance even when the
        // target has the same class, as with LoginOrRegisterActivity.
        return until(screen, a);
    }

    private Activity settle() throws Exception {
        return harness.settle(1000, 5000);
    }

    /** Runs the app until the screen is on top (30 s at most), then lets it load. */
    private Activity until(Class<? extends Activity> screen) throws Exception {
        return until(screen, null);
    }

    /** Runs the app until a screen of the class other than the one left is on top (30 s at most). */
    private Activity until(Class<? extends Activity> screen, Activity left) throws Exception {
        // A 30-second wall-clock deadline; on timeout the loop stops and the assertion below names
        // the screen actually shown.
        long end = System.currentTimeMillis() + 30_000;
        while ((!screen.isInstance(harness.current()) || harness.current() == left) && System.currentTimeMillis() < end) {
            // Short settle steps keep the check on top frequent.
            harness.settle(200, 600);
        }
        // One more settle once the screen is on top, so it finishes loading before the test reads
        // it.
        settle();
        Activity a = harness.current();
        assertTrue("expected " + screen.getSimpleName() + ", on " + a, screen.isInstance(a));
        return a;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ── the stand-in's state ───────────────────────────────────────────────

    /** The code the stand-in "sent" to the phone for the purpose, as the SMS shows it. */
    private String smsCode(String phone, int sense) {
        // Reads the backend's state under the server's monitor, as every state read in this class
        // does.
        synchronized (harness.server) {
            for (JsonElement e : harness.server.state().getAsJsonArray("sms_codes")) {
                JsonObject o = e.getAsJsonObject();
                // The first entry in the array matching both phone and sense wins, so with several
                // codes for one pair the earliest stored is returned.
                if (o.get("phone").getAsString().equals(phone) && o.get("sense").getAsInt() == sense) {
                    return o.get("code").getAsString();
                }
            }
        }
        // Reached only when no entry matched, for example when the code request never reached the
        // backend.
        throw new AssertionError("no code sent to " + phone + " for sense " + sense);
    }

    private JsonObject member(String field, String value) {
        synchronized (harness.server) {
            return BackendServer.find(harness.server.state().getAsJsonArray("members"), field, value);
        }
    }

    private String passwordOf(int memberId) {
        synchronized (harness.server) {
            // member_id is matched as a string, so the numeric id is converted first.
            return BackendServer.find(harness.server.state().getAsJsonArray("passwords"), "member_id", String.valueOf(memberId))
                    .get("password").getAsString();
        }
    }
}
