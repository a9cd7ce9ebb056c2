// Stand-in for yanzhenjie SwipeRecyclerView 1.x (not usable as served): handed to the click
// listener so it can close the open menu.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final SwipeMenuRecyclerView recyclerView;
    private final int menuPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int menuPosition) {
        this.recyclerView = recyclerView;
        this.menuPosition = menuPosition;
    }

    /** Index of the tapped button within the menu. */
    public int getPosition() {
        return menuPosition;
    }

    public void closeMenu() {
        recyclerView.closeMenu();
    }
}
