/*
 * Draws a scroll indicator for a RecyclerView along one axis: a track filling the view and a thumb
 * sized and placed from the list's scroll extent, offset and range. setRecyclerView registers a
 * scroll listener and a global-layout listener, and both call updateState. updateState stores
 * thumbRatio, scrollOffsetRatio and scrollState and schedules a redraw. onDraw then turns those
 * values into thumb bounds using the size saved in onMeasure. Drawables given as attributes win;
 * otherwise rounded GradientDrawable shapes in the attribute colours are drawn.
 */
package com.renvarex.wukong.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.renvarex.wukong.R;

public class RecyclerViewScrollBar extends View {
    public Drawable trackDrawable;
    public Drawable thumbDrawable;
    public GradientDrawable trackShape;
    public GradientDrawable thumbShape;
    public float cornerRadius;
    // 0 为水平，1 为竖直
    public int orientation;
    public int trackColor;
    public int thumbColor;
    public int viewWidth;
    public int viewHeight;
    public RecyclerView recyclerView;
    public Rect trackBounds = new Rect();
    public Rect thumbBounds = new Rect();
    /**
     * Visible extent divided by total range; the last value is kept whenever either of them is 0.
     */
    public float thumbRatio = 0;
    public float scrollOffsetRatio = 0;
    /**
     * 1 at the start (offset 0), 2 at the end (offset equals range minus extent), 3 in between.
     * Drawing pins the thumb to the start or end edge in states 1 and 2.
     */
    public int scrollState = 1;
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            updateState();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateState();
            // onScrolled also redraws at once, in addition to the redraw that updateState posts.
            postInvalidate();
        }
    };
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Layout changes can alter the extent and range without any scroll, so state is
            // recomputed here too.
            updateState();
        }
    };

    public RecyclerViewScrollBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("Recycle")
    public RecyclerViewScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every colour defaults to transparent and the corner radius to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewScrollBar);
        trackDrawable = a.getDrawable(R.styleable.RecyclerViewScrollBar_trackDrawable);
        thumbDrawable = a.getDrawable(R.styleable.RecyclerViewScrollBar_thumbDrawable);
        cornerRadius = a.getDimension(R.styleable.RecyclerViewScrollBar_cornerRadius, 0);
        trackColor = a.getColor(R.styleable.RecyclerViewScrollBar_trackColor, Color.TRANSPARENT);
        thumbColor = a.getColor(R.styleable.RecyclerViewScrollBar_thumbColor, Color.TRANSPARENT);
        orientation = a.getInteger(R.styleable.RecyclerViewScrollBar_android_orientation, 0);
        if (trackDrawable == null) {
            trackShape = new GradientDrawable();
            trackShape.setColor(trackColor);
            trackShape.setCornerRadius(cornerRadius);
        }
        // thumbShape is still null at this point, so it is always created, which setThumbColor
        // relies on.
        if (thumbShape == null) {
            thumbShape = new GradientDrawable();
            thumbShape.setColor(thumbColor);
            thumbShape.setCornerRadius(cornerRadius);
        }
        a.recycle();
    }

    public void setRecyclerView(RecyclerView value) {
        // Setting the same view again does nothing, so its listeners are not added twice. null
        // leaves the scroll listener on the previous view.
        if (recyclerView == value) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        recyclerView = value;
        if (recyclerView != null) {
            attachToRecyclerView();
        }
    }

    /**
     * Example: extent 400, range 1600, offset 1200 give thumbRatio 0.25; finalScroll is 1200,
     * equal to the offset, so the state is 2. The end check is an exact float comparison.
     */
    public final void updateHorizontalState() {
        if (recyclerView == null) return;

        float scrollExtent = recyclerView.computeHorizontalScrollExtent();
        float scrollRange = recyclerView.computeHorizontalScrollRange();

        if (scrollRange != 0 && scrollExtent != 0) {
            this.thumbRatio = scrollExtent / scrollRange;
        }

        float scrollOffset = recyclerView.computeHorizontalScrollOffset();

        // Example: offset 600 over range 1600 gives 0.375. The ratio returns to 0 with the offset;
        // state 1 also pins the thumb.
        if (scrollRange != 0) {
            this.scrollOffsetRatio = scrollOffset / scrollRange;
        }

        float finalScroll = scrollRange - scrollExtent;

        if (scrollOffset == 0) {
            scrollState = 1;
        } else if (finalScroll == scrollOffset) {
            scrollState = 2;
        } else {
            scrollState = 3;
        }

        postInvalidate();
    }

    public void updateState() {
        // 0 selects the horizontal measures and any other value the vertical ones.
        if (orientation == 0) {
            updateHorizontalState();
        } else {
            updateVerticalState();
        }
    }

    /**
     * Mirrors updateHorizontalState with vertical measures. Example: extent 500 and range 2000
     * give 0.25, so an 800 px tall bar draws a 200 px thumb.
     */
    public final void updateVerticalState() {
        if (recyclerView == null) return;

        float scrollExtent = recyclerView.computeVerticalScrollExtent();
        float scrollRange = recyclerView.computeVerticalScrollRange();

        if (scrollRange != 0 && scrollExtent != 0) {
            this.thumbRatio = scrollExtent / scrollRange;
        }

        float scrollOffset = recyclerView.computeVerticalScrollOffset();

        if (scrollRange != 0) {
            this.scrollOffsetRatio = scrollOffset / scrollRange;
        }

        float finalScroll = scrollRange - scrollExtent;

        if (scrollOffset == 0) {
            scrollState = 1;
        } else if (finalScroll == scrollOffset) {
            scrollState = 2;
        } else {
            scrollState = 3;
        }

        postInvalidate();
    }

    public final void drawHorizontalThumb(Canvas canvas) {
        // Example: viewWidth 400, scrollOffsetRatio 0.375, thumbRatio 0.25 give left 150 and right
        // 250. State 2 stretches the thumb to viewWidth so it touches the end even when the
        // truncated right falls short.
        int left = (int) (scrollOffsetRatio * viewWidth);
        int right = (int) (left + (viewWidth * thumbRatio));

        // Only states 1 to 3 assign bounds; any other value would keep the previous thumbBounds.
        switch (scrollState) {
            case 1:
                thumbBounds.set(0, 0, right, viewHeight);
                break;
            case 2:
                thumbBounds.set(left, 0, viewWidth, viewHeight);
                break;
            case 3:
                thumbBounds.set(left, 0, right, viewHeight);
                break;
        }

        if (thumbDrawable != null) {
            thumbDrawable.setBounds(thumbBounds);
            thumbDrawable.draw(canvas);
        } else if (thumbShape != null) {
            thumbShape.setBounds(thumbBounds);
            thumbShape.draw(canvas);
        }
    }

    public final void drawThumb(Canvas canvas) {
        // 1 selects the vertical thumb and any other value the horizontal one.
        if (orientation == 1) {
            drawVerticalThumb(canvas);
        } else {
            drawHorizontalThumb(canvas);
        }
    }

    public final void drawTrack(Canvas canvas) {
        // The track always fills the measured view; a drawable from the attributes is preferred
        // over the shape.
        if (trackDrawable != null) {
            trackBounds.set(0, 0, viewWidth, viewHeight);
            trackDrawable.setBounds(trackBounds);
            trackDrawable.draw(canvas);
        } else if (trackShape != null) {
            trackBounds.set(0, 0, viewWidth, viewHeight);
            trackShape.setBounds(trackBounds);
            trackShape.draw(canvas);
        }
    }

    public final void drawVerticalThumb(Canvas canvas) {
        // Vertical twin of drawHorizontalThumb, using viewHeight for the offset and the thumb
        // length.
        int top = (int) (scrollOffsetRatio * viewHeight);
        int bottom = (int) (top + (viewHeight * thumbRatio));

        switch (scrollState) {
            case 1:
                thumbBounds.set(0, 0, viewWidth, bottom);
                break;
            case 2:
                thumbBounds.set(0, top, viewWidth, viewHeight);
                break;
            case 3:
                thumbBounds.set(0, top, viewWidth, bottom);
                break;
        }

        if (thumbDrawable != null) {
            thumbDrawable.setBounds(thumbBounds);
            thumbDrawable.draw(canvas);
        } else if (thumbShape != null) {
            thumbShape.setBounds(thumbBounds);
            thumbShape.draw(canvas);
        }
    }

    /**
     * EXACTLY and AT_MOST both return the spec size, so wrap_content fills the space offered;
     * UNSPECIFIED gives 0.
     */
    public final int measureSize(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int size;
        if (specMode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            size = Math.max(specSize, 0);
        } else {
            size = 0;
        }

        return size;
    }

    /**
     * Needs a non-null recyclerView. The immediate updateState makes the thumb match the current
     * position before any scroll happens.
     */
    public final void attachToRecyclerView() {
        recyclerView.addOnScrollListener(scrollListener);
        // Layout changes also change the range, so state is refreshed on every global layout. This
        // listener is removed when another view is set.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        updateState();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn first so the thumb lands on top of it.
        drawTrack(canvas);
        drawThumb(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The draw methods use these stored sizes rather than getWidth and getHeight.
        viewWidth = measureSize(widthMeasureSpec);
        viewHeight = measureSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setThumbColor(int value) {
        this.thumbColor = value;
        // Only the fallback shape is recoloured; a thumbDrawable from the attributes is drawn
        // instead and ignores this colour.
        thumbShape.setColor(thumbColor);
        postInvalidate();
    }
}
