/*
 * ViewPager that draws its children farthest from its own horizontal center first, so the page
 * nearest the center is painted on top, and lets neighbouring pages show in the padding.
 * getChildDrawingOrder keeps a sorted distance list and a distance-to-child map in two fields and
 * rebuilds them at the start of each drawing pass or when the child count changes.
 */
package com.renvarex.wukong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

public class CustomViewPager extends ViewPager {

    public ArrayList<Integer> distances = new ArrayList<>();
    public SparseArray<Integer> positionsByDistance = new SparseArray<>();


    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureScrolling();
    }


    /**
     * Screen coordinates are used so the pager and its children are measured in the same frame.
     */
    public final int getViewCenterX(View v) {
        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation);
        int width = v.getWidth();

        return viewLocation[0] + (width / 2);
    }

    public final void configureScrolling() {
        setClipToPadding(false);
        setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
    }


    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // E.g. three children at distances 0, 300 and 300: the second 300 is bumped to 301 and the
        // sorted list is [0, 300, 301]. Step i=0 returns the child at 301, and i=2 returns the
        // centered child, which is drawn last.
        if(i == 0  || positionsByDistance.size() != childCount){
            distances.clear();
            positionsByDistance.clear();
            int centerCurrentPosition = getViewCenterX(this);
            for(int d = 0; d < childCount; d++){
                View itemView = getChildAt(d);
                int itemPosition = getViewCenterX(itemView);
                int distance = Math.abs(centerCurrentPosition - itemPosition);
                // The map is keyed by distance, so a tie is bumped to the next free value rather
                // than overwriting another child.
                while(positionsByDistance.get(distance) != null){
                    distance = distance + 1;
                }
                distances.add(distance);
                positionsByDistance.append(distance, d);
            }
            Collections.sort(distances);
        }
        return positionsByDistance.get(distances.get(childCount - i - 1));
    }
}
