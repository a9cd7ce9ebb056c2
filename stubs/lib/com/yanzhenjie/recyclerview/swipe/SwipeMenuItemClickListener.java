// Stand-in for yanzhenjie SwipeRecyclerView 1.x (not usable as served): a tap on a menu button of
// the item at the given adapter position.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int position);
}
