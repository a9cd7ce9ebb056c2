// Stand-in for SwipeRecyclerView 1.1.x (com.yanzhenjie:recyclerview-swipe; the served AAR is built on the old
// support library, which this androidx build does not have): a RecyclerView whose rows slide left to show the
// menu items the creator adds to the right menu; a tap on an item goes to the item click listener.
package com.yanzhenjie.recyclerview.swipe;

/**
 * A tap on a menu item of the row at adapterPosition.
 */
public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
