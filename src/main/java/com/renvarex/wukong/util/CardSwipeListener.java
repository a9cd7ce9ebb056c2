package com.renvarex.wukong.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told by CardSwipeCallback how a card swipe goes: its progress, the swiped card and the moment
 * the stack runs empty.
 */
public interface CardSwipeListener<T> {

    /**
     * @param ratio     swipe progress from -1 (left) to 1 (right)
     * @param direction ItemTouchHelper.LEFT or RIGHT, or 1 while the card is at rest
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /**
     * @param item the item removed from the list
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T item, int direction);

    void onSwipedClear();
}
