// Stand-in for XPopup 2.x (not served): a popup whose getImplLayoutId() content opens next to an anchor (the
// Builder's atView, or the last touch point of its watchView): below it, or above it when there is no room
// below or popupPosition is Top.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.util.XPopupUtils;

public class AttachPopupView extends BasePopupView {

    /** Gap between the anchor and the popup. */
    protected int defaultOffsetY = 0;
    protected int defaultOffsetX = 0;
    protected FrameLayout attachPopupContainer;

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupLayoutId() {
        return 0;
    }

    @Override
    void buildContent() {
        attachPopupContainer = new FrameLayout(getContext());
        addView(attachPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), attachPopupContainer, true);
        }
    }

    @Override
    protected void initPopupContent() {
        if (popupInfo.getAtView() == null && popupInfo.touchPoint == null) {
            throw new IllegalArgumentException("atView() or touchPoint must not be null for AttachPopupView ！");
        }
        defaultOffsetY = popupInfo.offsetY == 0 ? XPopupUtils.dp2px(getContext(), 4) : popupInfo.offsetY;
        defaultOffsetX = popupInfo.offsetX == 0 ? XPopupUtils.dp2px(getContext(), 0) : popupInfo.offsetX;
        XPopupUtils.applyPopupSize((ViewGroup) getPopupContentView(), getMaxWidth(), getMaxHeight(), this::doAttach);
    }

    /** The anchor's bounds in this popup's coordinates. */
    Rect anchorRect() {
        int[] own = new int[2];
        getLocationOnScreen(own);
        View atView = popupInfo.getAtView();
        if (atView != null) {
            int[] location = new int[2];
            atView.getLocationOnScreen(location);
            int left = location[0] - own[0];
            int top = location[1] - own[1];
            return new Rect(left, top, left + atView.getMeasuredWidth(), top + atView.getMeasuredHeight());
        }
        int x = (int) popupInfo.touchPoint.x - own[0];
        int y = (int) popupInfo.touchPoint.y - own[1];
        return new Rect(x, y, x, y);
    }

    /** Places the content next to the anchor. */
    protected void doAttach() {
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        Rect anchor = anchorRect();
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        boolean up;
        if (popupInfo.popupPosition == PopupPosition.Top) {
            up = true;
        } else if (popupInfo.popupPosition == PopupPosition.Bottom) {
            up = false;
        } else {
            up = anchor.bottom + defaultOffsetY + height > getHeight() && anchor.top - defaultOffsetY - height >= 0;
        }
        int top = up ? anchor.top - defaultOffsetY - height : anchor.bottom + defaultOffsetY;
        int left = popupInfo.isCenterHorizontal
                ? anchor.centerX() - width / 2 : anchor.left + defaultOffsetX;
        left = Math.max(0, Math.min(left, getWidth() - width));
        // The content is placed with layout margins, not with translationX/Y as in the library.
        // top is clamped at 0 and left to 0..width-popupWidth: a 300px popup on a 1080px screen
        // anchored at x=900 gets left 780.
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = left;
        params.topMargin = Math.max(0, top);
        content.setLayoutParams(params);
    }
}
