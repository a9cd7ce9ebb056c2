package com.renvarex.wukong;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.renvarex.wukong.mvp.bean.GlobalConfigBean;
import com.renvarex.wukong.util.ActivityStack;
import com.renvarex.wukong.util.DisplayHelper;
import com.renvarex.wukong.util.WKSSOUtil;
import com.renvarex.wukong.util.rn.ReactBundleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. It keeps the one instance and its context for the rest of the app, tracks the
 * started activities on ActivityStack, restores the saved login and holds what the app caches in
 * memory: the global config, the default images and the H5 addresses.
 */
public class WuKongApplication extends Application {

    public static WuKongApplication instance;
    public static Context context;

    private GlobalConfigBean globalConfig;
    private Bitmap avatarBitmap;
    private Bitmap defaultProductBitmap;
    private List<String> channelIdList = new ArrayList<>();
    private String webMemberUrl;
    private String webLevelMemberUrl;
    private String h5BaseUrl;

    public static WuKongApplication getInstance() {
        return instance;
    }

    public static WuKongApplication instance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Java-style access that some Kotlin callers write as WuKongApplication.Companion.
     */
    public static final class Companion {
        public static WuKongApplication getInstance() {
            return instance;
        }

        public static Context getContext() {
            return context;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        DisplayHelper.INSTANCE.init(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        WKSSOUtil.INSTANCE.restoreSession();
        Utils.init(this);
        ReactBundleManager.INSTANCE.init(this);
    }

    public GlobalConfigBean getGlobalConfig() {
        return globalConfig;
    }

    public GlobalConfigBean getCurrentSystemConfig() {
        return getGlobalConfig();
    }

    public void setGlobalConfig(GlobalConfigBean globalConfig) {
        this.globalConfig = globalConfig;
    }

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        this.avatarBitmap = avatarBitmap;
    }

    /**
     * The default avatar is the one downloaded from the global config.
     */
    public Bitmap getDefaultAvatarBitmap() {
        return avatarBitmap;
    }

    /** The default avatar under the names some screens use. */
    public Bitmap getAvatar() { return avatarBitmap; }

    public Bitmap getDefaultAvatar() { return avatarBitmap; }

    public Bitmap getDefaultBitmap() { return avatarBitmap; }

    /** The default product image, as the placeholder of list images. */
    public Bitmap getPlaceholderBitmap() { return defaultProductBitmap; }

    public static WuKongApplication getAppComponent() { return instance; }

    public Bitmap getDefaultProductBitmap() {
        return defaultProductBitmap;
    }

    public WuKongApplication getApp() { return this; }

    public void saveConfig(GlobalConfigBean config) { setGlobalConfig(config); }

    public void setProductBitmap(Bitmap bitmap) { setDefaultProductBitmap(bitmap); }

    public void setDefaultProductBitmap(Bitmap defaultProductBitmap) {
        this.defaultProductBitmap = defaultProductBitmap;
    }

    public List<String> getChannelIdList() {
        return channelIdList;
    }

    public void setChannelIdList(List<String> channelIdList) {
        this.channelIdList = channelIdList;
    }

    public String getWebMemberUrl() {
        return webMemberUrl;
    }

    public void cacheWebMemberUrl(String url) {
        webMemberUrl = url;
    }

    public String getWebLevelMemberUrl() {
        return webLevelMemberUrl;
    }

    public void cacheWebLevelMemberUrl(String url) {
        webLevelMemberUrl = url;
    }

    /**
     * The H5 base address, set from the member-url answer (setH5BaseUrl).
     */
    public String getH5BaseUrl() {
        return h5BaseUrl;
    }

    public void setH5BaseUrl(String url) {
        h5BaseUrl = url;
    }

    /** The daily sale market id of today's first market, which the home page stores. */
    private int dailySaleId;

    public int getDailySaleId() {
        return dailySaleId;
    }

    public void setDailySaleId(int dailySaleId) {
        this.dailySaleId = dailySaleId;
    }

    private static final class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStack.INSTANCE.push(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStack.INSTANCE.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
