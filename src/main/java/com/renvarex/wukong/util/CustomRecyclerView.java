/*
 * RecyclerView that stores the canvas from its latest onDraw before drawing, so a swipe callback
 * can reach it through getCanvas; it stays null until the first draw.
 */
package com.renvarex.wukong.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    public Canvas canvas;

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Canvas getCanvas() {
        return canvas;
    }

    @Override
    public void onDraw(Canvas c) {
        canvas = c;
        super.onDraw(c);
    }

}
