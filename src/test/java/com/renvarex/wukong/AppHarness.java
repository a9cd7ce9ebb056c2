package com.renvarex.wukong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.renvarex.wukong.helper.ServerUrlConfig;
import com.renvarex.wukong.mvp.bean.MembersBean;
import com.renvarex.wukong.util.WKSSOUtil;
import com.renvarex.wukong.widget.dialog.UserAgreementDialog;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * What the launcher and the tests share: the backend stand-in (stubs/backend) on 127.0.0.1, the app pointed at
 * it through its own server switch (ServerUrlConfig), the app's activities started and followed as Android
 * would, and a loop that runs the main looper and waits for the app's background work until it goes quiet.
 * Use it inside a Robolectric test: {@code AppHarness h = AppHarness.start(); h.launchLauncher(); h.settle();}
 */
public final class AppHarness {

    /** The server code the app is switched to (ServerUrlConfig keeps one base URL per code). */
    public static final String SERVER_CODE = "local";

    /** Told about each screen as it is left or a dialog is answered, e.g. to print it. */
    public interface ScreenListener {
        void screen(Activity activity, String event);
    }

    // One server for the class loader: RetrofitManager keeps the base URL it was first built with, so every
    // test of a sandbox talks to the same port, with the state reset to the seed.
    private static BackendServer backend;

    public final Application app = RuntimeEnvironment.getApplication();
    public final BackendServer server;
    /** Presses the agree control of UserAgreementDialog when it shows (the first launch). */
    public boolean autoAgree = true;
    /** Grants each permission request the way a user tapping "allow" would. */
    public boolean grantPermissions = true;
    public ScreenListener onScreen;
    public PrintStream log = System.out;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private int toasts;

    private AppHarness(BackendServer server) {
        this.server = server;
    }

