/*
 * Declares a CoordinatorLayout behavior that keeps every default callback and has only the
 * context-and-attributes constructor, which CoordinatorLayout uses when a behavior is named in
 * XML.
 */
package com.renvarex.wukong.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ProductDetailHeadBehavior extends CoordinatorLayout.Behavior<CoordinatorLayout> {
    public ProductDetailHeadBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
