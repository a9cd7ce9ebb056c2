// Stand-in for XPopup 2.x (not served): a popup that opens full width just below its anchor (atView) and
// dims only the screen below the anchor.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.AttachPopupView;

public class PartShadowPopupView extends AttachPopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void doAttach() {
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        int[] own = new int[2];
        getLocationOnScreen(own);
        int anchorBottom;
        View atView = popupInfo.getAtView();
        if (atView != null) {
            int[] location = new int[2];
            atView.getLocationOnScreen(location);
            anchorBottom = location[1] - own[1] + atView.getMeasuredHeight();
        } else {
            anchorBottom = (int) popupInfo.touchPoint.y - own[1];
        }
        anchorBottom = Math.max(0, anchorBottom);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        params.leftMargin = 0;
        params.topMargin = anchorBottom;
        content.setLayoutParams(params);
        Drawable shadow = getBackground();
        if (shadow != null && !(shadow instanceof InsetDrawable)) {
            setBackground(new InsetDrawable(shadow, 0, anchorBottom, 0, 0));
        }
    }
}