    /** Starts (or resets) the backend stand-in and points the app at it. */
    public static AppHarness start() throws IOException {
        if (backend == null) {
            backend = new BackendServer();
            backend.start();
        } else {
            backend.reset();
        }
        // the platform's media player takes what the app hands it (the login screen's background video) as a 10 s video
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // the device's storage has room (Robolectric's reports none free), as a downloader checks before it writes
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // one external storage, as on a device: the app's external files (.../Android/data/<package>/files) lie in it
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath().getParent().getParent().getParent().getParent());
        AppHarness h = new AppHarness(backend);
        // a new process has nobody logged in, no queued dialogs and a new image loader; these live in statics
        // that outlast a test (the test classes share one JVM, in the order its file system lists them)
        WKSSOUtil.INSTANCE.logout();
        dialogqueue.DownloadController.getController(null).removeAll();
        dialogqueue.DownloadController.getController(null).resetState();
        com.bumptech.glide.Glide.tearDown();
        h.installProviders();
        h.pointAppAt(backend.baseUrl());
        return h;
    }

    /**
     * Creates the content providers the manifest declares, as the system does when the app's process starts
     * (Robolectric leaves that to the test); the downloader's keeps its context and instance in statics, the file
     * provider its roots.
     */
    private void installProviders() throws IOException {
        try {
            Field okDownload = com.liulishuo.okdownload.OkDownload.class.getDeclaredField("singleton");
            okDownload.setAccessible(true);
            okDownload.set(null, null);
            Field fileRoots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            fileRoots.setAccessible(true);
            ((java.util.Map<?, ?>) fileRoots.get(null)).clear();
            for (android.content.pm.ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class)).create(p);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IOException(e);
        }
    }

    /**
     * Adds the base URL to ServerUrlConfig's maps under SERVER_CODE and selects it, as the app's own server
     * switch does. Takes effect only if no Retrofit instance is built yet (RetrofitManager builds lazily).
     */
    public void pointAppAt(String baseUrl) {
        ServerUrlConfig config = ServerUrlConfig.INSTANCE;
        config.getServerCodeUrls().put(SERVER_CODE, baseUrl);
        config.getApiUrls().put(SERVER_CODE, baseUrl);
        config.getTgUrls().put(SERVER_CODE, baseUrl);
        // the stand-in also takes the image uploads (Qiniu's form upload) under its storage path
        config.getUploadUrls().put(SERVER_CODE, baseUrl + "qiniu/");
        config.saveServerCode(app, SERVER_CODE);
        say("backend " + baseUrl + " (server code \"" + SERVER_CODE + "\")");
        String built = builtRetrofitUrl();
        if (built != null && !built.equals(baseUrl)) {
            say("WARNING: RetrofitManager was already built against " + built + ": the app will not reach the backend stand-in");
        }
    }

    private static String builtRetrofitUrl() {
        try {
            Class<?> manager = Class.forName("com.renvarex.wukong.net.RetrofitManager");
            Field f = manager.getDeclaredField("retrofitInstance");
            f.setAccessible(true);
            Object retrofit = f.get(null);
            return retrofit == null ? null : ((retrofit2.Retrofit) retrofit).baseUrl().toString();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * A member who logged in on an earlier run: the backend opens a session, the app's saved login (token and
     * member as MemberInfo answers) is what WKSSOUtil.saveLogin wrote, and the app restores it as at its start.
     */
    public void loginAs(int memberId) {
        String token = server.login(memberId);
        com.google.gson.JsonObject member;
        synchronized (server) {
            member = BackendServer.find(server.state().getAsJsonArray("members"), "id", String.valueOf(memberId));
        }
        String json = member.toString().replace("{base}", server.baseUrl());
        WKSSOUtil.INSTANCE.saveLogin(token, new com.google.gson.Gson().fromJson(json, MembersBean.class));
        WKSSOUtil.INSTANCE.restoreSession();
        say("logged in as member " + memberId);
    }

    // ── activities ─────────────────────────────────────────────────────────

    /** Starts the activity the manifest names for MAIN/LAUNCHER, as the home screen would. */
    public Activity launchLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        if (ri == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        say("application " + app.getClass().getName() + ", launcher activity " + ri.activityInfo.name);
        intent.setClassName(app, ri.activityInfo.name);
        return launch(intent);
    }

    /** Starts an activity of the app from an intent (create, start, resume, visible). */
    public Activity launch(Intent intent) {
        // the system's permission screen: answered by answerPermissions
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return null;
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                say("not followed (no activity of the app): " + intent);
                return null;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            intent = new Intent(intent).setComponent(cn);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            say("not followed (no class): " + intent);
            return null;
        }
        ActivityController<? extends Activity> previous = top();
        if (previous != null) {
            if (onScreen != null) onScreen.screen(previous.get(), "left for " + cls.getSimpleName());
            previous.pause();
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (stack.size() > 0) finishAndDestroy(stack.get(stack.size() - 1));
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    while (stack.size() > i) finishAndDestroy(stack.get(stack.size() - 1));
                    break;
                }
            }
        }
        say("start " + cls.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
        if (previous != null && stack.contains(previous)) {
            previous.stop();
            if (previous.get().isFinishing()) finishAndDestroy(previous);
        }
        return controller.get();
    }

    private void finishAndDestroy(ActivityController<? extends Activity> c) {
        Activity a = c.get();
        if (!a.isFinishing()) a.finish();
        say("finish " + a.getClass().getName());
        if (!a.isDestroyed()) c.pause().stop().destroy();
        stack.remove(c);
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The activity on top (null once all finished). */
    public Activity current() {
        ActivityController<? extends Activity> c = top();
        return c == null ? null : c.get();
    }

    /** Ends the activities still open (the backend keeps running for the next test of the sandbox). */
    public void stop() {
        while (!stack.isEmpty()) finishAndDestroy(top());
    }

    // ── running until the app goes quiet ───────────────────────────────────

    /**
     * settle(2500 ms quiet, 60 s at most). The quiet time outlasts the waits the app does on timers the
     * loop cannot see (the splash screen shows for at least 2000 ms, counted on an Rx timer thread).
     */
    public Activity settle() throws InterruptedException {
        return settle(2500, 60_000);
    }

    /**
     * Runs the main looper with its clock kept in step with the wall clock (so delayed posts and Rx timers
     * land as on a device), lets the app's background threads and HTTP calls finish, follows the activities
     * the app starts, answers permission requests and the first-launch agreement, and returns once nothing
     * changed (screen, dialogs, texts, backend requests) for quietMs, or after maxMs.
     */
    public Activity settle(long quietMs, long maxMs) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long begin = System.currentTimeMillis();
        long last = begin;
        long quietSince = begin;
        String mark = null;
        while (true) {
            long now = System.currentTimeMillis();
            main.idleFor(Duration.ofMillis(now - last));
            last = now;
            step();
            main.idle();
            String m = fingerprint();
            if (!m.equals(mark)) {
                mark = m;
                quietSince = now;
            } else if (now - quietSince >= quietMs) {
                return current();
            }
            if (now - begin > maxMs) {
                say("settle: still changing after " + maxMs + " ms, stopped waiting");
                return current();
            }
            Thread.sleep(50);
        }
    }

    /** One round of what a user and the system do: answer, follow started activities, close finished ones. */
    private void step() {
        Activity top = current();
        if (top != null && grantPermissions) answerPermissions(top);
        if (autoAgree) pressAgree(top);
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) launch(next);
        ActivityController<? extends Activity> c = top();
        if (c != null && c.get().isFinishing()) {
            if (onScreen != null) onScreen.screen(c.get(), "finished");
            finishAndDestroy(c);
            if (top() != null) top().restart().resume();
        }
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void answerPermissions(Activity a) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req == null || !answered.add(req)) return;
        shadowOf(app).grantPermissions(req.requestedPermissions);
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        say("grant " + Arrays.toString(req.requestedPermissions));
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    private void pressAgree(Activity top) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof UserAgreementDialog) {
                if (onScreen != null) onScreen.screen(top, "agreement shown, pressing agree");
                say("press agree on " + d.getClass().getSimpleName());
                d.findViewById(R.id.tv_agree).performClick();
            }
        }
    }

    private String fingerprint() {
        StringBuilder sb = new StringBuilder().append(server.requestCount()).append('|').append(stack.size());
        Activity a = current();
        // digits left out: a running countdown (the daily sale's, a code's resend timer) is no change; nor are
        // the pages of a banner that turns them by itself
        if (a != null) {
            StringBuilder shown = new StringBuilder(a.getClass().getName()).append(a.isFinishing());
            for (Dialog d : shownDialogs()) shown.append('|').append(d.getClass().getName()).append(steadyTexts(d.getWindow().getDecorView()));
            shown.append('|').append(steadyTexts(a.getWindow().getDecorView()));
            sb.append('|').append(shown.toString().replaceAll("[0-9]", "#"));
        }
        return sb.toString();
    }

    // ── what the screen shows ──────────────────────────────────────────────

    /** The dialogs that are showing now, oldest first. */
    public static List<Dialog> shownDialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) out.add(d);
        return out;
    }

    /** Activity class, showing dialogs with their visible texts, and the activity's visible texts. */
    public static String describe(Activity a) {
        StringBuilder sb = new StringBuilder("screen " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : "") + "\n");
        for (Dialog d : shownDialogs()) {
            sb.append("  dialog ").append(d.getClass().getName()).append(": ")
                    .append(texts(d.getWindow().getDecorView())).append('\n');
        }
        sb.append("  texts: ").append(texts(a.getWindow().getDecorView())).append('\n');
        return sb.toString();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static String steadyTexts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out, true);
        return out.toString();
    }

    private static void collectTexts(View v, List<String> out) {
        collectTexts(v, out, false);
    }

    private static void collectTexts(View v, List<String> out, boolean steady) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (steady && (v instanceof com.youth.banner.Banner || v instanceof com.renvarex.wukong.widget.MZBannerView)) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out, steady);
        }
    }

    /** The gallery answers the request the PictureSelector stand-in made with a picture. */
    public void pickFromGallery(Activity caller, byte[] picture) {
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        Intent request = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A 64 x 64 picture of one colour (PNG). */
    public static byte[] picture(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The first view of the type under v, depth first. */
    public static <T extends View> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = findView(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The text of the latest toast (ToastHelper shows its text in a custom view). */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        TextView v = t.getView() == null ? null : t.getView().findViewById(R.id.text);
        return v == null ? null : v.getText().toString();
    }

    /** The main screen's tab on show. */
    public static androidx.fragment.app.Fragment shownTab(com.renvarex.wukong.ui.activity.HomePageActivity home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && f.isVisible()) return f;
        }
        return null;
    }

    /** The product list of the home's first product page (a HomeProductFragment inside the home tab). */
    public static RecyclerView productList(Activity home) {
        for (androidx.fragment.app.Fragment tab : ((com.renvarex.wukong.ui.activity.HomePageActivity) home).getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof com.renvarex.wukong.ui.fragment.HomeProductFragment && f.getView() != null) return findView(f.getView(), RecyclerView.class);
            }
        }
        throw new AssertionError("no product page on the home tab");
    }

    /** The card of the product in today's sale on the home's product page, scrolled into view. */
    public static View productCard(Activity home, int productId) {
        RecyclerView list = productList(home);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getData().size() && position < 0; i++) {
            com.renvarex.wukong.mvp.model.HomeMultipleItem item = (com.renvarex.wukong.mvp.model.HomeMultipleItem) adapter.getData().get(i);
            // type 7: a product of today's sale, whose card opens the group detail
            if (item.getItemType() == 7 && ((com.renvarex.wukong.mvp.bean.WukongTeamBean.Product) item.getData()).getProduct_id() == productId) position = i;
        }
        if (position < 0) throw new AssertionError("product " + productId + " not listed on the home");
        list.scrollToPosition(position + adapter.getHeaderLayoutCount());
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (list.getChildAdapterPosition(child) - adapter.getHeaderLayoutCount() == position) {
                View card = child.findViewById(R.id.llHomeProductDetail);
                if (card != null) return card;
            }
        }
        throw new AssertionError("card of product " + productId + " at " + position + " not on screen");
    }

    /** Types a code as a keyboard does: each digit into the box that has the focus the dialog moves along. */
    public static void typeSafeCode(com.renvarex.wukong.widget.dialog.SafeCodeDialog dialog, String code) {
        if (dialog == null) throw new AssertionError("safe code not asked");
        View decor = dialog.getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            // the dialog's window is laid out as the window system would before a user types (a box of no
            // size can't take the focus)
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        }
        int[] boxes = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6};
        for (char digit : code.toCharArray()) {
            ShadowLooper.idleMainLooper();
            View focused = dialog.getCurrentFocus();
            EditText box = focused instanceof EditText ? (EditText) focused : null;
            for (int i = 0; box == null && i < boxes.length; i++) {
                EditText b = dialog.findViewById(boxes[i]);
                if (b.getText().length() == 0) box = b;
            }
            box.append(String.valueOf(digit));
        }
    }

    /** Measures and lays out a view as a 1080 x 1920 screen would. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The page of the home's banner that shows banner "index" (the banner pager scrolled to it). */
    public static View bannerPage(Activity home, int index) throws Exception {
        com.renvarex.wukong.widget.MZBannerView banner = findView(home.getWindow().getDecorView(), com.renvarex.wukong.widget.MZBannerView.class);
        if (banner == null) throw new AssertionError("no banner on " + home);
        androidx.viewpager.widget.ViewPager pager = findView(banner, androidx.viewpager.widget.ViewPager.class);
        int count = pager.getAdapter().getCount();
        // a looping banner has 500 rounds of its banners and starts at round 250
        int page = count >= 1000 ? count / 500 * 250 + index : index;
        pager.setCurrentItem(page, false);
        layout(pager);
        java.lang.reflect.Field position = androidx.viewpager.widget.ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (position.getInt(child.getLayoutParams()) == page) return child;
        }
        throw new AssertionError("banner page " + index + " not laid out");
    }

    /** The newest showing dialog that holds a view of the id. */
    public static Dialog dialogWith(int id) {
        List<Dialog> dialogs = shownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).findViewById(id) != null) return dialogs.get(i);
        }
        throw new AssertionError("no dialog with " + id + " among " + dialogs);
    }

    /** The view of the id in the newest showing dialog that has it. */
    public static View dialogView(int id) {
        return dialogWith(id).findViewById(id);
    }

    /** Taps the view showing a text: the text itself or the nearest clickable view holding it. */
    public static void clickText(View root, String text) {
        TextView found = findText(root, text);
        if (found == null) throw new AssertionError("\"" + text + "\" not on screen: " + texts(root));
        View v = found;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView r = findText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** As Android does when an activity started for a result finishes: its result goes to the caller. */
    public static void returnResult(Activity caller, Activity finished) {
        if (!finished.isFinishing()) throw new AssertionError(finished + " not finishing");
        shadowOf(caller).receiveResult(new Intent(caller, finished.getClass()),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** A PNG of the activity with its showing dialogs on top (needs @GraphicsMode(NATIVE) on the test). */
    public static void screenshot(Activity a, File out) throws IOException {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // the first frame starts the drawables' transitions (Glide's cross-fade); the one after them shows them done
        root.draw(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bitmap.eraseColor(Color.TRANSPARENT);
        root.draw(canvas);
        for (Dialog d : shownDialogs()) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            canvas.save();
            canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File dir = out.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    /**
     * A new process's IM service: the IM stand-in (com.tencent.imsdk.v2.V2TIMStore, kept for the process)
     * is read again from the seed on its next use, with nobody logged in.
     */
    public static void resetIm() {
        try {
            Field f = Class.forName("com.tencent.imsdk.v2.V2TIMStore").getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The top activity is left for another app's screen (the system settings) and shown again. */
    public void leaveAndReturn() {
        ActivityController<? extends Activity> c = top();
        if (c != null) c.pause().stop().restart().resume();
    }

    private void say(String s) {
        if (log != null) log.println("[harness] " + s);
    }
}
