/*
 * Drives the app under Robolectric through its settings and profile screens. Each test logs in as
 * a member, clicks real views, and checks both what the screens show and the JSON state kept by
 * the test backend. Each test builds its own AppHarness in startApp, and tearDown stops it, so no
 * harness is shared between tests. The navigation helpers step the app until the expected activity
 * is on top, and they hand activity results back with returnResult before the caller screen is
 * checked. The backend state is read while holding the server's monitor, through member, address
 * and lastOf.
 */
package com.renvarex.wukong.ui.activity;

import static com.renvarex.wukong.AppHarness.shownTab;
import static com.renvarex.wukong.AppHarness.toast;
import static com.renvarex.wukong.AppHarness.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.R;
import com.renvarex.wukong.ui.fragment.ConsumerMineFragment;
import com.renvarex.wukong.ui.fragment.MineFragment;
import com.renvarex.wukong.widget.dialog.GoodsBuyDialog;
import com.renvarex.wukong.widget.dialog.PhotoSourceDialog;
import com.renvarex.wukong.widget.picture.photo.PhotoPreviewActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Settings and profile from the app's start: the mine tab's settings open the member's personal info
 * (nickname, avatar, WeChat id, identity), the addresses and the notification setting; images go up through
 * the Qiniu SDK to the backend stand-in, which also takes the uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Member ids passed to loginAs and used to find the member's record in the backend's "members"
     * array; every test that reaches settings through openSetUp with SHOP_KEEPER expects the
     * shop-keeper's SetUpActivity.
     */
    private static final int SHOP_KEEPER = 2801, CONSUMER = 2802;
    // a valid ID number (GB 11643 check digit) and the same with a wrong check digit
    private static final String ID_NUMBER = "11010519491231002X", WRONG_ID_NUMBER = "110105194912310021";

    /**
     * Assigned by startApp; it stays null if a test fails before that, which tearDown allows for.
     */
    private AppHarness harness;

    @After
    public void tearDown() {
        // Null when startApp never ran or AppHarness.start threw, so there is no harness to stop.
        if (harness != null) harness.stop();
    }

    @Test
    public void aConsumerChangesTheProfileAndTheMineTabShowsTheNickname() throws Exception {
        HomePageActivity home = startApp(CONSUMER);
        Activity personal = openPersonalInfo(home);
        assertEquals("资料顾客", text(personal, R.id.tv_info_nick_name));
        Activity nick = open(personal, R.id.lly_info_nick_name, NickNameActivity.class);
        type(nick, R.id.et_nick_name, "新昵称");
        click(nick, R.id.tv_confirm);
        // The nickname screen's result must reach personal info before the row is read, so it is
        // handed back explicitly rather than relying on the activity stack.
        returnResult(personal, nick);
        assertEquals("新昵称", text(personal, R.id.tv_info_nick_name));
        // The change is checked on the backend as well, so a screen that updated only locally
        // would fail here.
        assertEquals("新昵称", member(CONSUMER).get("nickname").getAsString());

        click(personal, R.id.lly_info_sex);
        // dialogView finds the view in the dialog that is showing; here it is the sex picker's
        // female option.
        AppHarness.dialogView(R.id.women).performClick();
        settle();
        assertEquals("女", text(personal, R.id.tv_sex));
        assertEquals(2, member(CONSUMER).get("gender").getAsInt());

        Activity areas = open(personal, R.id.lly_info_area, AreaSelectionActivity.class);
        // Province, city and district are picked in turn; pickArea settles after each tap, so the
        // list holds the next level's names before the next lookup.
        for (String name : new String[] {"北京市", "北京市", "朝阳区"}) pickArea(areas, name);
        returnResult(personal, areas);
        assertEquals("北京市 北京市 朝阳区", text(personal, R.id.tv_area));
        // The row shows the three names joined by spaces, while the member record keeps a single
        // area code.
        assertEquals("110105", member(CONSUMER).get("area_code").getAsString());

        // Backs out of every screen above the home, so the mine tab's fragment is visible again
        // and its name view can be read.
        backTo(HomePageActivity.class);
        assertEquals("新昵称", ((TextView) shownTab(home).requireView().findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded and encoded with their pixels
    public void theAvatarPickedFromTheGalleryIsUploadedAndShown() throws Exception {
        Activity personal = openPersonalInfo(startApp(CONSUMER));
        click(personal, R.id.lly_info_icon);
        PhotoSourceDialog source = showing(PhotoSourceDialog.class);
        source.findViewById(R.id.tv_pick_picture).performClick();
        // pickFromGallery answers the app's gallery request with a one-colour picture, and the app
        // then uploads it and stores the avatar URL on the member.
        harness.pickFromGallery(personal, AppHarness.picture(0xFF2E7D32));
        settle();

        String avatar = member(CONSUMER).get("avatar").getAsString();
        JsonObject upload = lastOf("uploads");
        // The stored avatar URL is the backend base URL + "qiniu/" + the upload's key, which ties
        // the member's avatar to the last upload record rather than to any other.
        assertEquals(harness.server.baseUrl() + "qiniu/" + upload.get("key").getAsString(), avatar);
        // The upload record carries the uploader's member id, so an upload made under another
        // account would fail here.
        assertEquals(CONSUMER, upload.get("member_id").getAsInt());
        // the avatar shown is the uploaded picture, served back by the stand-in
        assertColour(0xFF2E7D32, ((ImageView) personal.findViewById(R.id.iv_user_info_image)).getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShopKeeperSetsTheWeChatIdAndQrCode() throws Exception {
        Activity personal = openPersonalInfo(startApp(SHOP_KEEPER));
        // A member with no id on record sees the "not set" label.
        assertEquals("未设置", text(personal, R.id.tv_wechat_code));
        Activity weChat = open(personal, R.id.ll_wechat_code, SetWeChatCodeActivity.class);
        type(weChat, R.id.et_we_chat_code, "wukong_2801");
        click(weChat, R.id.tv_submit);
        returnResult(personal, weChat);
        assertEquals("wukong_2801", text(personal, R.id.tv_wechat_code));
        // After the id screen returns, both the row and the backend must show the typed id.
        assertEquals("wukong_2801", member(SHOP_KEEPER).get("wechat_id").getAsString());

        // the QR code comes from the album only, and is uploaded
        assertEquals("去上传", text(personal, R.id.tv_wechat_qrcode));
        click(personal, R.id.ll_wechat_qrcode);
        PhotoSourceDialog source = showing(PhotoSourceDialog.class);
        // For the QR code the source dialog hides its camera option, leaving only the album pick.
        assertEquals(View.GONE, source.findViewById(R.id.tv_take_picture).getVisibility());
        source.findViewById(R.id.tv_pick_picture).performClick();
        harness.pickFromGallery(personal, AppHarness.picture(Color.BLACK));
        settle();
        // The row's label switches from the "upload" prompt to "uploaded" once the pick has gone
        // up.
        assertEquals("已上传", text(personal, R.id.tv_wechat_qrcode));
        assertEquals(harness.server.baseUrl() + "qiniu/" + lastOf("uploads").get("key").getAsString(),
                member(SHOP_KEEPER).get("wechat_qrcode").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theIdentityIsReviewedByTheStandIn() throws Exception {
        Activity personal = openPersonalInfo(startApp(SHOP_KEEPER));
        assertEquals("未实名", text(personal, R.id.tv_certified));
        Activity identity = open(personal, R.id.lly_info_id_card, IdentityActivity.class);
        type(identity, R.id.et_identity_name, "资料掌柜");
        // The first attempt uses the number with the wrong check digit; the correct one is typed
        // further down, on the same screen.
        type(identity, R.id.et_identity_code, WRONG_ID_NUMBER);
        // Both card sides need a picture, and each side gets its own colour; every pick settles so
        // its upload finishes before the next click.
        for (int side : new int[] {R.id.iv_identity_img_font, R.id.iv_identity_img_back}) {
            click(identity, side);
            showing(PhotoSourceDialog.class).findViewById(R.id.tv_pick_picture).performClick();
            harness.pickFromGallery(identity, AppHarness.picture(side == R.id.iv_identity_img_font ? Color.BLUE : Color.RED));
            settle();
        }
        // The submit button is expected to be enabled once the name, number and both pictures are
        // filled in.
        assertTrue(identity.findViewById(R.id.tv_identity_sub).isEnabled());

        // a wrong ID number: the review fails and the error screen offers the service phone
        click(identity, R.id.tv_identity_sub);
        // Submitting asks for confirmation first, and the right button of that dialog confirms.
        AppHarness.dialogView(R.id.right_button).performClick();
        // Passing identity as the screen left makes until wait until the identity screen is no
        // longer the one on top.
        Activity error = until(IdentityErrorActivity.class, identity);
        assertEquals("400-000-0000", text(error, R.id.tv_error_phone));
        assertEquals("failed", lastOf("identity_reviews").get("state").getAsString());
        // the service phone asks for the call permission before it dials
        shadowOf(harness.app).denyPermissions(Manifest.permission.CALL_PHONE);
        click(error, R.id.tv_error_phone);
        AppHarness.dialogView(R.id.right_button).performClick();
        // getLastRequestedPermission returns null when nothing was requested, so this separates
        // "no request" from "wrong permission".
        assertNotNull("the call permission asked for", shadowOf(error).getLastRequestedPermission());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(error).getLastRequestedPermission().requestedPermissions[0]);
        click(error, R.id.tv_re_identity);
        // The retry screen must be an IdentityActivity other than the error screen; the test keeps
        // typing into its earlier identity reference, so it expects that same screen to be the one
        // shown again.
        until(IdentityActivity.class, error);

        type(identity, R.id.et_identity_code, ID_NUMBER);
        click(identity, R.id.tv_identity_sub);
        AppHarness.dialogView(R.id.right_button).performClick();
        settle();
        assertEquals("实名认证成功", toast());
        // A passed review closes the identity screen by itself, and its result is then delivered
        // to personal info.
        assertTrue(identity.isFinishing());
        returnResult(personal, identity);
        assertEquals("已实名", text(personal, R.id.tv_certified));
        JsonObject review = lastOf("identity_reviews");
        assertEquals("passed", review.get("state").getAsString());
        // The accepted number is stored on the member's license_code field.
        assertEquals(ID_NUMBER, member(SHOP_KEEPER).get("license_code").getAsString());

        // verified: the row now opens the identity's management screen
        Activity manage = open(personal, R.id.lly_info_id_card, IdentityManageActivity.class);
        assertEquals("资料掌柜", text(manage, R.id.tv_name));
        // The masked 18-character number keeps its first six and last four characters, with eight
        // stars between them.
        assertEquals("110105********002X", text(manage, R.id.tv_identity_card));
    }

    @Test
    public void anAddressIsAddedEditedAndDeleted() throws Exception {
        Activity list = openSetUpRow(SHOP_KEEPER, R.id.lly_my_address, MyAddressListActivity.class);
        // The shop-keeper's two addresses on record, in the order the list draws them.
        assertEquals(List.of("资料掌柜", "王收货"), names(list));

        Activity add = open(list, R.id.tv_add_collect_address, AddAddressActivity.class);
        type(add, R.id.et_address_contacts, "李新");
        type(add, R.id.et_address_phone, "13912340000");
        type(add, R.id.et_address_detail, "建国路8号");
        Activity areas = open(add, R.id.rly_address_area, AreaSelectionActivity.class);
        for (String name : new String[] {"北京市", "北京市", "朝阳区"}) pickArea(areas, name);
        returnResult(add, areas);
        assertEquals("北京市 北京市 朝阳区", text(add, R.id.tv_address_area));
        click(add, R.id.tv_add_collect_address);
        returnResult(list, add);
        // The new contact appears between the two existing ones, so the assertion fixes the list's
        // ordering as well as its contents.
        assertEquals(List.of("资料掌柜", "李新", "王收货"), names(list));
        JsonObject added = address("李新");
        assertEquals("110105", added.get("area_code").getAsString());

        // a tap on the row edits it
        Activity edit = open(row(list, "李新"), AddAddressActivity.class, list);
        // The edit screen opens pre-filled with the stored detail.
        assertEquals("建国路8号", text(edit, R.id.et_address_detail));
        type(edit, R.id.et_address_detail, "建国路9号");
        click(edit, R.id.tv_add_collect_address);
        returnResult(list, edit);
        assertEquals("建国路9号", address("李新").get("address").getAsString());
        // In the list row the area names and the detail run together with no spaces, unlike the
        // spaced area field on the form.
        assertTrue(AppHarness.texts(list.getWindow().getDecorView()).contains("北京市北京市朝阳区建国路9号"));

        // a long press deletes it
        row(list, "李新").performLongClick();
        settle();
        // The long press asks for confirmation, and the right button deletes.
        AppHarness.dialogView(R.id.right_button).performClick();
        settle();
        assertEquals(List.of("资料掌柜", "王收货"), names(list));
        // address returns null once no record has that contacter, which proves the backend dropped
        // the entry.
        assertEquals(null, address("李新"));
    }

    @Test
    public void aPastedAddressIsRecognisedAndSaved() throws Exception {
        Activity list = openSetUpRow(SHOP_KEEPER, R.id.lly_my_address, MyAddressListActivity.class);
        Activity add = open(list, R.id.tv_add_collect_address, AddAddressActivity.class);
        type(add, R.id.et_recognition_address, "张小满 13912345678 上海市上海市徐汇区漕溪北路88号");
        // Recognition splits the pasted line into contact, phone, area and detail, and the area
        // field uses the same spaced form as a manual pick.
        click(add, R.id.tv_address_start_recognition);
        assertEquals("张小满", text(add, R.id.et_address_contacts));
        assertEquals("13912345678", text(add, R.id.et_address_phone));
        assertEquals("上海市 上海市 徐汇区", text(add, R.id.tv_address_area));
        assertEquals("漕溪北路88号", text(add, R.id.et_address_detail));
        click(add, R.id.tv_add_collect_address);
        returnResult(list, add);
        // The recognised area is saved as a code, just as a picked one is.
        assertEquals("310104", address("张小满").get("area_code").getAsString());
    }

    @Test
    public void aVerifiedShopKeepersIdentityShowsItsNumber() throws Exception {
        // seed member 2501, verified
        Activity personal = openPersonalInfo(startApp(2501));
        Activity manage = open(personal, R.id.lly_info_id_card, IdentityManageActivity.class);
        // For the seeded verified member, the management screen shows the number masked in the
        // same six-stars-four pattern.
        assertEquals("310101********2511", text(manage, R.id.tv_identity_card));
    }

    @Test
    public void anAddressWithoutAPhoneIsRefused() throws Exception {
        startApp(SHOP_KEEPER);
        // the address list also opens from a push of the member's (open_page 40020), as the push service hands it over
        String json = "{\"text\":\"push\",\"open_page\":\"40020\",\"data\":{\"viewable\":" + SHOP_KEEPER + ",\"plaintext_consumer_id\":0}}";
        // dispatchPush receives the parsed push bean and the current activity, the same as a real
        // delivery from the push service; the payload's "viewable" field carries the shop-keeper's
        // id.
        com.renvarex.wukong.push.MyReceiver.Companion.dispatchPush(harness.current(),
                new com.google.gson.Gson().fromJson(json, com.renvarex.wukong.mvp.bean.PushBean.class), true);
        // A null left accepts any MyAddressListActivity on top.
        Activity list = until(MyAddressListActivity.class, null);
        assertEquals(List.of("资料掌柜", "王收货"), names(list));
        Activity add = open(list, R.id.tv_add_collect_address, AddAddressActivity.class);
        type(add, R.id.et_address_contacts, "李新");
        // Only the contact is filled in, so the save is refused for the missing phone.
        click(add, R.id.tv_add_collect_address);
        assertEquals("请填写收货人手机号码", toast());
        // The add screen stays open, so nothing was saved and no result went back.
        assertFalse(add.isFinishing());
    }

    @Test
    public void anAddressFoundBySearchIsPickedForTheOrder() throws Exception {
        GoodsBuyDialog spec = openSpecDialog(startApp(SHOP_KEEPER));
        spec.findViewById(R.id.tv_confirm).performClick();
        // The confirm screen starts with the member's default contact.
        Activity confirm = until(ConfirmOrderActivity.class, null);
        assertEquals("资料掌柜", text(confirm, R.id.tv_name));

        Activity list = open(confirm, R.id.ll_address_area, MyAddressListActivity.class);
        Activity search = open(list, R.id.ll_search_area, WkSearchCommonActivity.class);
        // The search screen's input is found as the first EditText in its view tree rather than by
        // id.
        EditText input = findView(search.getWindow().getDecorView(), EditText.class);
        input.setText("王府井");
        // The search runs on the keyboard's search action, not on each keystroke.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        // Only the address whose text matches the query is listed.
        assertEquals(List.of("王收货"), names(search));
        row(search, "王收货").performClick();
        settle();
        // Results go back in reverse order of opening: first search to list, then list to confirm.
        returnResult(list, search);
        returnResult(confirm, list);
        assertEquals("王收货", text(confirm, R.id.tv_name));
        // The confirm screen shows the picked address's area and detail joined with no separator.
        assertEquals("北京市北京市东城区王府井大街 1 号", text(confirm, R.id.tv_address));
        // the order is settled for the address picked
        assertEquals(2802, lastOf("pre_settlements").get("address_id").getAsInt());
    }

    @Test
    public void theNotificationSwitchFollowsTheSystemSetting() throws Exception {
        Activity settings = openSetUpRow(SHOP_KEEPER, R.id.lly_setup_notification, NotificationSettingActivity.class);
        SwitchButton sb = settings.findViewById(R.id.sb_notification);
        // The switch starts checked, matching the system setting at this point.
        assertTrue(sb.isChecked());
        settings.findViewById(R.id.v_notification).performClick();
        // peekNextStartedActivity reads the started intent without removing it from the queue.
        Intent opened = shadowOf(settings).peekNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", opened.getAction());
        // The intent points at this app's own details page through a package: URI.
        assertEquals("package:" + harness.app.getPackageName(), opened.getData().toString());
        // the user turns the app's notifications off there and comes back
        shadowOf(harness.app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // The switch is expected to re-read the system setting when the screen comes back to the
        // front, not when it is tapped.
        harness.leaveAndReturn();
        settle();
        // sb is the same view instance as before, so the screen was resumed, not rebuilt.
        assertFalse(sb.isChecked());
    }

    @Test
    public void theSpecDialogsPictureOpensThePreview() throws Exception {
        GoodsBuyDialog spec = openSpecDialog(startApp(SHOP_KEEPER));
        // Tapping the spec dialog's product picture opens the photo preview.
        spec.findViewById(R.id.iv_goods_image).performClick();
        Activity preview = until(PhotoPreviewActivity.class, null);
        List<String> texts = AppHarness.texts(preview.getWindow().getDecorView());
        // The texts are put in the failure message so a miss shows what the preview did contain.
        assertTrue(texts.toString(), texts.contains("主图"));
        // The pager must hold at least one ImageView, so a picture is actually on show.
        assertNotNull(findView(preview.findViewById(R.id.view_pager), ImageView.class));
    }

    @Test
    public void theSetUpRowsShowTheirLabelsAtATappableHeight() throws Exception {
        Activity setUp = openSetUp(SHOP_KEEPER);
        // The decor view is laid out first, so the heights below are measured values rather than
        // zero.
        AppHarness.layout(setUp.getWindow().getDecorView());
        int[] tapped = {R.id.lly_setup_user_info, R.id.lly_setup_user_phone, R.id.lly_setup_my_hometown, R.id.lly_setup_output_account,
                R.id.lly_setup_notification, R.id.lly_setup_referee, R.id.lly_setup_pwd, R.id.tv_sign_out, R.id.lly_safe_setting,
                R.id.lly_setup_wx, R.id.lly_my_address, R.id.lly_setup_logoff};
        for (int id : tapped) {
            View row = setUp.findViewById(id);
            // Rows hidden for this member are skipped; only the shown ones must be reachable.
            if (!row.isShown()) continue;
            String name = setUp.getResources().getResourceEntryName(id);
            // The resource entry name is used in the message, so a failure names the row.
            assertTrue(name + " at 0 px", row.getHeight() > 0);
            // AppHarness.texts gathers the texts under the row; an empty list means the row has no
            // label.
            assertFalse(name + " without a label", AppHarness.texts(row).isEmpty());
        }
    }

    // ── navigation ─────────────────────────────────────────────────────────

    private HomePageActivity startApp(int memberId) throws Exception {
        // Replaces the field so tearDown stops this harness; every test here calls startApp once,
        // directly or through openSetUp.
        harness = AppHarness.start();
        harness.loginAs(memberId);
        harness.launchLauncher();
        // The launcher is expected to end on the home screen with the member already logged in.
        return (HomePageActivity) until(HomePageActivity.class, null);
    }

    /** The mine tab's settings (the shop-keeper's SetUpActivity, the consumer's ConsumerSetUpActivity) -> personal info. */
    private Activity openPersonalInfo(HomePageActivity home) throws Exception {
        click(home, R.id.tv_tab_mine);
        Fragment mine = shownTab(home);
        mine.requireView().findViewById(R.id.iv_setting).performClick();
        // The mine tab's fragment class shows which settings screen the member gets: MineFragment
        // leads to SetUpActivity, anything else to ConsumerSetUpActivity.
        Class<? extends Activity> setUp = mine instanceof MineFragment ? SetUpActivity.class : ConsumerSetUpActivity.class;
        // Fails the test if the shown tab is neither of the two mine fragments.
        assertTrue(mine instanceof MineFragment || mine instanceof ConsumerMineFragment);
        // The settings screen is the one left when personal info opens.
        return open(until(setUp, null), R.id.lly_setup_user_info, PersonalInfoActivity.class);
    }

    /** A shop-keeper's SetUpActivity row. */
    private Activity openSetUpRow(int memberId, int row, Class<? extends Activity> screen) throws Exception {
        // Both steps run after a fresh startApp, so the row is opened from the home onward.
        return open(openSetUp(memberId), row, screen);
    }

    /** A shop-keeper's mine tab -> the settings (SetUpActivity). */
    private Activity openSetUp(int memberId) throws Exception {
        HomePageActivity home = startApp(memberId);
        click(home, R.id.tv_tab_mine);
        shownTab(home).requireView().findViewById(R.id.iv_setting).performClick();
        // The shop-keeper flavour is assumed here; a consumer's settings screen would fail this
        // wait.
        return until(SetUpActivity.class, null);
    }

    /** The home's first product -> its group detail -> buy now: the spec dialog. */
    private GoodsBuyDialog openSpecDialog(HomePageActivity home) throws Exception {
        // the home's lists load after it shows (its daily sale counts down each second: a longer wait)
        harness.settle(2500, 20_000);
        // card stays null until a visible product row holding the detail view is found.
        View card = null;
        RecyclerView products = null;
        // The product list sits in a child fragment of one of the home's tabs; the first
        // HomeProductFragment with a created view supplies it.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (products == null && f instanceof com.renvarex.wukong.ui.fragment.HomeProductFragment && f.getView() != null) {
                    products = findView(f.getView(), RecyclerView.class);
                }
            }
        }
        assertNotNull("the home's products", products);
        // Only rows that are laid out are searched, and the loop stops at the first row that has a
        // product detail view.
        for (int i = 0; i < products.getChildCount() && card == null; i++) card = products.getChildAt(i).findViewById(R.id.llHomeProductDetail);
        assertNotNull("a product card on screen", card);
        card.performClick();
        Activity detail = until(WuKongGroupDetailActivity.class, null);
        detail.findViewById(R.id.tv_forward).performClick();
        settle();
        GoodsBuyDialog spec = showing(GoodsBuyDialog.class);
        // If the dialog shows an attribute value, its parent is clicked to select that value; a
        // dialog without attributes is returned as it is.
        if (spec.findViewById(R.id.attr_value) != null) ((View) spec.findViewById(R.id.attr_value).getParent()).performClick();
        return spec;
    }

    private static void assertColour(int expected, Drawable shown) {
        // An ImageView may wrap the picture in a layer stack, so the top layer is the one checked.
        if (shown instanceof LayerDrawable) shown = ((LayerDrawable) shown).getDrawable(((LayerDrawable) shown).getNumberOfLayers() - 1);
        assertTrue("shown " + shown, shown instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) shown).getBitmap();
        // The centre pixel is used, away from any edge that the encoder or the view's scaling
        // might blur.
        int got = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // the upload went through JPEG: each channel within a few steps
        for (int shift : new int[] {16, 8, 0}) {
            // Alpha is not compared. Example: expected 0xFF2E7D32 has red 0x2E; a decoded red of
            // 0x30 passes (diff 2), while 0x38 fails (diff 10).
            assertTrue(Integer.toHexString(got), Math.abs((got >> shift & 0xFF) - (expected >> shift & 0xFF)) <= 8);
        }
    }

    private void pickArea(Activity areas, String name) throws Exception {
        RecyclerView list = areas.findViewById(R.id.rv_area);
        // Only laid-out children are searched, so the name has to be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.rb_address_area)).getText().toString())) {
                item.findViewById(R.id.area_item_layout).performClick();
                settle();
                return;
            }
        }
        // The message lists the names that were on screen, so a wrong or missing level is easy to
        // spot.
        throw new AssertionError(name + " not among " + AppHarness.texts(list));
    }

    /** The contacts the address list shows, in order. */
    private static List<String> names(Activity a) {
        // Built from the attached RecyclerView children only, so rows scrolled off screen are left
        // out.
        List<String> out = new ArrayList<>();
        // Takes the first RecyclerView in the window, which is expected to be the address list.
        RecyclerView list = findView(a.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.name_tv)).getText().toString());
        return out;
    }

    /** The tappable content of the address row of a contact. */
    private static View row(Activity a, String name) {
        RecyclerView list = findView(a.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Returns the row's detail layout, which carries the click and long-press handlers,
            // not the row itself.
            if (name.equals(((TextView) item.findViewById(R.id.name_tv)).getText().toString())) return item.findViewById(R.id.address_detail_layout);
        }
        // Fails rather than returning null, so a missing contact shows up as a clear failure.
        throw new AssertionError("no row of " + name);
    }

    /** As Android does when an activity started for a result finishes: its result goes to the caller. */
    private void returnResult(Activity caller, Activity finished) throws Exception {
        AppHarness.returnResult(caller, finished);
        // Settles afterwards, so the caller's handling of the result has run before anything is
        // read.
        settle();
    }

    /** Presses back until the screen is on top. */
    private void backTo(Class<? extends Activity> screen) throws Exception {
        // Each back press is settled before the top screen is checked again.
        while (!screen.isInstance(harness.current())) {
            harness.current().onBackPressed();
            settle();
        }
    }

    private Activity click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Returns the activity on top once the app has settled after the click.
        return settle();
    }

    private Activity open(Activity a, int id, Class<? extends Activity> screen) throws Exception {
        // The activity clicked is passed on as the screen left, so a target of the same class has
        // to be a new instance.
        return open(a.findViewById(id), screen, a);
    }

    private Activity open(View v, Class<? extends Activity> screen, Activity left) throws Exception {
        v.performClick();
        // Returns the new top activity, already settled.
        return until(screen, left);
    }

    private Activity settle() throws Exception {
        // Every interaction helper settles through this call, and the result is the activity then
        // on top.
        return harness.settle(1000, 10_000);
    }

    /** Runs the app until a screen of the class other than the one left is on top (30 s at most). */
    private Activity until(Class<? extends Activity> screen, Activity left) throws Exception {
        // A wall-clock deadline, so a screen that never appears fails the assertion below instead
        // of hanging the run.
        long end = System.currentTimeMillis() + 30_000;
        // Keeps waiting while the top screen is of the wrong class or is still the very screen
        // being left.
        while ((!screen.isInstance(harness.current()) || harness.current() == left) && System.currentTimeMillis() < end) {
            // Short steps, so the check runs often while the app works.
            harness.settle(200, 600);
        }
        // A full settle once the screen is there, so its loading has finished before the caller
        // reads it.
        settle();
        Activity a = harness.current();
        // Reached on timeout too; the message names the expected class and the screen actually on
        // top.
        assertTrue("expected " + screen.getSimpleName() + ", on " + a, screen.isInstance(a));
        return a;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> dialogs = AppHarness.shownDialogs();
        // Searches from the end of the list, so the most recent dialog of that type wins when
        // several are open.
        for (int i = dialogs.size() - 1; i >= 0; i--) if (type.isInstance(dialogs.get(i))) return (T) dialogs.get(i);
        // The message lists every shown dialog to make the failure readable.
        throw new AssertionError("no " + type.getSimpleName() + " among " + dialogs);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ── the stand-in's state ───────────────────────────────────────────────

    private JsonObject member(int id) {
        // Holds the server's monitor while reading its state, so the read does not interleave with
        // other code that synchronizes on the server.
        synchronized (harness.server) {
            // Ids are matched as strings; the tests expect null when no record matches.
            return BackendServer.find(harness.server.state().getAsJsonArray("members"), "id", String.valueOf(id));
        }
    }

    private JsonObject address(String contacter) {
        synchronized (harness.server) {
            // Matched on the contacter field, so a name shared by two records would return only
            // one of them.
            return BackendServer.find(harness.server.state().getAsJsonArray("addresses"), "contacter", contacter);
        }
    }

    private JsonObject lastOf(String list) {
        synchronized (harness.server) {
            JsonArray a = harness.server.state().getAsJsonArray(list);
            // Fails the test outright on an empty list instead of throwing an index error.
            assertTrue(list + " empty", a.size() > 0);
            // The last entry is taken as the most recent one, so callers must read right after the
            // action they are checking.
            JsonElement last = a.get(a.size() - 1);
            return last.getAsJsonObject();
        }
    }
}
