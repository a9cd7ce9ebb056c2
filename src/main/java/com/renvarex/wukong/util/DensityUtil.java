package com.renvarex.wukong.util;

import android.content.res.Resources;

public final class DensityUtil {
    public static final DensityUtil INSTANCE = new DensityUtil();
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    public final int dp2px(int dpValue) {
        // Adding 0.5 rounds to the nearest pixel. For example, density 2.75 and 10 dp give 28 px.
        return (int) (density * dpValue + 0.5f);
    }
}
