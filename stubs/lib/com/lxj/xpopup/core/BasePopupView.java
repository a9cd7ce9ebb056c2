// Stand-in for XPopup 2.x (not served): a popup shown in a full-screen transparent Dialog. show() inflates
// getPopupLayoutId() (subclasses wrap getImplLayoutId() in a container built in code), calls
// initPopupContent() and onCreate() once, dims the rest of the screen and animates the content in;
// dismiss() animates it out, closes the Dialog and calls onDestroy(). A tap outside the content or the back
// key dismisses it unless the Builder turned that off.
package com.lxj.xpopup.core;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScrollScaleAnimator;
import com.lxj.xpopup.animator.TranslateAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private boolean created;
    private boolean showing;
    private boolean dismissing;
    private boolean downInside;
    private ColorDrawable shadow;
    private PopupAnimator contentAnimator;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout that fills this popup. */
    protected abstract int getPopupLayoutId();

    /** The content layout of the built-in popup kinds (centre, bottom, attached, full screen). */
    protected int getImplLayoutId() {
        return 0;
    }

    /** 0 = no cap. */
    protected int getMaxWidth() {
        return 0;
    }

    /** 0 = no cap. */
    protected int getMaxHeight() {
        return 0;
    }

    /** The view that holds the popup's content (what animates, and what "outside" is measured against). */
    public View getPopupContentView() {
        return getChildAt(0);
    }

    /** Inflates the content; built-in kinds add their container here. */
    void buildContent() {
        int layoutId = getPopupLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }
    }

    /** Lays the content out once it is on screen; runs before onCreate(). */
    protected void initPopupContent() {
    }

    /** Runs once after the content is inflated and attached. */
    protected void onCreate() {
    }

    /** Runs after the popup was dismissed. */
    protected void onDestroy() {
    }

    /** The animator used when the Builder gave neither popupAnimation nor customAnimator. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        showing = true;
        dismissing = false;
        if (!created) {
            buildContent();
        }
        dialog = new Dialog(hostContext(), android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                if (!Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed)) {
                    BasePopupView.this.dismiss();
                }
            }
        };
        dialog.setCancelable(false);
        detach(this);
        dialog.setContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
        }
        animateShow();
        return this;
    }

    public void dismiss() {
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        if (shadow != null) {
            ValueAnimator fade = ValueAnimator.ofInt(shadow.getAlpha(), 0);
            fade.addUpdateListener(a -> shadow.setAlpha((Integer) a.getAnimatedValue()));
            fade.setDuration(XPopup.getAnimationDuration());
            fade.start();
        }
        if (contentAnimator != null && contentAnimator.targetView != null) {
            contentAnimator.animateDismiss();
        }
        handler.postDelayed(this::finishDismiss, XPopup.getAnimationDuration());
    }

    private void finishDismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        dismissing = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        detach(this);
        created = false;
        onDestroy();
        removeAllViews();
    }

    private void animateShow() {
        if (!Boolean.FALSE.equals(popupInfo.hasShadowBg)) {
            shadow = new ColorDrawable(SHADOW_COLOR);
            shadow.setAlpha(0);
            setBackground(shadow);
            ValueAnimator fade = ValueAnimator.ofInt(0, 255);
            fade.addUpdateListener(a -> shadow.setAlpha((Integer) a.getAnimatedValue()));
            fade.setDuration(XPopup.getAnimationDuration());
            fade.start();
        } else {
            shadow = null;
            setBackground(null);
        }
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        // Only TranslateAlphaFromBottom and ScrollAlphaFromBottom are honoured here. Any other
        // PopupAnimation value falls to getPopupAnimator() and then to a plain fade, whereas the
        // library has an animator for each value.
        if (popupInfo.customAnimator != null) {
            contentAnimator = popupInfo.customAnimator;
        } else if (popupInfo.popupAnimation == PopupAnimation.TranslateAlphaFromBottom) {
            contentAnimator = new TranslateAlphaAnimator(content, popupInfo.popupAnimation);
        } else if (popupInfo.popupAnimation == PopupAnimation.ScrollAlphaFromBottom) {
            contentAnimator = new ScrollScaleAnimator(content, popupInfo.popupAnimation);
        } else {
            contentAnimator = getPopupAnimator();
        }
        if (contentAnimator == null) {
            content.setAlpha(0f);
            content.animate().alpha(1f).setDuration(XPopup.getAnimationDuration()).start();
            contentAnimator = new FadeAnimator(content);
            return;
        }
        contentAnimator.targetView = content;
        contentAnimator.initAnimator();
        contentAnimator.animateShow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downInside = isInsideContent(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (popupInfo != null && !downInside && !isInsideContent(event.getX(), event.getY())
                        && !Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) {
                    dismiss();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isInsideContent(float x, float y) {
        View content = getPopupContentView();
        if (content == null) {
            return false;
        }
        float left = content.getLeft() + content.getTranslationX();
        float top = content.getTop() + content.getTranslationY();
        return x >= left && x < left + content.getWidth() && y >= top && y < top + content.getHeight();
    }

    private Context hostContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return getContext();
    }

    static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** The plain fade used when no other animation applies. */
    private static final class FadeAnimator extends PopupAnimator {
        FadeAnimator(View target) {
            super(target, null);
        }

        @Override
        public void initAnimator() {
            targetView.setAlpha(0f);
        }

        @Override
        public void animateShow() {
            targetView.animate().alpha(1f).setDuration(XPopup.getAnimationDuration()).start();
        }

        @Override
        public void animateDismiss() {
            targetView.animate().alpha(0f).setDuration(XPopup.getAnimationDuration()).start();
        }
    }
}
