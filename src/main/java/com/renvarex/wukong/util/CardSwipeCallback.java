/*
 * Drives a stacked-card RecyclerView. Cards swipe only left or right, and only under
 * CardLayoutManager. While a swipe is drawn, the swiped card tilts and the cards before it move
 * toward the front in step with swipe progress. A finished swipe removes the item at the card's
 * layout position from the shared list and refreshes the whole adapter. It also notifies the
 * optional CardSwipeListener, with a final notice once the adapter is empty.
 */
package com.renvarex.wukong.util;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import com.renvarex.wukong.util.CardSwipeListener;

public class CardSwipeCallback<T> extends ItemTouchHelper.Callback {

    public List<T> items;
    public final RecyclerView.Adapter adapter;
    public CardSwipeListener<T> callback;

    public CardSwipeCallback(RecyclerView.Adapter adapter, List<T> items) {
        this.adapter = Objects.requireNonNull(adapter);
        this.items = Objects.requireNonNull(items);
    }

    /**
     * 滑动需要满足的滑动距离
     */
    public final float getSwipeDistance(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The threshold fraction is multiplied by the list width. With the default threshold of
        // 0.5 and a list 1000 px wide, a card must travel 500 px.
        return recyclerView.getWidth() * getSwipeThreshold(viewHolder);
    }

    public void setCallback(CardSwipeListener<T> callback) {
        this.callback = callback;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resets the tilt that onChildDraw applies.
        viewHolder.itemView.setRotation(0);
    }

    /**
     * 卡片布局时item可以左右滑动
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        if (recyclerView.getLayoutManager() instanceof CardLayoutManager) {
            // These are passed below as swipe flags. Drag flags are 0, so cards are never dragged.
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = 0;
        }
        return makeMovementFlags(0, dragFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // With this false, ItemTouchHelper does not start swipes from touch by itself, so a swipe
        // has to be started another way, such as startSwipe.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            //最大的滑动距离
            float threshold = getSwipeDistance(recyclerView, viewHolder);
            //叠层view布局的处理
            float progress = dX / threshold;
            // Progress is clamped to -1..1. For example, dX 250 over a 500 px distance gives 0.5
            // and a 7.5 degree tilt.
            progress = progress > 1 ? 1 : progress < -1 ? -1 : progress;
            itemView.setRotation(progress * 15);
            int childCount = recyclerView.getChildCount();
            //滑动时分出第一层的view
            if (childCount > 3){
                for (int i = 1; i < childCount - 1; i++) {
                    View view = recyclerView.getChildAt(i);
                    view.setScaleX(1 - 0.1f * (childCount - i - 1) + Math.abs(progress) * 0.1f);
                    view.setScaleY(1 - 0.1f * (childCount - i - 1) + Math.abs(progress) * 0.1f);
                    view.setTranslationY((childCount - i - 1 - Math.abs(progress)) * itemView.getMeasuredHeight() / 14);
                }
            } else {
                for (int i = 0; i < childCount - 1; i++) {
                    View view = recyclerView.getChildAt(i);
                    view.setScaleX(1 - 0.1f * (childCount - i - 1) + Math.abs(progress) * 0.1f);
                    view.setScaleY(1 - 0.1f * (childCount - i - 1) + Math.abs(progress) * 0.1f);
                    view.setTranslationY((childCount - i - 1 - Math.abs(progress)) * itemView.getMeasuredHeight() / 14);
                }
            }

            if (callback != null) {
                // The direction is LEFT for negative progress and RIGHT for positive progress. At
                // exactly zero, 1 is passed instead.
                if (progress != 0) {
                    callback.onSwiping(viewHolder, progress, progress < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
                } else {
                    callback.onSwiping(viewHolder, progress, 1);
                }
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        viewHolder.itemView.setOnTouchListener(null);
        int layoutPosition = viewHolder.getLayoutPosition();

        //移除出view列表
        T remove = this.items.remove(layoutPosition);
        //刷新list集合
        this.adapter.notifyDataSetChanged();
        if (this.callback != null) {
            this.callback.onSwiped(viewHolder, remove, (direction == ItemTouchHelper.LEFT) ? 1 : ItemTouchHelper.LEFT);
        }

        // This is checked after the removal, so onSwipedClear fires only once the adapter reports
        // no items left.
        if (this.adapter.getItemCount() == 0) {
            if (this.callback != null) {
                this.callback.onSwipedClear();
            }
        }
    }

    public final <T> T requireNonNull(T value) {
        return Objects.requireNonNull(value);
    }

}
