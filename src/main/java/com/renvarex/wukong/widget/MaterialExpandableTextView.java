/*
 * Shows a block of text with a toggle below it inside a vertical LinearLayout, cutting the text to
 * a set number of lines once it passes a line threshold, and animating the layout's height when
 * the toggle is tapped. Attributes are read in the constructor and applied to the two inflated
 * children in onFinishInflate. setText and setTextWithState mark a measure as needed; onMeasure
 * then measures the full text, records fullTextHeight, applies the line limit and records
 * expandedHeight. onClick animates between those two heights and reports the change through an
 * optional SparseBooleanArray and listener. The shared flag expanded is true while the line limit
 * applies.
 */
package com.renvarex.wukong.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.renvarex.wukong.R;

public class MaterialExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int DEFAULT_ANIM_DURATION = 300;
    private static final int DEFAULT_COLLAPSE_LINE = 8;
    private static final int DEFAULT_LINE_COUNT_THRESHOLD = 10;
    /**
     * The full text must have more lines than this before the toggle is shown and the text is cut;
     * text with this many lines or fewer is shown whole with the toggle hidden.
     */
    public int collapseLineThreshold;
    /**
     * Lines kept while expanded is true. With the defaults (8 here, threshold 10), an 11-line text
     * is cut to 8 lines and a 10-line text stays whole.
     */
    public int collapsedMaxLines;
    public int textGravity;
    public TextView contentView;
    /**
     * Starts true, so the first measure of any long text applies the line limit.
     */
    public boolean expanded = true;
    public int animationDuration;
    public float lineSpacingMultiplier;
    public Drawable expandedDrawable;
    public int toggleTextSize;
    public int toggleTextColor;
    public int contentTextSize;
    public int contentTextColor;
    public String expandedText; // 展开文字
    public String collapsedText;
    public OnExpandStateChangeListener expandStateListener;
    public boolean needsMeasure;
    public Drawable collapsedDrawable;
    public TextView toggleView;
    /**
     * Set in onMeasure with no line limit in force; together with extraHeight it is the animation
     * target when expanded turns false.
     */
    public int fullTextHeight; // 全部文本的高度
    /**
     * Height of this layout not taken by contentView, such as the toggle. Animated layout heights
     * minus this value give contentView's maximum height.
     */
    public int extraHeight;
    public boolean animating;
    /**
     * Measured height of the whole layout with the line limit applied and the toggle visible; the
     * animation target when expanded turns true.
     */
    public int expandedHeight;
    public ValueAnimator animator;
    /**
     * When non-null, each click stores the new value of expanded under position.
     */
    public SparseBooleanArray expandStates;
    public int position;
    /**
     * Posted from onMeasure so it runs after the layout pass, when both getHeight values reflect
     * the new measure; inside onMeasure they would still hold the previous layout's sizes.
     */
    public Runnable updateExtraHeightRunnable = new Runnable() {
        @Override
        public void run() {
            extraHeight = getHeight() - contentView.getHeight();
        }
    };

    /**
     * Only this XML constructor exists; initAttributes inflates the children and reads the styled
     * attributes.
     */
    public MaterialExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Uses the theme-aware getDrawable overload on API 21 and later, and the older one-argument
     * form below that.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable loadDrawable(final Context context, final int resId) {

        final Resources resources = context.getResources();

        if (isLollipopOrLater()) {
            return resources.getDrawable(resId, context.getTheme());
        } else {
            return resources.getDrawable(resId);
        }
    }

    /**
     * The top of the line just past the last one equals the total height of all laid-out lines,
     * and compound paddings add padding and any compound drawables. Example: 12 lines of 40 px
     * with paddings of 8 and 8 give 480+16=496. The TextView must already have a layout, so this
     * is called only after super.onMeasure.
     */
    public static int calculateTextHeight(TextView textView) {
        final Layout layout = textView.getLayout();
        return (layout.getLineTop(textView.getLineCount()) + (textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom()));
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Runs after construction, so the attribute fields read in initAttributes are already set when
     * initViews applies them.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * textGravity values 0, 1 and 2 place the toggle at start, centre and end; any other value
     * leaves the gravity unset. The toggle's label and right-hand drawable follow expanded, and
     * padding of 10 px separates them.
     */
    public final void initViews() {
        contentView = findViewById(R.id.expandable_text);
        contentView.setTextColor(contentTextColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        contentView.setLineSpacing(0, lineSpacingMultiplier);
        toggleView = findViewById(R.id.expand_collapse_icon);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toggleTextSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (textGravity == 0) {
            layoutParams.gravity = GravityCompat.START;
        } else if (textGravity == 1) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else if (textGravity == 2) {
            layoutParams.gravity = GravityCompat.END;
        }
        toggleView.setLayoutParams(layoutParams);
        toggleView.setText(expanded ? expandedText : collapsedText);
        toggleView.setTextColor(toggleTextColor);
        toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, expanded ? expandedDrawable : collapsedDrawable, null);
        toggleView.setCompoundDrawablePadding(10);
        toggleView.setOnClickListener(this);
    }

    public CharSequence getText() {
        // Returns an empty string until initViews has found the content view.
        if (contentView == null) {
            return "";
        } else {
            return contentView.getText();
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.expandabletextview, this, true);
        setOrientation(LinearLayout.VERTICAL);
        // Starts GONE so an empty widget takes no space; onMeasure skips its measuring pass while
        // the view is GONE.
        setVisibility(View.GONE);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaterialExpandableTextView);
        collapsedMaxLines = typedArray.getInt(R.styleable.MaterialExpandableTextView_maxCollapsedLines, DEFAULT_COLLAPSE_LINE);
        collapseLineThreshold = typedArray.getInt(R.styleable.MaterialExpandableTextView_expandLineThreshold, DEFAULT_LINE_COUNT_THRESHOLD);
        animationDuration = typedArray.getInt(R.styleable.MaterialExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
        contentTextSize = typedArray.getDimensionPixelSize(R.styleable.MaterialExpandableTextView_contentTextSize, 16);
        toggleTextSize = typedArray.getDimensionPixelSize(R.styleable.MaterialExpandableTextView_expandToggleTextSize, 16);
        lineSpacingMultiplier = typedArray.getFloat(R.styleable.MaterialExpandableTextView_contentLineSpacingMultiplier, 1.0f);
        contentTextColor = typedArray.getColor(R.styleable.MaterialExpandableTextView_contentTextColor, Color.BLACK);
        expandedDrawable = typedArray.getDrawable(R.styleable.MaterialExpandableTextView_expandedDrawable);
        collapsedDrawable = typedArray.getDrawable(R.styleable.MaterialExpandableTextView_collapsedDrawable);
        textGravity = typedArray.getInt(R.styleable.MaterialExpandableTextView_alignToggle, 0);
        expandedText = typedArray.getString(R.styleable.MaterialExpandableTextView_expandedText);
        collapsedText = typedArray.getString(R.styleable.MaterialExpandableTextView_collapsedText);
        toggleTextColor = typedArray.getColor(R.styleable.MaterialExpandableTextView_expandToggleTextColor, Color.BLACK);
        // Missing drawables and strings fall back to app resources. Sizes default to 16 px and
        // colours to black.
        if (expandedDrawable == null) {
            expandedDrawable = loadDrawable(getContext(), R.drawable.ic_expand_more);
        }
        if (collapsedDrawable == null) {
            collapsedDrawable = loadDrawable(getContext(), R.drawable.ic_expand_less);
        }
        if (expandedText == null) {
            expandedText = getContext().getString(R.string.expand_text);
        }
        if (collapsedText == null) {
            collapsedText = getContext().getString(R.string.collapse_text);
        }
        typedArray.recycle();
    }

    /**
     * 设置文字，并且标示该文字是否已经折叠过
     *
     * @param text
     * @param state
     */
    public void setTextWithState(CharSequence text, boolean state) {
        // Restores a saved state before the text is set, so the next measure applies or skips the
        // line limit to match. The label and drawable are updated here because setText leaves them
        // alone.
        expanded = state;
        toggleView.setText(expanded ? expandedText : collapsedText);
        toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, expanded ? expandedDrawable : collapsedDrawable, null);
        setText(text);
    }

    @Override
    public void onClick(View v) {
        // A hidden toggle means the text is under the threshold, so there is nothing to animate.
        if (toggleView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (null != animator && animator.isStarted()) {
            // Ending a running animation jumps it to its end value and runs its end listener
            // before the flag flips.
            animator.end();
        }
        expanded = !expanded;
        toggleView.setText(expanded ? expandedText : collapsedText);
        toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, expanded ? expandedDrawable : collapsedDrawable, null);
        if (null != expandStates) {
            expandStates.put(position, expanded);
        }
        // Makes onInterceptTouchEvent take every touch until the animation ends.
        animating = true;
        if (expanded) {
            animator = ValueAnimator.ofInt(getHeight(), expandedHeight);
        } else {
            // Example: fullTextHeight 800 and extraHeight 60 give a target of 800+60=860.
            animator = ValueAnimator.ofInt(getHeight(), fullTextHeight + extraHeight);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                // The text's height cap follows the animated layout height, so the text grows and
                // shrinks with the layout. Example: value 500 with extraHeight 60 caps the text at
                // 440 px.
                contentView.setMaxHeight(value - extraHeight);
                // Fixes the layout height directly; setText later puts it back to WRAP_CONTENT.
                getLayoutParams().height = value;
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                if (expanded) {
                    // The line limit is reapplied only at the end of shrinking, so the final text
                    // is cut at a line boundary rather than at a pixel height.
                    contentView.setMaxLines(collapsedMaxLines);
                }
                if (null != expandStateListener) {
                    // The listener receives !expanded, the opposite of the field, and only after
                    // the animation has finished.
                    expandStateListener.onExpandStateChanged(MaterialExpandableTextView.this, !expanded);
                }
            }
        });
        animator.setDuration(animationDuration);
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        // Ending the animation here runs its end listener, which resets animating and the line
        // limit before the view leaves the window.
        if (null != animator && animator.isStarted()) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While animating, children including the toggle receive no touches, so a second tap
        // cannot reach the toggle mid-animation.
        return animating;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The two-pass measure runs once per setText, because needsMeasure is cleared first, and
        // only while the view is not GONE.
        if (needsMeasure && getVisibility() != View.GONE) {
            needsMeasure = false;
            // Hiding the toggle and lifting the line limit lets the first pass count every line
            // without the toggle's height.
            toggleView.setVisibility(View.GONE);
            contentView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int lineCount = contentView.getLineCount();
            // Short text returns after one pass with the toggle still GONE; super.onMeasure has
            // already set the measured size.
            if (lineCount <= collapseLineThreshold) {
                return;
            }
            fullTextHeight = calculateTextHeight(contentView);
            if (expanded) {
                // With expanded false, as restored through setTextWithState, the text stays full
                // length while the toggle is shown.
                contentView.setMaxLines(collapsedMaxLines);
            }
            toggleView.setVisibility(View.VISIBLE);
            // Example: threshold 10 and limit 8 with a 14-line text. The first pass counts 14 > 10
            // and records the full height; this second pass, with 8 lines and a visible toggle,
            // gives expandedHeight.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (expanded) {
                contentView.post(updateExtraHeightRunnable);
                expandedHeight = getMeasuredHeight();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.expandStateListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        if (orientation == LinearLayout.HORIZONTAL) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public void setText(CharSequence text) {
        // Empty or null text hides the whole layout. needsMeasure stays true until a measure runs
        // while the view is visible.
        needsMeasure = true;
        contentView.setText(text);
        final boolean noText = TextUtils.isEmpty(text);
        setVisibility(noText ? View.GONE : View.VISIBLE);
        if (getVisibility() == View.VISIBLE) {
            // 重新设置LayoutParams
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            requestLayout();
        }
        // text中有ClickableSpan，手动分发其点击
        contentView.setOnTouchListener(spanTouchListener);
    }

    /**
     * isExpanded is given !expanded, the opposite of the view's field.
     */
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(MaterialExpandableTextView textView, boolean isExpanded);
    }

    /**
     * Only a SpannedString is checked. On ACTION_UP the touch point is moved into layout
     * coordinates by removing padding and adding scroll, and the first ClickableSpan at that
     * character offset is clicked. Every event returns true except when getSpans returns null, so
     * the TextView's own touch handling does not run while this listener is set.
     */
    public View.OnTouchListener spanTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            TextView textView = (TextView) v;
            CharSequence text = textView.getText();
            if (text instanceof SpannedString) {
                if (action == MotionEvent.ACTION_UP) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    x -= textView.getTotalPaddingLeft();
                    y -= textView.getTotalPaddingTop();

                    x += textView.getScrollX();
                    y += textView.getScrollY();

                    Layout layout = textView.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    SpannedString spannedString = (SpannedString) text;
                    ClickableSpan[] links = spannedString.getSpans(off, off, ClickableSpan.class);
                    if (links == null) {
                        return false;
                    }
                    if (links.length != 0) {
                        links[0].onClick(textView);
                    }
                }
            }
            return true;
        }
    };
}
