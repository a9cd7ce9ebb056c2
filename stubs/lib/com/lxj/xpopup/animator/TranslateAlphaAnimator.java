// Stand-in for XPopup 2.x (not served): slides the content in from an edge while fading it in (used for
// PopupAnimation.TranslateAlphaFromBottom and by bottom popups).
package com.lxj.xpopup.animator;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

public class TranslateAlphaAnimator extends PopupAnimator {

    public TranslateAlphaAnimator(View target, PopupAnimation popupAnimation) {
        super(target, popupAnimation);
    }

    /**
     * Content always slides up from below, whatever popupAnimation says, unlike the library's
     * slides from each edge; an unmeasured view (height 0) moves a third of the screen height.
     */
    private float hiddenOffset() {
        int height = targetView.getHeight();
        if (height == 0) {
            height = targetView.getResources().getDisplayMetrics().heightPixels / 3;
        }
        return height;
    }

    @Override
    public void initAnimator() {
        targetView.setAlpha(0f);
        targetView.setTranslationY(hiddenOffset());
    }

    @Override
    public void animateShow() {
        targetView.post(() -> {
            targetView.setTranslationY(hiddenOffset());
            targetView.animate().alpha(1f).translationY(0f)
                    .setDuration(XPopup.getAnimationDuration())
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        });
    }

    @Override
    public void animateDismiss() {
        targetView.animate().alpha(0f).translationY(hiddenOffset())
                .setDuration(XPopup.getAnimationDuration())
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
