// Stand-in for ExpansionPanel (com.github.florent37.expansionpanel, not served): a container whose content
// is shown (expanded) or folded to zero height (collapsed); starts collapsed unless the layout attribute
// expansion_expanded is true. HelpAdapter hands it to the project's expansion.ExpansionController, which
// drives it through expand/collapse/toggle and listens through addListener.
package com.github.florent37.expansionpanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends FrameLayout {
    private final List<Listener> listeners = new ArrayList<>();
    private boolean expanded;
    private ValueAnimator animator;

    public ExpansionLayout(Context context) {
        this(context, null);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("expansion_expanded".equals(attrs.getAttributeName(i))) {
                    expanded = attrs.getAttributeBooleanValue(i, false);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (animator == null && !expanded) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle(boolean animated) {
        if (expanded) {
            collapse(animated);
        } else {
            expand(animated);
        }
    }

    public void expand(boolean animated) {
        setExpanded(true, animated);
    }

    public void collapse(boolean animated) {
        setExpanded(false, animated);
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void setExpanded(boolean expand, boolean animated) {
        if (expanded == expand) {
            return;
        }
        expanded = expand;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (animated && getWidth() > 0) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int full = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                full = Math.max(full, child.getMeasuredHeight());
            }
            final ValueAnimator running = expand ? ValueAnimator.ofInt(getHeight(), full)
                    : ValueAnimator.ofInt(getHeight(), 0);
            running.setDuration(200);
            running.addUpdateListener(a -> {
                getLayoutParams().height = (Integer) a.getAnimatedValue();
                requestLayout();
                if (a.getAnimatedFraction() >= 1f && animator == running) {
                    animator = null;
                    getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    requestLayout();
                }
            });
            animator = running;
            running.start();
        } else {
            requestLayout();
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onExpansionChanged(this, expand);
        }
    }

    public interface Listener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }
}
