/*
 * Swipe callback that keeps the canvas used for the latest child draw and passes it on to
 * CardSwipeCallback, so either getter can read it back later.
 */
package com.renvarex.wukong.util;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CanvasItemTouchCallback<T> extends CardSwipeCallback<T> {

    public Canvas canvas;

    /**
     * @param dataList            数据源集合
     */
    public CanvasItemTouchCallback(RecyclerView.Adapter recyclerViewAdapter, List<T> dataList) {
        super(recyclerViewAdapter, dataList);
    }

    public Canvas getCanvas2() {
        return canvas;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        // With no canvas given it falls back to the one CustomRecyclerView stored in its last
        // onDraw, while any other RecyclerView leaves canvas null and skips the superclass
        // drawing.
        if (c == null) {
            if (recyclerView instanceof CustomRecyclerView) {
                CustomRecyclerView customRecyclerView = (CustomRecyclerView) recyclerView;
                canvas = customRecyclerView.getCanvas();
            } else {
                canvas = null;
                return;
            }
        } else {
            canvas = c;
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

}
