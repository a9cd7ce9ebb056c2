/*
 * Holds the list it was given and reads it by position; a null list gives no tags. onUnselected
 * forwards to unSelected, so a subclass may override either name.
 */
package com.renvarex.wukong.widget.customflowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a {@link CustomTagFlowLayout} and hears which tags get selected.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        // Not null-checked; callers stay below getCount.
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    public void onUnselected(int position, View view) {
        unSelected(position, view);
    }
}
