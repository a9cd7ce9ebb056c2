/*
 * Robolectric tests that drive the app's screens for materials, star videos, their comments and
 * reports, and the member's voice recording, checking both what the views show and what the
 * backend server's JSON state holds afterwards. Each test first calls startApp, which creates the
 * AppHarness that every other helper reads and that tearDown stops, then taps views, calls a
 * settle method so the resulting requests and screens finish, and asserts. Reads and writes of
 * harness.server.state() are made inside synchronized blocks on the server. The private helpers
 * below either navigate (the material tab, a product detail, a push-opened video, the star's page)
 * or read the screen (material lists, rows, dialogs, the latest toast).
 */
package com.renvarex.wukong.ui.activity;

import static com.renvarex.wukong.AppHarness.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.renvarex.wukong.AppHarness;
import com.renvarex.wukong.R;
import com.renvarex.wukong.mvp.bean.MaterialBean;
import com.renvarex.wukong.mvp.model.MaterialItemEntity;
import com.renvarex.wukong.ui.fragment.HomeMaterialFragment;
import com.renvarex.wukong.ui.fragment.MaterialCenterFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/**
 * The material center (the shop-keeper's material tab), a product's materials, star shop-keepers' videos
 * and the voice record, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

    /**
     * Member logged in by most tests; push() also puts it in the push's "viewable" field, and the
     * video report is expected to carry it as member_id.
     */
    private static final int SHOP_KEEPER = 1001;
    /** A product of the seed in today's sale, with materials (seed: materials 2750, 2751). */
    private static final int APPLES = 2009;
    /** A star shop-keeper's video of the apples, with a comment and its reply (seed: star_videos, video_comments). */
    private static final int STAR_VIDEO = 2701;

    /**
     * Null until startApp runs; each test makes its own harness, so no state carries from one test
     * to the next through this field.
     */
    private AppHarness harness;

    @After
    public void tearDown() {
        // The null check covers a test that fails before startApp has assigned the harness.
        if (harness != null) harness.stop();
    }

    @Test
    public void aClassPickedInThePopupListsItsMaterialsByPage() throws Exception {
        MaterialCenterFragment materials = materialTab(startApp(SHOP_KEEPER));
        materials.requireView().findViewById(R.id.iv_classify_more).performClick();
        // clickText taps the view showing that label inside the popup's window, which picks that
        // class of materials.
        AppHarness.clickText(shownDialog().getWindow().getDecorView(), "门店素材");
        // Lets the list request that the pick starts return and be bound before the adapter data
        // is read.
        harness.settle();
        // 31 materials of the class: a page of 30, the latest first
        List<String> listed = contents(materials);
        // 31 stored materials in the class give one full page of 30, so the 31st can only appear
        // after a further load.
        assertEquals(30, listed.size());
        assertEquals("门店素材第1条：到店自提更优惠。", listed.get(0));

        // autoLoadMore asks for the next page; its single remaining material is appended after the
        // first 30, at index 30.
        findView(materials.requireView(), SmartRefreshLayout.class).autoLoadMore();
        harness.settle();
        listed = contents(materials);
        assertEquals(31, listed.size());
        assertEquals("门店素材第31条：到店自提更优惠。", listed.get(30));
    }

    @Test
    public void copyingAMaterialsTextCountsOneMoreUse() throws Exception {
        MaterialCenterFragment materials = materialTab(startApp(SHOP_KEEPER));
        // row() scrolls the list to this material and lays it out, so the copy button exists as a
        // view.
        View row = row(materials.requireView(), "年货节全场包邮，转发给好友一起抢。");
        row.findViewById(R.id.tv_source_copy_link).performClick();
        harness.settle();
        assertEquals("文案已复制", lastToast());
        // material() returns a deep copy of the stored record, so the count read here is the
        // server's value after the copy request.
        assertEquals(8, material("2700").get("copy_num").getAsInt());
        // The row is looked up again rather than reused, because the list may rebind its views
        // when the count is refreshed.
        assertEquals("8人用过", ((TextView) row(materials.requireView(), "年货节全场包邮，转发给好友一起抢。").findViewById(R.id.textNum)).getText().toString());
    }

    @Test
    public void aProductsMaterialsListAndAPublishedOneJoinsThem() throws Exception {
        WuKongGroupDetailActivity detail = openDetail(startApp(SHOP_KEEPER), APPLES);
        detail.findViewById(R.id.tv_to_material).performClick();
        // Uses the 12 s settle, since the group detail's countdown keeps the screen busy.
        Activity opened = settle();
        assertTrue("opened " + opened, opened instanceof ProductMaterialActivity);
        // contents() reads the adapter's data in order, so this also checks that the two materials
        // of the apples are listed in this order.
        assertEquals(List.of("我家的苹果顾客都说好吃。", "烟台红富士，脆甜多汁，产地直发。"), contents(opened.getWindow().getDecorView()));

        opened.findViewById(R.id.ll_to_publish).performClick();
        Activity publish = settle();
        assertTrue("opened " + publish, publish instanceof PublishProductMaterialActivity);
        ((EditText) publish.findViewById(R.id.et_material_content)).setText("苹果到货了，欢迎选购。");
        publish.findViewById(R.id.tv_publish).performClick();
        settle();
        // Hands the publish screen's result to the materials screen, which then shows the new
        // material at the head of its list.
        AppHarness.returnResult(opened, publish);
        settle();
        assertEquals("苹果到货了，欢迎选购。", contents(opened.getWindow().getDecorView()).get(0));

        // with the review switched on in the config, the next one waits for review and is not listed
        synchronized (harness.server) {
            // The switch is stored as the string "1"; the app reads it from the config on the next
            // publish.
            harness.server.state().getAsJsonObject("global_config").addProperty("material_verify_switch", "1");
        }
        opened.findViewById(R.id.ll_to_publish).performClick();
        publish = settle();
        ((EditText) publish.findViewById(R.id.et_material_content)).setText("苹果第二批到货。");
        publish.findViewById(R.id.tv_publish).performClick();
        settle();
        // The toast is the app's own string resource for a material waiting for review, not a
        // success text.
        assertEquals(publish.getString(R.string.material_publish_verify), lastToast());
        AppHarness.returnResult(opened, publish);
        settle();
        // The head of the list is still the first published material, so the one under review was
        // not added.
        assertEquals("苹果到货了，欢迎选购。", contents(opened.getWindow().getDecorView()).get(0));
    }

    @Test
    public void aMaterialOfOnesOwnIsDeletedFromTheProductsMaterials() throws Exception {
        WuKongGroupDetailActivity detail = openDetail(startApp(SHOP_KEEPER), APPLES);
        detail.findViewById(R.id.tv_to_material).performClick();
        Activity materials = settle();
        assertTrue("opened " + materials, materials instanceof ProductMaterialActivity);
        // the shop-keeper's own material of the apples (seed: material 2751)
        row(materials.getWindow().getDecorView(), "我家的苹果顾客都说好吃。").findViewById(R.id.tv_delete_material).performClick();
        settle();
        // Deleting only happens after the confirm button in the dialog is tapped.
        AppHarness.clickText(shownDialog().getWindow().getDecorView(), "删除素材");
        settle();
        assertEquals(List.of("烟台红富士，脆甜多汁，产地直发。"), contents(materials.getWindow().getDecorView()));
        synchronized (harness.server) {
            // The record with id 2751 must be gone from the stored materials, not just from the
            // screen.
            assertEquals(null, backend.BackendServer.find(harness.server.state().getAsJsonArray("materials"), "id", "2751"));
        }
    }

    @Test
    public void aStarVideosCommentsListAndAPostedOneIsStored() throws Exception {
        startApp(SHOP_KEEPER);
        // The video screen is reached through a comment push rather than by navigation; see
        // openVideoByPush.
        View video = openVideoByPush(STAR_VIDEO);
        video.findViewById(R.id.iv_comment).performClick();
        harness.settle();
        View comments = commentDialog();
        List<String> texts = AppHarness.texts(comments);
        assertTrue(texts.toString(), texts.contains("苹果看起来真脆！") && texts.contains("回复@小顾客谢谢喜欢，产地直发。"));
        // The count covers the seeded comment and its reply: 2.
        assertEquals("2", ((TextView) comments.findViewById(R.id.tvCommentCount)).getText().toString());

        ((EditText) comments.findViewById(R.id.edContent)).setText("想买两箱");
        // Sends the text typed into the comment sheet.
        comments.findViewById(R.id.tvSendAction).performClick();
        harness.settle();
        assertEquals("评论成功!", lastToast());
        // comments() counts stored comments of this video only: the 2 seeded plus the one just
        // posted make 3.
        assertEquals(3, comments(STAR_VIDEO).size());
        // commentDialog() is looked up again because the sheet's views may be rebuilt after
        // posting.
        assertTrue(AppHarness.texts(commentDialog()).contains("想买两箱"));
        assertEquals("3", ((TextView) commentDialog().findViewById(R.id.tvCommentCount)).getText().toString());
    }

    @Test
    public void aReplyPushOpensTheVideosCommentsWithTheReply() throws Exception {
        startApp(SHOP_KEEPER);
        // the star's reply (2702) to the customer's comment (2701)
        push("40009", "\"product_id\":" + APPLES + ",\"video_id\":\"" + STAR_VIDEO + "\",\"video_comment_father_id\":\"2701\",\"video_comment_id\":\"2702\"");
        Activity opened = harness.settle();
        assertTrue("opened " + opened, opened instanceof StarVideoDetailHolderActivity);
        List<String> texts = AppHarness.texts(commentDialog());
        assertTrue(texts.toString(), texts.contains("苹果看起来真脆！") && texts.contains("回复@小顾客谢谢喜欢，产地直发。"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        startApp(SHOP_KEEPER);
        openVideoByPush(STAR_VIDEO).findViewById(R.id.iv_comment).performClick();
        harness.settle();
        // The toast count is taken before the tap so the check below proves exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        commentDialog().findViewById(R.id.tvSendAction).performClick();
        harness.settle();
        // the code's check: an empty toast, and nothing posted
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("", lastToast());
        // Still the 2 seeded comments: nothing was posted for the empty text.
        assertEquals(2, comments(STAR_VIDEO).size());
    }

    @Test
    public void aLikeOnAStarVideoRaisesItsCount() throws Exception {
        startApp(SHOP_KEEPER);
        View video = openVideoByPush(STAR_VIDEO);
        // Taps the like button of the video's row.
        video.findViewById(R.id.iv_thumb).performClick();
        harness.settle();
        synchronized (harness.server) {
            // The stored like count and the text in the row must both read 9 after a single tap.
            assertEquals(9, backend.BackendServer.find(harness.server.state().getAsJsonArray("star_videos"), "id", String.valueOf(STAR_VIDEO)).get("like_count").getAsInt());
        }
        assertEquals("9", ((TextView) video.findViewById(R.id.tv_like_count)).getText().toString());
    }

    @Test
    public void aCommentReportedThroughTheReportDialogIsStored() throws Exception {
        startApp(SHOP_KEEPER);
        openVideoByPush(STAR_VIDEO).findViewById(R.id.iv_comment).performClick();
        harness.settle();
        // The comment sheet's list; its first child is the first comment row.
        RecyclerView rows = findView(commentDialog(), RecyclerView.class);
        // the first row: the customer's comment (seed: video comment 2701)
        rows.getChildAt(0).findViewById(R.id.ivReply).performClick();
        harness.settle();
        // the sheet's one action, then the report types in ReportDialog
        findView(shownDialog().getWindow().getDecorView(), RecyclerView.class).getChildAt(0).performClick();
        harness.settle();
        Dialog report = shownDialog();
        assertTrue("the report dialog: " + report, report instanceof com.renvarex.wukong.widget.dialog.ReportDialog);
        ((EditText) report.findViewById(R.id.et_other)).setText("重复刷屏");
        report.findViewById(R.id.tv_confirm).performClick();
        harness.settle();
        assertEquals("举报成功!", lastToast());
        synchronized (harness.server) {
            // The first stored comment report is taken as the one just made.
            JsonObject stored = harness.server.state().getAsJsonArray("comment_reports").get(0).getAsJsonObject();
            assertEquals(2701, stored.get("comment_id").getAsInt());
            // Report type 1 is the one reached through the first item of the action sheet and the
            // report dialog's default choice.
            assertEquals(1, stored.get("report_type_id").getAsInt());
            assertEquals("重复刷屏", stored.get("content").getAsString());
        }
    }

    @Test
    public void aVideoReportedWithAReasonIsStored() throws Exception {
        startApp(SHOP_KEEPER);
        openVideoByPush(STAR_VIDEO).findViewById(R.id.iv_feedback).performClick();
        harness.settle();
        AppHarness.clickText(shownDialog().getWindow().getDecorView(), "举报");
        Activity report = harness.settle();
        assertTrue("opened " + report, report instanceof VideoReportActivity);
        assertEquals("明星阿悟", ((TextView) report.findViewById(R.id.tv_report_name)).getText().toString());

        report.findViewById(R.id.tv_choose_reason).performClick();
        harness.settle();
        // Picker value 1 is the second reason; the stored report below expects report_type_id 2,
        // one more than the picker's value.
        findView(report.getWindow().getDecorView(), android.widget.NumberPicker.class).setValue(1);
        AppHarness.clickText(report.getWindow().getDecorView(), "确认");
        assertEquals("虚假宣传", ((TextView) report.findViewById(R.id.tv_choose_reason)).getText().toString());
        ((EditText) report.findViewById(R.id.et_report_content)).setText("价格与视频不符");
        // a picture from the gallery, uploaded before the report names it
        RecyclerView pics = report.findViewById(R.id.rv_report_pics);
        // Lays out the picture grid so its first cell, the add slot, exists to be tapped.
        AppHarness.layout(pics);
        pics.getChildAt(0).performClick();
        shownDialog().findViewById(R.id.tv_pick_picture).performClick();
        // pickFromGallery returns a red picture to the report screen as if chosen in the gallery;
        // the report then uploads it.
        harness.pickFromGallery(report, AppHarness.picture(android.graphics.Color.RED));
        harness.settle();
        report.findViewById(R.id.tv_report).performClick();
        harness.settle();
        assertEquals("举报成功", lastToast());
        synchronized (harness.server) {
            JsonObject stored = harness.server.state().getAsJsonArray("video_reports").get(0).getAsJsonObject();
            // The expected image URL is the server's base URL, its upload path, and the key of the
            // first stored upload.
            String uploaded = harness.server.baseUrl() + "qiniu/" + harness.server.state().getAsJsonArray("uploads").get(0).getAsJsonObject().get("key").getAsString();
            // report_images must be a JSON array holding exactly that one URL, in the same form as
            // it was uploaded.
            assertEquals("[\"" + uploaded + "\"]", stored.get("report_images").toString());
            assertEquals(STAR_VIDEO, stored.get("member_video_id").getAsInt());
            // Type id 2 matches picker value 1 chosen above.
            assertEquals(2, stored.get("report_type_id").getAsInt());
            assertEquals("价格与视频不符", stored.get("report_content").getAsString());
            assertEquals(SHOP_KEEPER, stored.get("member_id").getAsInt());
        }
    }

    @Test
    public void aStarsAvatarOpensTheStarsPageWithTheStarsVideos() throws Exception {
        // starsPage() logs in, opens the pool by push and taps the star's avatar; see below.
        Activity star = starsPage();
        assertEquals("明星阿悟", ((TextView) star.findViewById(R.id.tv_name)).getText().toString());
        // likes over the star's three videos: 8 + 2 + 1
        assertEquals("11", ((TextView) star.findViewById(R.id.tv_good_count)).getText().toString());
        // the star's videos, counted on the tab that lists them
        List<String> texts = AppHarness.texts(star.getWindow().getDecorView());
        // The works tab title carries the number of the star's videos.
        assertTrue(texts.toString(), texts.contains("作品 3"));
        // their rows, bound as the list shows them
        RecyclerView works = findView(star.getWindow().getDecorView(), RecyclerView.class);
        // The rows are bound only after layout, so their texts can be read.
        AppHarness.layout(works);
        assertTrue(AppHarness.texts(works).toString(), AppHarness.texts(works).contains("3 加团"));
    }

    @Test
    public void aLikedVideoOnTheStarsPageOpensWithItsVideo() throws Exception {
        Activity star = starsPage();
        // Tapping the tab label switches the pager to the star's liked videos.
        AppHarness.clickText(star.getWindow().getDecorView(), "喜欢 1");
        harness.settle();
        androidx.viewpager.widget.ViewPager tabs = star.findViewById(R.id.vp_page);
        // Page 1 of the pager's adapter is the likes tab; requireView needs that fragment's view
        // to have been created by the switch above.
        RecyclerView likes = findView(((app.ui.FragmentListPagerAdapter) tabs.getAdapter()).getItem(1).requireView(), RecyclerView.class);
        AppHarness.layout(likes);
        // The first liked video's row is only found after layout gives the list view holders.
        likes.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity videos = harness.settle();
        assertTrue("opened " + videos, videos instanceof StarVideoDetailHolderActivity);
        RecyclerView list = videos.findViewById(R.id.rv_star_video);
        // The video screen opened from a liked video lists only that one video.
        assertEquals(1, list.getAdapter().getItemCount());
        // the video the star liked (seed: video_likes, 2702 with its 2 likes), its player set to its url
        View video = list.getChildAt(0);
        assertEquals("2", ((TextView) video.findViewById(R.id.tv_star_like_num)).getText().toString());
        cn.jzvd.Jzvd player = video.findViewById(R.id.videoPlayer);
        // The player is given the server's file URL behind the prefix the app adds for its cache
        // and player I/O.
        assertEquals("ijkio:cache:ffio:" + harness.server.baseUrl() + "files/star_video.mp4", player.jzDataSource.getCurrentUrl().toString());
    }

    @Test
    public void theVoiceRecordShowsAndPlaysTheMembersLatestRecording() throws Exception {
        Activity home = startApp(SHOP_KEEPER);
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        home.findViewById(R.id.iv_setting).performClick();
        Activity setUp = harness.settle();
        setUp.findViewById(R.id.lly_setup_user_info).performClick();
        Activity info = harness.settle();
        assertTrue("opened " + info, info instanceof PersonalInfoActivity);
        info.findViewById(R.id.ll_my_record).performClick();
        Activity record = harness.settle();
        assertTrue("opened " + record, record instanceof MyRecordActivity);
        assertEquals("当前录音", ((TextView) record.findViewById(R.id.tv_simple)).getText().toString());
        // The time text shows the stored length of the latest recording.
        assertEquals("12〃", ((TextView) record.findViewById(R.id.tv_record_time)).getText().toString());

        // a tap plays it: downloaded from the stand-in, then the voice's animation runs while it plays
        record.findViewById(R.id.ll_record_play).performClick();
        harness.settle();
        // UrlFileNamer turns the voice URL into the local file name, used here to check that the
        // download landed in the public Downloads directory.
        String name = new app.naming.UrlFileNamer().getFileName(harness.server.baseUrl() + "files/voice.mp3");
        assertTrue(new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), name).isFile());
        // The voice icon's background is an AnimationDrawable that must be running while the
        // recording plays.
        assertTrue(((android.graphics.drawable.AnimationDrawable) record.findViewById(R.id.iv_voice).getBackground()).isRunning());
    }

    @Test
    public void aRecordingSavedBecomesTheMembersVoice() throws Exception {
        Activity home = startApp(SHOP_KEEPER);
        home.findViewById(R.id.tv_tab_mine).performClick();
        harness.settle();
        home.findViewById(R.id.iv_setting).performClick();
        harness.settle().findViewById(R.id.lly_setup_user_info).performClick();
        Activity info = harness.settle();
        // The label before any recording is saved; it changes once one is saved.
        assertEquals("去录音", ((TextView) info.findViewById(R.id.tv_my_record)).getText().toString());
        info.findViewById(R.id.ll_my_record).performClick();
        Activity player = harness.settle();
        player.findViewById(R.id.iv_to_record).performClick();
        Activity recorder = harness.settle();
        // A second MyRecordActivity opens for recording, distinct from the player screen that
        // opened it.
        assertTrue("opened " + recorder, recorder instanceof MyRecordActivity && recorder != player);
        // the microphone: silence, a buffer each 100 ms
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so a stopping recorder thread still sees it.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        try {
            // records for two seconds (the countdown never goes quiet), stops and saves
            recorder.findViewById(R.id.iv_button).performClick();
            // Settles for up to 2.5 s while the recording runs, so about two seconds of audio are
            // captured.
            harness.settle(2500, 2500);
            recorder.findViewById(R.id.iv_button).performClick();
            harness.settle();
            recorder.findViewById(R.id.tv_save_record).performClick();
            harness.settle();
        } finally {
            // Clears the source in finally so a failed test does not leave it set for later tests.
            ShadowAudioRecord.clearSource();
        }
        // Saving finishes the recorder screen; its result is then forwarded by hand below.
        assertTrue(recorder.isFinishing());
        // each result goes back under the request code its caller asked with (the recorder 1, the player 8):
        // both are MyRecordActivity, whose intents the shadow's lookup by intent can't tell apart
        shadowOf(player).callOnActivityResult(1, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        harness.settle();
        assertTrue(player.isFinishing());
        shadowOf(info).callOnActivityResult(8, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        harness.settle();
        // After both results arrive, the personal info screen shows the label for an existing
        // recording.
        assertEquals("更新我的录音", ((TextView) info.findViewById(R.id.tv_my_record)).getText().toString());
        synchronized (harness.server) {
            String url = backend.BackendServer.find(harness.server.state().getAsJsonArray("members"), "id", String.valueOf(SHOP_KEEPER))
                    .get("voice_url").getAsString();
            // The member's stored voice URL must point at an .mp3 file.
            assertTrue(url, url.endsWith(".mp3"));
        }
    }

    @Test
    public void aPushOpensTheStarsVideoFigures() throws Exception {
        // Logs in as member 2701 so the push below addresses that member's own video figures.
        startApp(2701);
        // Open page 40002 with no extra data opens the figures screen.
        push(2701, "40002", "");
        Activity figures = harness.settle();
        assertTrue("opened " + figures, figures instanceof MyExperienceActivity);
        // the star's three videos (seed): 120 + 45 + 30 plays; 3 + 1 sales of the apples, commission 7.59 each
        assertEquals("195", ((TextView) figures.findViewById(R.id.tv_play_count)).getText().toString());
        assertEquals("4", ((TextView) figures.findViewById(R.id.tv_add_group_count)).getText().toString());
        // 3 + 1 = 4 sales at 7.59 each: 4 × 7.59 = 30.36.
        assertEquals("¥ 30.36", ((TextView) figures.findViewById(R.id.tv_earn_count)).getText().toString());
        // The uploaded tab shows the count of the star's videos, 3.
        assertEquals("3", ((TextView) figures.findViewById(R.id.rb_tab_uploaded)).getText().toString());
    }

    @Test
    public void aMaterialsVideoIsSavedAsAFile() throws Exception {
        MaterialCenterFragment materials = materialTab(startApp(SHOP_KEEPER));
        // the video material of the first menu (seed: material 2799)
        row(materials.requireView(), "开箱视频：五常大米现场煮饭。").findViewById(R.id.tv_source_copy_link).performClick();
        harness.settle();
        assertEquals("素材已保存", lastToast());
        // The saved name is the namer's fileName of the video URL, with .mp4 added only when the
        // name lacks it.
        String name = new app.naming.UrlFileNamer().fileName(harness.server.baseUrl() + "files/star_video.mp4");
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM),
                name.endsWith(".mp4") ? name : name + ".mp4");
        // The saved file must have the same size as the served fixture file.
        assertEquals(new java.io.File("stubs/backend/files/star_video.mp4").length(), saved.length());
    }

    @Test
    public void aMaterialsVideoOpensThePlayerWithItsUrl() throws Exception {
        MaterialCenterFragment materials = materialTab(startApp(SHOP_KEEPER));
        // the video material of the first menu (seed: material 2799)
        row(materials.requireView(), "开箱视频：五常大米现场煮饭。").findViewById(R.id.iv_play).performClick();
        Activity play = harness.settle();
        assertTrue("opened " + play, play instanceof PlayVideoActivity);
        cn.jzvd.Jzvd player = play.findViewById(R.id.jz_video);
        assertEquals("ijkio:cache:ffio:" + harness.server.baseUrl() + "files/star_video.mp4", player.jzDataSource.getCurrentUrl().toString());
        // A state other than normal or idle means the player has started preparing or playing.
        assertTrue("state " + player.state, player.state != cn.jzvd.Jzvd.STATE_NORMAL && player.state != cn.jzvd.Jzvd.STATE_IDLE);
    }

    @Test
    public void aMaterialsImagesAreSavedAsFiles() throws Exception {
        MaterialCenterFragment materials = materialTab(startApp(SHOP_KEEPER));
        // material 1 of the seed has one image
        row(materials.requireView(), "五常大米新米上市，粒粒饱满，欢迎转发。").findViewById(R.id.tv_source_copy_link).performClick();
        harness.settle();
        assertEquals("素材已保存", lastToast());
        String name = new app.naming.UrlFileNamer().fileName(harness.server.baseUrl() + "files/default_product.png");
        // The image is saved in the app's directory as the namer's file name plus .jpg, and must
        // not be empty.
        assertTrue(new java.io.File(com.renvarex.wukong.AppConfig.getWukongDir() + name + ".jpg").length() > 0);
    }

    @Test
    public void aCommentOfOnesOwnIsDeletedFromTheSheet() throws Exception {
        startApp(SHOP_KEEPER);
        openVideoByPush(STAR_VIDEO).findViewById(R.id.iv_comment).performClick();
        harness.settle();
        ((EditText) commentDialog().findViewById(R.id.edContent)).setText("想买两箱");
        commentDialog().findViewById(R.id.tvSendAction).performClick();
        harness.settle();
        RecyclerView rows = findView(commentDialog(), RecyclerView.class);
        AppHarness.layout(rows);
        View mine = null;
        // Searches only the laid-out rows and stops at the first row that shows the posted text.
        for (int i = 0; i < rows.getChildCount() && mine == null; i++) {
            if (AppHarness.texts(rows.getChildAt(i)).contains("想买两箱")) mine = rows.getChildAt(i);
        }
        assertNotNull("the posted comment's row", mine);
        mine.findViewById(R.id.ivDel).performClick();
        harness.settle();
        // The comment is removed only after the confirm dialog's button is tapped.
        AppHarness.clickText(shownDialog().getWindow().getDecorView(), "确定");
        harness.settle();
        // Back to the 2 seeded comments on the server.
        assertEquals(2, comments(STAR_VIDEO).size());
        assertTrue(!AppHarness.texts(commentDialog()).contains("想买两箱"));
        assertEquals("2", ((TextView) commentDialog().findViewById(R.id.tvCommentCount)).getText().toString());
    }

    @Test
    public void tappingACommentsReplyCountLoadsItsFurtherReplies() throws Exception {
        startApp(SHOP_KEEPER);
        // video 2702 of the seed: a comment with two replies, the list gives the latest one and the count
        openVideoByPush(2702).findViewById(R.id.iv_comment).performClick();
        harness.settle();
        List<String> texts = AppHarness.texts(commentDialog());
        // Before expanding, the sheet shows the latest reply but not the earlier one.
        assertTrue(texts.toString(), texts.contains("回复@明星阿悟好的，下单了。") && !texts.contains("回复@小顾客冷藏能放一个月。"));
        // The reply-count link loads the comment's remaining replies.
        AppHarness.clickText(commentDialog(), "总共 2 条回复");
        harness.settle();
        RecyclerView rows = findView(commentDialog(), RecyclerView.class);
        AppHarness.layout(rows);
        texts = AppHarness.texts(rows);
        assertTrue(texts.toString(), texts.contains("回复@明星阿悟好的，下单了。") && texts.contains("回复@小顾客冷藏能放一个月。"));
        // Once all replies are shown, the reply-count link is gone.
        assertTrue(texts.toString(), !texts.contains("总共 2 条回复"));
    }

    @Test
    public void aLongPressedSpecImageIsSavedThroughTheSaveDialog() throws Exception {
        // the coconuts have a spec image (seed: format_images)
        WuKongGroupDetailActivity detail = openDetail(startApp(SHOP_KEEPER), 2010);
        RecyclerView specs = detail.findViewById(R.id.rv_attr_list);
        AppHarness.layout(specs);
        // A long press on the first spec image opens the save dialog.
        specs.getChildAt(0).performLongClick();
        Dialog save = shownDialog();
        assertTrue("the save dialog: " + save, save instanceof com.renvarex.wukong.widget.dialog.SaveDialog);
        save.findViewById(R.id.tv_confirm).performClick();
        settle();
        String toast = lastToast();
        // The toast names the full path of the saved file, under the app's directory.
        assertTrue(toast, toast.startsWith("图片已保存到" + com.renvarex.wukong.AppConfig.getWukongDir()));
        // The rest of the toast after its fixed prefix is that path; the file must exist with
        // content.
        assertTrue(new java.io.File(toast.substring("图片已保存到".length())).length() > 0);
    }

    @Test
    public void forwardingAMaterialSavesItsImagesAndHandsThemToTheShareSheet() throws Exception {
        MaterialCenterFragment materials = materialTab(startApp(SHOP_KEEPER));
        // material 1 of the seed has one image; "一键转发" copies the text, saves the image, then shares
        row(materials.requireView(), "五常大米新米上市，粒粒饱满，欢迎转发。").findViewById(R.id.tv_save_text).performClick();
        // the system's share sheet is not an activity of the app: waited for here, not followed by settle()
        for (int i = 0; i < 400 && shadowOf(harness.app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One toast reports both the copied text and the saved image.
        assertEquals("文案已复制, 素材已保存", lastToast());
        Intent chooser = shadowOf(harness.app).getNextStartedActivity();
        assertNotNull("the share sheet started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<android.net.Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        String name = new app.naming.UrlFileNamer().fileName(harness.server.baseUrl() + "files/default_product.png");
        assertEquals(1, images.size());
        // The one shared image is the file saved in the app's directory, named as in the save
        // test.
        assertTrue(images.get(0).toString(), images.get(0).toString().endsWith("/wukong/" + name + ".jpg"));
    }

    // ── navigation ─────────────────────────────────────────────────────────

    private Activity startApp(Integer memberId) throws Exception {
        // A fresh harness for each test; it is stored in the field so tearDown can stop it.
        harness = AppHarness.start();
        // Login comes before launch so the app starts already logged in; a null id would skip it,
        // though every call here passes one.
        if (memberId != null) harness.loginAs(memberId);
        harness.launchLauncher();
        Activity last = harness.settle();
        // Every test expects the launch to end on the home screen.
        assertTrue("landed on " + last, last instanceof HomePageActivity);
        return last;
    }

    /** Settles, at most 12 s: the group detail's daily-sale countdown changes its text every moment. */
    private Activity settle() throws InterruptedException {
        // The second bound is the 12 s cap; the first is passed through to the harness as given.
        return harness.settle(2500, 12_000);
    }

    /** Taps the material tab; returns the material center of its first menu. */
    private MaterialCenterFragment materialTab(Activity home) throws Exception {
        home.findViewById(R.id.tv_tab_material).performClick();
        harness.settle();
        // The material center sits two levels down: a child fragment of the home's material
        // fragment.
        for (Fragment tab : ((HomePageActivity) home).getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof HomeMaterialFragment)) continue;
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // Only the center whose material_id argument is "1" counts; comparing from the
                // literal also handles a missing argument.
                if (f instanceof MaterialCenterFragment && "1".equals(f.requireArguments().getString("material_id"))) {
                    return (MaterialCenterFragment) f;
                }
            }
        }
        // Reached when no such fragment has been created after the tab tap.
        throw new AssertionError("no material center of menu 1 on the material tab");
    }

    /** Taps the product's card in today's sale on the home's product page; returns the detail it opens. */
    private WuKongGroupDetailActivity openDetail(Activity home, int productId) throws Exception {
        // productCard finds the card of the given product on the home's product page.
        AppHarness.productCard(home, productId).performClick();
        Activity opened = settle();
        assertTrue("opened " + opened, opened instanceof WuKongGroupDetailActivity);
        return (WuKongGroupDetailActivity) opened;
    }

    /**
     * A push that the member's video got a comment (open_page 40010), as MyReceiver hands it on; returns the
     * video's row on the screen it opens.
     */
    private View openVideoByPush(int videoId) throws Exception {
        // Example: for video 2701 the data reads "product_id":2009,"video_id":"2701".
        push("40010", "\"product_id\":" + APPLES + ",\"video_id\":\"" + videoId + "\"");
        Activity opened = harness.settle();
        assertTrue("opened " + opened, opened instanceof StarVideoDetailHolderActivity);
        RecyclerView list = opened.findViewById(R.id.rv_star_video);
        // A laid-out child means the video's row is on screen and can be returned.
        assertTrue("the video shown", list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /** The star's page, from the star's avatar on the video of the oranges in the pool a push opens. */
    private Activity starsPage() throws Exception {
        startApp(SHOP_KEEPER);
        // Open page 40003 with no data opens the pool of optional products.
        push("40003", "");
        Activity optional = harness.settle();
        assertTrue("opened " + optional, optional instanceof OptionalProductActivity);
        RecyclerView products = findView(optional.getWindow().getDecorView(), RecyclerView.class);
        // the pool's oranges have a star video (2703): their row opens the videos
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) products.getAdapter()).getData();
        int oranges = 0;
        while (!"赣南脐橙 10斤".equals(((com.renvarex.wukong.mvp.bean.StarProductBean) rows.get(oranges)).getName())) oranges++;
        AppHarness.layout(products);
        // Layout first, so the view holder at that position exists to be tapped.
        products.findViewHolderForAdapterPosition(oranges).itemView.performClick();
        Activity videos = harness.settle();
        assertTrue("opened " + videos, videos instanceof StarVideoDetailHolderActivity);
        RecyclerView list = videos.findViewById(R.id.rv_star_video);
        assertEquals(1, list.getAdapter().getItemCount());

        // The star's avatar on the single video opens the star's page.
        list.getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        Activity star = harness.settle();
        assertTrue("opened " + star, star instanceof StarMineHolderActivity);
        return star;
    }

    /** MyReceiver.dispatchPush with the check of the receiver that the push is for the member logged in. */
    private void push(String openPage, String data) {
        // Pushes go to the shop-keeper unless a member is given.
        push(SHOP_KEEPER, openPage, data);
    }

    private void push(int memberId, String openPage, String data) {
        // The extra data is added after a comma only when non-empty; with "" the data object is
        // {"viewable":1001,"plaintext_consumer_id":0} for the shop-keeper.
        String json = "{\"text\":\"push\",\"open_page\":\"" + openPage + "\",\"data\":{\"viewable\":" + memberId
                + ",\"plaintext_consumer_id\":0" + (data.isEmpty() ? "" : "," + data) + "}}";
        // Gson turns the JSON into the app's own push bean, as a real push would arrive.
        com.renvarex.wukong.mvp.bean.PushBean bean = new com.google.gson.Gson().fromJson(json, com.renvarex.wukong.mvp.bean.PushBean.class);
        // Dispatched from whatever activity the harness reports as current.
        com.renvarex.wukong.push.MyReceiver.Companion.dispatchPush(harness.current(), bean, true);
    }

    /** The comment sheet showing over the video. */
    private static View commentDialog() {
        // The sheet is recognised by its send button; the first shown dialog that has one is
        // taken.
        for (Dialog d : AppHarness.shownDialogs()) {
            View v = d.getWindow().getDecorView().findViewById(R.id.tvSendAction);
            if (v != null) return d.getWindow().getDecorView();
        }
        throw new AssertionError("no comment sheet showing");
    }

    /**
     * Returns deep copies of the stored comments of one video, taken under the server's lock so
     * the list stays fixed after the lock is released.
     */
    private List<JsonObject> comments(int videoId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (harness.server) {
            for (com.google.gson.JsonElement e : harness.server.state().getAsJsonArray("video_comments")) {
                if (e.getAsJsonObject().get("video_id").getAsInt() == videoId) out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    // ── what the screen shows ──────────────────────────────────────────────

    private static List<String> contents(MaterialCenterFragment f) {
        return contents(f.requireView());
    }

    /** The texts of the materials a material list holds, in order (the end-of-list row left out). */
    private static List<String> contents(View root) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data, so items scrolled off screen are counted too.
        for (Object item : ((BaseQuickAdapter<?, ?>) findView(root, RecyclerView.class).getAdapter()).getData()) {
            Object data = ((MaterialItemEntity) item).getData();
            // Items that do not wrap a MaterialBean, such as the end-of-list row, are skipped.
            if (data instanceof MaterialBean) out.add(((MaterialBean) data).getContent());
        }
        return out;
    }

    /** The row of a material list that shows the text, scrolled onto the screen. */
    private static View row(View root, String text) {
        RecyclerView list = findView(root, RecyclerView.class);
        // Scrolls to the material's index among the materials, as found in the adapter data.
        list.scrollToPosition(contents(root).indexOf(text));
        // Measuring and laying out at a fixed 1080 × 1920 makes the list bind the rows around that
        // position without a real frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHarness.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Thrown when no laid-out row shows the text.
        throw new AssertionError("no row showing \"" + text + "\"");
    }

    private JsonObject material(String id) {
        synchronized (harness.server) {
            // A deep copy taken under the lock, so the caller reads a fixed snapshot of the
            // record.
            return backend.BackendServer.find(harness.server.state().getAsJsonArray("materials"), "id", id).deepCopy();
        }
    }

    private static Dialog shownDialog() {
        List<Dialog> shown = AppHarness.shownDialogs();
        assertTrue("a dialog showing", !shown.isEmpty());
        // The last of the shown dialogs is taken as the one opened most recently.
        return shown.get(shown.size() - 1);
    }

    /** The text of the latest toast (the app's ToastHelper shows its own view with the text in R.id.text). */
    private static String lastToast() {
        // Runs pending main-thread tasks first, so a toast posted by the last tap has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown at all.
        if (toast == null) return null;
        // A toast without a custom view is a plain system toast; its text is read from the shadow.
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

}
