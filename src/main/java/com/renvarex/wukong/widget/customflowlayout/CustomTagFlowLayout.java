/*
 * setAdapter rebuilds every child from the adapter, so a child's index equals its adapter
 * position, which onTagClick relies on to find the tapped tag. Selection state lives only in the
 * CustomTagView wrappers. The adapter hears onSelected and onUnselected with the wrapped tag view,
 * while selectTag changes state without telling it.
 */
package com.renvarex.wukong.widget.customflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A {@link FlowLayout} of tags from a {@link TagAdapter}, each wrapped in a {@link CustomTagView}.
 * One tag at a time is selected: a tap selects it (unselecting the one selected before), a tap on
 * the selected tag unselects it, and tags in state 3 ignore taps.
 */
public class CustomTagFlowLayout extends FlowLayout {

    /**
     * The source of the tags, also told of each selection change made by a tap.
     */
    private TagAdapter adapter;

    public CustomTagFlowLayout(Context context) {
        super(context);
    }

    public CustomTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    /**
     * Calling this again drops every old tag and its state. The wrapper takes the tag's width and
     * height when the tag has layout params, else the default ones, and the tag then wraps its
     * content inside the wrapper.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            CustomTagView tagViewContainer = new CustomTagView(getContext());
            tagViewContainer.setLayoutParams(tagView.getLayoutParams() != null
                    ? new MarginLayoutParams(tagView.getLayoutParams())
                    : generateDefaultLayoutParams());
            tagView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tagViewContainer.addView(tagView);
            addView(tagViewContainer);
            // Copied to a final local so each click listener reports its own tag's position.
            final int position = i;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
        }
    }

    /** Marks the tag at position as this group's selected one, without calling the adapter. */
    public void selectTag(CustomTagView tagView, int position) {
        // Other checked tags go back to normal and tagView becomes checked; disabled tags are left
        // as they are.
        for (int i = 0; i < getChildCount(); i++) {
            CustomTagView other = (CustomTagView) getChildAt(i);
            if (other != tagView && other.getIsChecked() == CustomTagView.STATE_CHECKED) {
                other.setIsChecked(CustomTagView.STATE_NORMAL);
            }
        }
        tagView.setIsChecked(CustomTagView.STATE_CHECKED);
    }

    private void onTagClick(int position) {
        CustomTagView clicked = (CustomTagView) getChildAt(position);
        if (adapter == null || clicked.getIsChecked() == CustomTagView.STATE_DISABLED) {
            return;
        }
        // The adapter is given the wrapped tag view (child 0), not the wrapper.
        if (clicked.getIsChecked() == CustomTagView.STATE_CHECKED) {
            clicked.setIsChecked(CustomTagView.STATE_NORMAL);
            adapter.onUnselected(position, clicked.getChildAt(0));
            return;
        }
        // The previously selected tag is unselected first, so the adapter hears onUnselected
        // before onSelected for the new tag.
        for (int i = 0; i < getChildCount(); i++) {
            CustomTagView other = (CustomTagView) getChildAt(i);
            if (i != position && other.getIsChecked() == CustomTagView.STATE_CHECKED) {
                other.setIsChecked(CustomTagView.STATE_NORMAL);
                adapter.onUnselected(i, other.getChildAt(0));
            }
        }
        clicked.setIsChecked(CustomTagView.STATE_CHECKED);
        adapter.onSelected(position, clicked.getChildAt(0));
    }
}
