/*
 * Shows text that is clipped to a set number of lines, with a toggle label beneath it when the
 * text runs longer. The two child views are found in onFinishInflate, so bindText, setText and
 * onMeasure need the inflated layout to hold both ids. Text changes and label clicks set
 * needsRemeasure and request layout. The next onMeasure then measures the full text, decides
 * whether to clip it and show the label, and posts a task that records height figures after
 * layout.
 */
package com.renvarex.wukong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvarex.wukong.R;

public class ExpandableTextView extends LinearLayout {
    public TextView contentText;
    public TextView expandButton;
    /**
     * Line limit read from the maxExpandLines attribute, defaulting to 10; text with no more lines
     * than this is never clipped.
     */
    public int maxExpandLines = 0;
    public boolean needsRemeasure = false;
    /**
     * When true, onMeasure clips long text to maxExpandLines and shows the label; when false the
     * full text stays and the label is hidden.
     */
    public boolean expanded = true;
    /**
     * Returned from onInterceptTouchEvent; while false, touches reach the children, including the
     * label's click.
     */
    public boolean interceptTouch = false;
    public int extraHeight;
    public int fullHeight;

    public ExpandStateListener listener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    // 获取textView的高度
    public final int getTextHeight(TextView textView) {
        // Bottom of the last line plus the top and bottom compound padding; getLayout() is null
        // until the text has been laid out, so call this only after a measure pass.
        return textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingBottom() + textView.getCompoundPaddingTop();
    }

    public final void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextViewAttr);
        maxExpandLines = a.getInteger(R.styleable.ExpandableTextViewAttr_maxExpandLines, 10);
        a.getInteger(R.styleable.ExpandableTextViewAttr_animDuration, 500);
        a.recycle();

    }

    public void bindText(String text, boolean isExpand) {
        // State and label are set before setText so the remeasure it triggers uses this state.
        this.expanded = isExpand;
        if (isExpand) {
            expandButton.setVisibility(VISIBLE);
            expandButton.setText("展开全文");
        } else {
            expandButton.setVisibility(GONE);
            expandButton.setText("收起");
        }
        clearAnimation();
        setText(text);
        // Drops any fixed height so the view is sized from its content again; layout params must
        // already exist, so the view must be attached to a parent.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentText = (TextView) findViewById(R.id.tv_content);
        expandButton = (TextView) findViewById(R.id.tv_expand_status);


        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state, updates the label and tells the listener, then forces the full
                // measure path in onMeasure.
                expanded = !expanded;
                if (expanded) {
                    expandButton.setText("展开全文");
                    expandButton.setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onExpandStateChanged(true);
                    }
                } else {
                    expandButton.setText("收起");
                    expandButton.setVisibility(GONE);
                    if (listener != null) {
                        listener.onExpandStateChanged(false);
                    }
                }
                needsRemeasure = true;
                requestLayout();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getVisibility() == GONE || !needsRemeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsRemeasure = false;
        // Hides the label and lifts the line limit so getLineCount below reports the text's true
        // length.
        expandButton.setVisibility(GONE);
        contentText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example with a limit of 10: 8 lines returns here with the full text and no label; 14
        // lines goes on and is clipped to 10 when the flag is true.
        if (contentText.getLineCount() <= maxExpandLines) {
            return;
        }
        getTextHeight(contentText);

        if (expanded) {
            contentText.setMaxLines(maxExpandLines);
            expandButton.setVisibility(VISIBLE);
        } else {
            expandButton.setVisibility(GONE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expanded) {
            // Posted so getHeight reflects the finished layout rather than this measure pass.
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    // 整体高度与正文高度之差
                    extraHeight = getHeight() - contentText.getHeight();
                    // 整体的测量高度
                    fullHeight = getMeasuredHeight();
                }
            });

        }
    }

    public void setListener(ExpandStateListener listener) {
        this.listener = listener;
    }

    public interface ExpandStateListener {
        void onExpandStateChanged(boolean isExpanded);
    }

    public void setMaxExpandLine(int lineNum) {
        maxExpandLines = lineNum;
    }

    public void setText(String s) {
        needsRemeasure = true;
        contentText.setText(s);
    }

    public void setVisible(boolean b) {
        if (b) {
            expandButton.setVisibility(VISIBLE);
        } else {
            expandButton.setVisibility(GONE);
        }
    }
}
