/*
 * A ViewPager whose height follows the current page's measured height, never going below
 * miniHeight. Pages are registered by position through addPageView; onMeasure looks up the page at
 * currentPage, measures it with an open height and forces that height, or the floor if larger, as
 * an exact spec. A page change listener added in the constructor tracks drag state and reports the
 * drag direction once per page selection through PageScrollListener.
 */
package com.renvarex.wukong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class FitHeightViewPager extends ViewPager {
    public int pageHeight = 0;
    /**
     * The default of -1 lies below any measured height, so no floor applies until setMiniHeight is
     * called.
     */
    public int miniHeight = -1;
    public int currentPage;
    public boolean dragging = false;
    public boolean settling = false;
    public boolean scrollingDown = false;
    /**
     * Limits onDragDirection to one call per page; it is cleared only in onPageSelected, and only
     * when a listener is set.
     */
    public boolean listenerNotified = false;
    /**
     * Pixel offset from the previous onPageScrolled call, compared with the new one to judge
     * direction.
     */
    public int lastScrollPosition = -1;

    public PageScrollListener scrollListener = null;

    public void setOnPageScrollListener(PageScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
            if (dragging) {
                // Example: an offset falling from 120 to 80 during a drag sets scrollingDown;
                // rising from 80 to 120 sets settling; equal offsets clear both.
                if (lastScrollPosition > posOffsetPixels) {
                    scrollingDown = true;
                    settling = false;
                } else if (lastScrollPosition < posOffsetPixels) {
                    scrollingDown = false;
                    settling = true;
                } else {
                    scrollingDown = settling = false;
                }
                if (scrollListener != null && !listenerNotified) {
                    scrollListener.onDragDirection(settling, scrollingDown);
                    listenerNotified = true;

                }
            }
            lastScrollPosition = posOffsetPixels;
        }

        @Override
        public void onPageSelected(int arg0) {
            if (scrollListener != null) {
                scrollListener.onPageChanged();
                listenerNotified = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging is true only while the state is dragging; entering the settling state also
            // clears both direction flags.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                dragging = true;
            } else {
                dragging = false;
            }
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                scrollingDown = settling = false;
            }
        }
    };


    public int getChildHeight(int pos) {
        // The argument is a child index of the pager; returns 0 when no child exists there.
        View view = getChildAt(pos);
        if (view == null) {
            return 0;
        } else {
            return measureViewHeight(view);
        }
    }


    public HashMap<Integer, View> pageViews = new LinkedHashMap<Integer, View>();

    public FitHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        this.addOnPageChangeListener(pageChangeListener);
    }


    public int measureViewHeight(View view) {
        // Both specs are UNSPECIFIED, so the view reports its natural size without the pager's
        // width limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return view.getMeasuredHeight();
    }

    /**
     * Updates the layout height of the View Pager for the given page,
     * using at least the minimum height
     *
     * @param position index of the current page
     */
    public void setCurrentPage(int position) {
        currentPage = position;
        // The size check expects pages added under positions 0 to size-1. The height applied is
        // the one stored by the last onMeasure, not a new measurement.
        if (pageViews.size() > position) {
            int height = (pageHeight < miniHeight) ? miniHeight : pageHeight;

            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                // With no params yet, the width falls back to MATCH_PARENT.
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                lp.height = height;
            }
            setLayoutParams(lp);
        }
    }


    /**
     * If we can, we get the measured height of the current page, in order
     * to provide the correct display height of the view pager
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measures with the pager's own width spec so wrapping content gets its real height; the
        // lookup expects a page registered under currentPage.
        if (pageViews.size() > currentPage) {
            View view = pageViews.get(currentPage);
            view.measure(widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pageHeight = view.getMeasuredHeight();
        }
        // Example: a 300 px page with a floor of 400 gives 400; a 500 px page gives 500.
        int height = (pageHeight < miniHeight) ? miniHeight : pageHeight;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Add a view for a specific position
     *
     * @param view     the page view
     * @param position index of the page
     */
    public void addPageView(View view, int position) {
        // A second view for the same position replaces the first.
        pageViews.put(position, view);
    }

    public void setMiniHeight(int miniHeight) {
        this.miniHeight = miniHeight;
    }

    public interface PageScrollListener {
        void onDragDirection(boolean settling, boolean scrollingDown);

        void onPageChanged();
    }
}
