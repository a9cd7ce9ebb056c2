// Stand-in for XPopup 2.x (not served): the callback of a list popup, told the tapped row and its text.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
