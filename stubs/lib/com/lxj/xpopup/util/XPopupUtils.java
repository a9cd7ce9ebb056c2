// Stand-in for XPopup 2.x (not served): size helpers of the popups.
package com.lxj.xpopup.util;

import android.content.Context;
import android.view.ViewGroup;

public class XPopupUtils {

    private XPopupUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Once the content is laid out, caps its width / height at maxWidth / maxHeight (0 = no cap), then runs
     * afterApplySize after the next layout.
     */
    public static void applyPopupSize(final ViewGroup content, final int maxWidth, final int maxHeight,
                                      final Runnable afterApplySize) {
        content.post(() -> {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            boolean changed = false;
            if (maxWidth > 0 && content.getMeasuredWidth() > maxWidth) {
                params.width = maxWidth;
                changed = true;
            }
            if (maxHeight > 0 && content.getMeasuredHeight() > maxHeight) {
                params.height = maxHeight;
                changed = true;
            }
            if (changed) {
                content.setLayoutParams(params);
            }
            if (afterApplySize != null) {
                content.post(afterApplySize);
            }
        });
    }
}
