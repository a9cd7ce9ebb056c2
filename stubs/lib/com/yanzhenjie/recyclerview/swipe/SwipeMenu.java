// Stand-in for SwipeRecyclerView 1.1.x (com.yanzhenjie:recyclerview-swipe; the served AAR is built on the old
// support library, which this androidx build does not have): a RecyclerView whose rows slide left to show the
// menu items the creator adds to the right menu; a tap on an item goes to the item click listener.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one side's menu, in the order they were added (left to right).
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public boolean hasMenuItems() {
        return !menuItems.isEmpty();
    }
}
