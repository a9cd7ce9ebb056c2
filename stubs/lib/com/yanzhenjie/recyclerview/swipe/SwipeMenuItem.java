// Stand-in for SwipeRecyclerView 1.1.x (com.yanzhenjie:recyclerview-swipe; the served AAR is built on the old
// support library, which this androidx build does not have): a RecyclerView whose rows slide left to show the
// menu items the creator adds to the right menu; a tap on an item goes to the item click listener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

/**
 * One menu button: a background drawable, a text in a colour and size (sp), and a width in px. A height of
 * -1 (or any value that is not positive) fills the row.
 */
public class SwipeMenuItem {

    private final Context context;
    private int backgroundRes;
    private String text;
    private int textColor;
    private int textSize = 14;
    private int width = 0;
    private int height = -1;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        this.backgroundRes = resId;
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

    public SwipeMenuItem setTextSize(int sp) {
        this.textSize = sp;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
