/*
 * Maps a share position to an analytics event name and sends it through MobclickAgent, with the
 * share type as its only "type" attribute.
 */
package com.renvarex.wukong.util;

import com.renvarex.wukong.WuKongApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * <p>文件描述：分享统计<p>
 */
public final class ShareStatistics {

    public static final ShareStatistics INSTANCE = new ShareStatistics();

    public final void onShareEvent(int type, int position) {
        String event;
        // Only positions 1 to 5 have names. Any other position leaves the name empty, and nothing
        // is sent.
        switch (position) {
            default: {
                event = "";
            } break;

            case 1: {
                event = "goods_share";
            } break;

            case 2: {
                event = "special_market_goods_share";
            } break;

            case 3: {
                event = "super_market_goods_share";
            } break;

            case 4: {
                event = "home_goods_share";
            } break;

            case 5: {
                event = "more_products_share";
            } break;
        }
        if (event.length() > 0) {
            // A type of -1 also suppresses the event. For example, position 4 with type 2 sends
            // home_goods_share with type "2".
            if (type == -1) return;
            Map<String, String> map = MapsKt.mapOf(TuplesKt.to("type", String.valueOf(type)));
            MobclickAgent.onEvent(WuKongApplication.Companion.getContext(), event, map);
        }
    }
}
