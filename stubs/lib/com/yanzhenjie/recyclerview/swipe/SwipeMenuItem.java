// Stand-in for yanzhenjie SwipeRecyclerView 1.x (the served AAR is built on the old support
// RecyclerView): one button of an item's swipe menu.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private String text;
    private int textColor;
    private int textSize;
    private int width = -2;
    private int height = -1;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** The background drawable (or color) resource. */
    public SwipeMenuItem setBackground(int resId) {
        this.background = resId == 0 ? null : ContextCompat.getDrawable(context, resId);
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /** In sp. */
    public SwipeMenuItem setTextSize(int size) {
        this.textSize = size;
        return this;
    }

    /** In px; -1 fills the item's height. */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    /** In px. */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    Drawable getBackground() {
        return background;
    }

    String getText() {
        return text;
    }

    int getTextColor() {
        return textColor;
    }

    int getTextSize() {
        return textSize;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
