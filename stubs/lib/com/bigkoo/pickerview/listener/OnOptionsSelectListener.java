// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): told the options confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** options2 and options3 are 0: the stand-in has one column. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
