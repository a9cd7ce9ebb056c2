/*
 * Drives the app's chat and help screens under Robolectric through AppHarness, checking the IM
 * login at start and sign-out, the conversation list, a chat and its sent messages, a product
 * shared to a fan, the chat title's detail pages, help questions and their search, and the service
 * notice. Each test calls startApp, which resets IM state, starts the harness, logs a member in
 * and lands on the home screen. From there it clicks views and calls harness.settle() before
 * reading the activity that settle returns. Assertions read row texts through row, messages,
 * column and texts, and IM state straight from V2TIMManager; tearDown stops the harness that
 * startApp stored.
 */
package com.renvarex.wukong.ui.activity;

import static com.renvarex.wukong.AppHarness.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.renvarex.wukong.AppHarness;
import com.ralrevan.lib.view.WkToolbar;
import com.renvarex.wukong.R;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Chat with customers and help: the IM login at the start, the conversations and a chat (over the IM
 * stand-in, seeded with a customer who wrote to the shop-keeper), a product sent to a customer, the help
 * questions and their search, and the customer service notice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The member whose seeded conversations the chat tests read; the IM user id is "wk_" followed
     * by this id.
     */
    private static final int SHOP_KEEPER = 1001;
    /** A product of today's sale on the home (seed). */
    private static final int APPLES = 2009;

    /**
     * Assigned only in startApp, so it stays null if a test fails before that call, which is why
     * tearDown checks it.
     */
    private AppHarness harness;

    @After
    public void tearDown() {
        // Stops the harness after every test so the next test starts a fresh one.
        if (harness != null) harness.stop();
    }

    @Test
    public void theStartLogsTheMemberInToImWithTheSigTheBackendIssues() throws Exception {
        startApp(SHOP_KEEPER);
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGINED, V2TIMManager.getInstance().getLoginStatus());
        // The IM user is the member id with a "wk_" prefix: member 1001 logs in as "wk_1001".
        assertEquals("wk_1001", V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void signingOutLogsImOutAndTheNextMemberLogsInAsThemselves() throws Exception {
        HomePageActivity home = startApp(SHOP_KEEPER);
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        // The settings icon lives in the fragment of the tab just shown, not in the home
        // activity's own views.
        AppHarness.shownTab(home).requireView().findViewById(R.id.iv_setting).performClick();
        // settle() returns the activity now on top, here the settings screen that holds the
        // sign-out row.
        harness.settle().findViewById(R.id.tv_sign_out).performClick();
        harness.settle();
        // Sign-out only goes through after the confirm button in the dialog is tapped.
        AppHarness.dialogView(R.id.tv_logout_confirm).performClick();
        harness.settle();
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, V2TIMManager.getInstance().getLoginStatus());
        // another shop-keeper logs in: IM is theirs, not the last member's
        harness.loginAs(2501);
        // IM login happens when the app starts, so a relaunch is needed before the new member's IM
        // user can be read.
        harness.launchLauncher();
        harness.settle();
        assertEquals("wk_2501", V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void theConversationListShowsTheCustomerWhoWrote() throws Exception {
        Activity conversations = openConversations(startApp(SHOP_KEEPER));
        // The row's texts in order are the name, the last message and the unread count; the count
        // of 2 matches the two incoming messages the chat shows later.
        assertEquals(Arrays.asList("小白", "这款蜂蜜还有货吗？", "2"), row(conversations, 0));
        assertEquals(View.VISIBLE, conversations.findViewById(R.id.tv_clear_unread).getVisibility());
    }

    @Test
    public void openingAChatMarksItsMessagesRead() throws Exception {
        Activity conversations = openConversations(startApp(SHOP_KEEPER));
        Activity chat = openRow(conversations, 0);
        assertEquals(Arrays.asList("掌柜你好，在吗？", "这款蜂蜜还有货吗？"), messages(chat));

        chat.finish();
        harness.settle();
        // Once the chat has been opened, the count no longer appears among the row's texts.
        assertEquals(Arrays.asList("小白", "这款蜂蜜还有货吗？"), row(conversations, 0));
        // The clear-unread control is hidden once no conversation has unread messages.
        assertEquals(View.GONE, conversations.findViewById(R.id.tv_clear_unread).getVisibility());
    }

    @Test
    public void aTextSentInAChatShowsAndBecomesTheLastMessage() throws Exception {
        Activity conversations = openConversations(startApp(SHOP_KEEPER));
        Activity chat = openRow(conversations, 0);
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        // Takes the first EditText found under the chat's input layout.
        EditText input = findView(layout.getInputLayout(), EditText.class);

        // nothing typed: nothing is sent
        clickText(layout.getInputLayout(), "发送");
        harness.settle();
        // The list is unchanged from the opening state.
        assertEquals(Arrays.asList("掌柜你好，在吗？", "这款蜂蜜还有货吗？"), messages(chat));

        input.setText("有货的，今天发出");
        clickText(layout.getInputLayout(), "发送");
        harness.settle();
        // messages reads top to bottom, so the sent text is appended as the newest row.
        assertEquals(Arrays.asList("掌柜你好，在吗？", "这款蜂蜜还有货吗？", "有货的，今天发出"), messages(chat));

        chat.finish();
        harness.settle();
        // The conversation row now shows the sent text as its last message.
        assertEquals(Arrays.asList("小白", "有货的，今天发出"), row(conversations, 0));
    }

    @Test
    public void aProductSentToACustomerLandsInTheirConversation() throws Exception {
        HomePageActivity home = startApp(SHOP_KEEPER);
        // the product's share page, from its card on the home: "share as a message" picks a fan
        openDetail(home, APPLES).findViewById(R.id.tv_show_share).performClick();
        // These product-page steps call settle with larger arguments than the plain call used
        // elsewhere.
        Activity share = harness.settle(2500, 12_000);
        assertTrue("opened " + share, share instanceof ProductShareActivity);
        share.findViewById(R.id.ll_share_message).performClick();
        Activity members = harness.settle(2500, 12_000);
        assertTrue("opened " + members, members instanceof ChatMemberListActivity);

        RecyclerView list = findView(members.findViewById(R.id.statusRecyclerView), RecyclerView.class);
        View fan = null;
        // Scans only the rows the list has attached, and stops at the first row whose title
        // matches, so the fan must be laid out on the list's first screen.
        for (int i = 0; i < list.getChildCount() && fan == null; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && "小白".equals(title.getText().toString())) fan = list.getChildAt(i);
        }
        assertNotNull("小白 among the fans", fan);
        fan.performClick();
        Activity chat = harness.settle(2500, 12_000);
        assertTrue("opened " + chat, chat instanceof ChatActivity);

        // The conversation the product went to is the one with the fan's IM user id, found through
        // the conversation manager rather than the screen.
        V2TIMMessage last = lastMessageWith("wk_2601");
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, last.getElemType());
        String data = new String(last.getCustomElem().getData(), StandardCharsets.UTF_8);
        // The product goes as a custom element whose UTF-8 payload is JSON holding type 24 and the
        // product's name.
        assertTrue(data, data.contains("\"type\":24") && data.contains("烟台红富士苹果"));
        // drawn as the product's card: its name and price
        List<String> shown = messages(chat);
        // The card is the chat's last message rows, so its two texts are the last two of the list.
        assertEquals(Arrays.asList("烟台红富士苹果", "¥75.90"), shown.subList(shown.size() - 2, shown.size()));
    }

    @Test
    public void aCustomersChatOpensTheCustomersDetail() throws Exception {
        Activity chat = openRow(openConversations(startApp(SHOP_KEEPER)), 0);
        ((ChatLayout) chat.findViewById(R.id.chat_layout)).getTitleBar().getRightGroup().performClick();
        Activity detail = harness.settle();
        assertTrue("opened " + detail, detail instanceof CustomerDataDetailActivity);
        assertEquals("小白", ((TextView) detail.findViewById(R.id.tv_customer_name)).getText().toString());
    }

    @Test
    public void aChannelsChatOpensTheChannelsDetail() throws Exception {
        Activity conversations = openConversations(startApp(SHOP_KEEPER));
        // the platform's channel the shop-keeper wrote to, below the customer who wrote later
        assertEquals(Arrays.asList("蓝鲸选品频道", "报名本月的选品活动"), row(conversations, 1));
        Activity chat = openRow(conversations, 1);
        ((ChatLayout) chat.findViewById(R.id.chat_layout)).getTitleBar().getRightGroup().performClick();
        Activity detail = harness.settle();
        assertTrue("opened " + detail, detail instanceof ChannelDetailActivity);
        assertEquals("蓝鲸选品频道", ((TextView) detail.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("平台每月的选品活动与公告", ((TextView) detail.findViewById(R.id.tv_channel_content)).getText().toString());
    }

    @Test
    public void helpShowsTheQuestionsByCategoryAndSearchesThem() throws Exception {
        Activity help = openHelp(startApp(SHOP_KEEPER));
        RecyclerView categories = help.findViewById(R.id.rl_help_category);
        RecyclerView questions = help.findViewById(R.id.rl_content);
        // the category without questions is left out
        assertEquals(Arrays.asList("新手入门", "订单与售后"), column(categories, R.id.tvTitel));
        // The first category is selected when the screen opens, and each question title carries a
        // "· " prefix.
        assertEquals(Arrays.asList("· 如何开通小店", "· 如何分享商品给顾客"), column(questions, R.id.tvTitle));
        // Tapping the second category row replaces the question list with that category's
        // questions.
        categories.getChildAt(1).performClick();
        harness.settle();
        assertEquals(Arrays.asList("· 订单多久发货", "· 如何申请退款"), column(questions, R.id.tvTitle));

        help.findViewById(R.id.ll_search).performClick();
        Activity search = harness.settle();
        assertTrue("opened " + search, search instanceof WkSearchCommonActivity);
        EditText input = ((WkToolbar) search.findViewById(R.id.toolbar)).getInputView();
        // Simulates the keyboard's search key with the field still empty, which only shows a
        // toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only main-looper tasks need to run for the toast to appear, so the looper is idled
        // instead of calling settle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索内容", latestToast());

        input.setText("退款");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        harness.settle();
        RecyclerView results = search.findViewById(R.id.content).findViewById(R.id.rl_content);
        // Search results show the title without the "· " prefix used in the help list.
        assertEquals(Arrays.asList("如何申请退款"), column(results, R.id.tvTitle));
    }

    @Test
    public void contactingServiceShowsTheAppsNoticeWhileQiyuIsNotReady() throws Exception {
        Activity help = openHelp(startApp(SHOP_KEEPER));
        help.findViewById(R.id.ll_to_service).performClick();
        harness.settle();
        assertEquals("客服暂不可用", latestToast());
        // The toast is shown in place, and the help screen stays on top.
        assertTrue(harness.current() instanceof HelpAndCustomerServiceActivity);
    }

    // ── helpers ─────────────────────────────────────────────────────────────

    private HomePageActivity startApp(int memberId) throws Exception {
        // Reset before starting so login status and conversations from an earlier test do not
        // carry into this one.
        AppHarness.resetIm();
        harness = AppHarness.start();
        harness.loginAs(memberId);
        harness.launchLauncher();
        Activity last = harness.settle();
        // Fails here if the launch ends anywhere but the home screen, so later steps never run
        // against the wrong screen.
        assertTrue("landed on " + last, last instanceof HomePageActivity);
        return (HomePageActivity) last;
    }

    private Activity openConversations(HomePageActivity home) throws Exception {
        home.findViewById(R.id.rl_msg).performClick();
        Activity opened = harness.settle();
        assertTrue("opened " + opened, opened instanceof ConversationActivity);
        return opened;
    }

    private Activity openRow(Activity conversations, int index) throws Exception {
        // The conversation list is a RecyclerView, and the index counts its attached rows top to
        // bottom.
        findView(conversations.getWindow().getDecorView(), ConversationListLayout.class).getChildAt(index).performClick();
        Activity opened = harness.settle();
        assertTrue("opened " + opened, opened instanceof ChatActivity);
        return opened;
    }

    private Activity openHelp(HomePageActivity home) throws Exception {
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        home.findViewById(R.id.ll_service).performClick();
        Activity opened = harness.settle();
        assertTrue("opened " + opened, opened instanceof HelpAndCustomerServiceActivity);
        return opened;
    }

    /** Taps the product's card in today's sale on the home's product page; returns the detail it opens. */
    private Activity openDetail(HomePageActivity home, int productId) throws Exception {
        AppHarness.productCard(home, productId).performClick();
        Activity opened = harness.settle(2500, 12_000);
        assertTrue("opened " + opened, opened instanceof WuKongGroupDetailActivity);
        return opened;
    }

    /** The texts of a conversation row. */
    private static List<String> row(Activity conversations, int index) {
        RecyclerView list = findView(conversations.getWindow().getDecorView(), ConversationListLayout.class);
        // Gives a clear failure message when the list has fewer rows than the index needs.
        assertNotNull("conversation row " + index, list.getChildAt(index));
        return AppHarness.texts(list.getChildAt(index));
    }

    /** The texts of the chat's message rows, top to bottom. */
    private static List<String> messages(Activity chat) {
        // The message list is a RecyclerView, so each attached message row contributes its texts
        // in order.
        return texts(findView(chat.getWindow().getDecorView(), MessageLayout.class));
    }

    /** The text of one view of each of a list's rows, top to bottom. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Every row must hold a TextView with the given id; one text per row.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /** The texts of a list's rows, one row after another. */
    private static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Flattens each row's texts in turn, so a two-text card adds two entries.
        for (int i = 0; i < list.getChildCount(); i++) out.addAll(AppHarness.texts(list.getChildAt(i)));
        return out;
    }

    /** The last message of the logged-in user's conversation with a user, as the IM stand-in holds it. */
    private V2TIMMessage lastMessageWith(String userId) throws Exception {
        List<V2TIMConversation> found = new ArrayList<>();
        // Asks for up to 100 conversations starting from 0; the answer arrives through the
        // callback, so found is read only after the settle below.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                found.addAll(result.getConversationList());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        harness.settle(200, 5_000);
        // Takes the first conversation whose user id matches.
        for (V2TIMConversation c : found) if (c.getUserID().equals(userId)) return c.getLastMessage();
        throw new AssertionError("no conversation with " + userId);
    }

    /** The text of the latest toast (ToastHelper's show their text in a view of toast_layout). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("a toast", toast);
        // The shadow's text is null for toasts drawn in a custom view, so the text is then read
        // from that view's R.id.text.
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    private static void clickText(View root, String text) {
        for (View v : allViews(root)) {
            // contentEquals compares against the CharSequence from getText, so styled text matches
            // too.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                // Only the first match in walk order is clicked.
                v.performClick();
                return;
            }
        }
        // Fails the test when no view under the root carries the text.
        throw new AssertionError("no view with text " + text);
    }

    private static List<View> allViews(View v) {
        List<View> out = new ArrayList<>();
        // The root comes before its children, and each child before its later siblings, so the
        // walk is depth-first in layout order.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(allViews(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
