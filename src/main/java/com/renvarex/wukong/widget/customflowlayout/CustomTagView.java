package com.renvarex.wukong.widget.customflowlayout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Wraps one tag view of a {@link CustomTagFlowLayout} and keeps its state:
 * 1 selected, 2 selectable, 3 not selectable.
 */
public class CustomTagView extends FrameLayout {

    public static final int STATE_CHECKED = 1;
    public static final int STATE_NORMAL = 2;
    public static final int STATE_DISABLED = 3;

    private int isChecked = STATE_NORMAL;

    public CustomTagView(Context context) {
        super(context);
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getIsChecked() {
        return isChecked;
    }
}
