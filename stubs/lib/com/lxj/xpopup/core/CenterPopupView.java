// Stand-in for XPopup 2.x (not served): a popup whose getImplLayoutId() content sits in the middle of the
// screen (at most 86% of the screen wide).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {

    protected FrameLayout centerPopupContainer;

    public CenterPopupView(Context context) {
        super(context);
    }

    /**
     * This stub returns 0 and builds the container in code in buildContent, unlike XPopup, which
     * returns its own centre-popup layout resource that holds that container.
     */
    @Override
    protected int getPopupLayoutId() {
        return 0;
    }

    @Override
    void buildContent() {
        centerPopupContainer = new FrameLayout(getContext());
        addView(centerPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, true);
        }
    }

    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.86f);
    }

    @Override
    protected void initPopupContent() {
        int maxWidth = getMaxWidth();
        LayoutParams params = (LayoutParams) centerPopupContainer.getLayoutParams();
        if (maxWidth > 0 && params.width == LayoutParams.WRAP_CONTENT && childFillsWidth()) {
            // a match_parent content fills the allowed width rather than the whole screen
            params.width = maxWidth;
            centerPopupContainer.setLayoutParams(params);
        }
        XPopupUtils.applyPopupSize(centerPopupContainer, maxWidth, getMaxHeight(), null);
    }

    private boolean childFillsWidth() {
        if (centerPopupContainer.getChildCount() == 0) {
            return false;
        }
        ViewGroup.LayoutParams child = centerPopupContainer.getChildAt(0).getLayoutParams();
        return child != null && child.width == ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
