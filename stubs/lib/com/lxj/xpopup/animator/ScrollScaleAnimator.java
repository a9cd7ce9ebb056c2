// Stand-in for XPopup 2.x (not served): unrolls the content from one edge (scaling from that edge) with a fade.
package com.lxj.xpopup.animator;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

public class ScrollScaleAnimator extends PopupAnimator {

    public ScrollScaleAnimator(View target, PopupAnimation popupAnimation) {
        super(target, popupAnimation);
    }

    /**
     * Only ScrollAlphaFromBottom pivots at the bottom edge; every other value grows from the top
     * centre, whereas the library picks the pivot from each value's edge.
     */
    private void applyPivot() {
        targetView.setPivotX(targetView.getWidth() / 2f);
        targetView.setPivotY(popupAnimation == PopupAnimation.ScrollAlphaFromBottom ? targetView.getHeight() : 0f);
    }

    @Override
    public void initAnimator() {
        targetView.setAlpha(0f);
        targetView.setScaleX(0f);
        targetView.setScaleY(0f);
        targetView.post(this::applyPivot);
    }

    @Override
    public void animateShow() {
        targetView.post(() -> {
            applyPivot();
            targetView.animate().alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(XPopup.getAnimationDuration())
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        });
    }

    @Override
    public void animateDismiss() {
        applyPivot();
        targetView.animate().alpha(0f).scaleX(0f).scaleY(0f)
                .setDuration(XPopup.getAnimationDuration())
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
