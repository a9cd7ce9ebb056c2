// Stand-in for SwipeRecyclerView 1.1.x (com.yanzhenjie:recyclerview-swipe; the served AAR is built on the old
// support library, which this androidx build does not have): a RecyclerView whose rows slide left to show the
// menu items the creator adds to the right menu; a tap on an item goes to the item click listener.
package com.yanzhenjie.recyclerview.swipe;

/**
 * Handed to the click listener: which item of which row was tapped, and a way to close the open menu.
 */
public final class SwipeMenuBridge {

    private final SwipeMenuRecyclerView recyclerView;
    private final int position;
    private final int adapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int position, int adapterPosition) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.adapterPosition = adapterPosition;
    }

    /** The index of the tapped item in the menu. */
    public int getPosition() {
        return position;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        recyclerView.smoothCloseMenu();
    }
}
