// Stand-in for XPopup 2.x (not served): the options XPopup.Builder collects for one popup.
package com.lxj.xpopup.core;

import android.graphics.PointF;
import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {

    private View atView;
    /** Where the watched view was last touched (screen coordinates); used when there is no atView. */
    public PointF touchPoint;
    public int offsetX;
    public int offsetY;
    public Boolean hasShadowBg = true;
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public boolean isCenterHorizontal = false;
    public PopupAnimation popupAnimation;
    public PopupAnimator customAnimator;
    public PopupPosition popupPosition;

    public View getAtView() {
        return atView;
    }

    public void setAtView(View atView) {
        this.atView = atView;
    }
}
