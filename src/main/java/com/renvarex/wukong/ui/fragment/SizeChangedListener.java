package com.renvarex.wukong.ui.fragment;

/**
 * Callback that receives a new size together with the previous one.
 */
public interface SizeChangedListener {
    void onSizeChanged(int newSize, int oldSize);
}
