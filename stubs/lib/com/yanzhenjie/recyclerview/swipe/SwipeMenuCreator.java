// Stand-in for yanzhenjie SwipeRecyclerView 1.x (not usable as served): fills the menus of an item
// of the given view type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
