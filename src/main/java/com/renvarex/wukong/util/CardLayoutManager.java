/*
 * Lays out adapter items as a centred stack of cards with item 0 on top, and lets that top card be
 * swiped through the supplied ItemTouchHelper. Each layout pass rebuilds the stack from the back,
 * shrinking and lowering the cards beneath, and attaches touchListener to the top card. That
 * listener starts a swipe once a move passes the touch slop while scrollEnabled is true.
 */
package com.renvarex.wukong.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.Objects;

/**
 * @Desc 卡片样式管理器
 */

public class CardLayoutManager extends RecyclerView.LayoutManager {

    public RecyclerView recyclerView;
    public float touchX;
    public float touchY;

    public ItemTouchHelper itemTouchHelper;

    /**
     * When false, touchListener consumes every move instead of starting a swipe, so the top card
     * cannot be dragged away.
     */
    public boolean scrollEnabled = true;

    public void setScrollEnabled(boolean flag) {
        if (scrollEnabled == flag) {
            return;
        }
        scrollEnabled = flag;
    }

    /**
     * Returns its argument after Objects.requireNonNull, which throws NullPointerException on
     * null, so the constructor fails at once if the view or the helper is missing.
     */
    public final <T> T requireNonNull(T obj) {
        Objects.requireNonNull(obj);
        return obj;
    }

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.recyclerView = requireNonNull(recyclerView);
        this.itemTouchHelper = requireNonNull(itemTouchHelper);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // All views go to scrap first, so each pass rebuilds the stack and can reuse those views.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        // With more than three items only positions 0 to 3 are laid out, and the fourth card
        // reuses the third card's scale and offset (0.8 and two steps), so it sits hidden behind
        // it.
        if (itemCount > 3) {
            // Counting down adds the deeper cards first, so position 0 is added last and drawn on
            // top.
            for (int position = 3; position >= 0; position--) {
                View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);

                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);

                int left = widthSpace / 2;
                int top = heightSpace / 2;
                layoutDecoratedWithMargins(view, left, top, left
                        + getDecoratedMeasuredWidth(view), top
                        + getDecoratedMeasuredHeight(view));
                if (position == 3) {
                    view.setScaleX(1 - 0.1f * (position - 1));
                    view.setScaleY(1 - 0.1f * (position - 1));
                    view.setTranslationY((position - 1) * view.getMeasuredHeight() / 14);
                } else if (position > 0) {
                    // Each step down shrinks a card by a tenth and lowers it by a fourteenth of
                    // its height using integer division, e.g. position 1 of a 280-pixel card gets
                    // scale 0.9 and a 20-pixel offset.
                    view.setScaleX(1 - 0.1f * (position));
                    view.setScaleY(1 - 0.1f * (position));
                    view.setTranslationY(position * view.getMeasuredHeight() / 14);
                } else if (position == 0) {
                    view.setOnTouchListener(touchListener);
                }
            }
        } else {
            // Three or fewer items are all laid out, and an empty adapter adds nothing.
            for (int position = itemCount - 1; position >= 0; position--) {
                View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);

                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);

                int left = widthSpace / 2;
                int top = heightSpace / 2;
                layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
                if (position > 0) {
                    view.setScaleX(1 - 0.1f * (position));
                    view.setScaleY(1 - 0.1f * (position));
                    view.setTranslationY(position * view.getMeasuredHeight() / 14);
                } else if (position == 0) {
                    view.setOnTouchListener(touchListener);
                }
            }
        }
    }

    /**
     * 对top view添加触摸监听
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = motionEvent.getX();
                    touchY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move counts as a drag once either axis has travelled at least the system
                    // touch slop from the point recorded on ACTION_DOWN.
                    boolean shouldScroll = Math.abs(touchX - motionEvent.getX()) >= ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop()
                            || Math.abs(touchY - motionEvent.getY()) >= ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
                    // 移动超过触摸阈值且允许滑动时交给 itemTouchHelper 处理
                    if (shouldScroll && scrollEnabled) {
                        itemTouchHelper.startSwipe(vh);
                        return false;
                    } else {
                        // Smaller moves, and any move while swiping is off, are consumed here.
                        return true;
                    }
                default:
                    // Other actions go to the card's own onTouchEvent, whose result becomes this
                    // listener's result.
                    return view.onTouchEvent(motionEvent);
            }
            return false;
        }
    };
}
