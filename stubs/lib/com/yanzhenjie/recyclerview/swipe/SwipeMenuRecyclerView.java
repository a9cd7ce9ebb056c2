// Stand-in for SwipeRecyclerView 1.1.x (com.yanzhenjie:recyclerview-swipe; the served AAR is built on the old
// support library, which this androidx build does not have): a RecyclerView whose rows slide left to show the
// menu items the creator adds to the right menu; a tap on an item goes to the item click listener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A horizontal drag on a row moves it left by up to its right menu's width; released past half of it the
 * row stays open, otherwise it slides back. The menu is drawn in the space the row leaves. At most one row
 * is open: a tap on one of its items calls the click listener, a touch anywhere else closes it.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener itemClickListener;

    private final int touchSlop;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The row that is open or being dragged, with its menu. */
    private View menuChild;
    private SwipeMenu menu;
    private int menuWidth;

    private float downX;
    private float downY;
    private float startTranslation;
    private View touchedChild;
    private boolean dragging;
    private boolean pressOnMenu;

    public SwipeMenuRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        addItemDecoration(new MenuPainter());
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A recycled row must not come back slid open.
                view.setTranslationX(0f);
                if (view == menuChild) {
                    resetMenu();
                }
            }
        });
    }

    public void setSwipeMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Slides the open row back. */
    public void smoothCloseMenu() {
        if (menuChild != null) {
            final View child = menuChild;
            child.animate().translationX(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (child == menuChild && child.getTranslationX() == 0f) {
                        resetMenu();
                    }
                    invalidate();
                }
            }).setUpdateListener(animation -> invalidate()).start();
        }
    }

    private void resetMenu() {
        menuChild = null;
        menu = null;
        menuWidth = 0;
        invalidate();
    }

    /** Builds the right menu of a row; false when the row has none. */
    private boolean prepareMenu(View child) {
        if (menuCreator == null) {
            return false;
        }
        ViewHolder holder = getChildViewHolder(child);
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        menuCreator.onCreateMenu(leftMenu, rightMenu, holder.getItemViewType());
        if (!rightMenu.hasMenuItems()) {
            return false;
        }
        int width = 0;
        for (SwipeMenuItem item : rightMenu.getMenuItems()) {
            width += item.getWidth();
        }
        if (width <= 0) {
            return false;
        }
        menuChild = child;
        menu = rightMenu;
        menuWidth = width;
        return true;
    }

    /** The index of the open menu's item under x/y, or -1. */
    private int menuItemAt(float x, float y) {
        if (menuChild == null || menuChild.getTranslationX() >= 0f
                || y < menuChild.getTop() || y > menuChild.getBottom()) {
            return -1;
        }
        int left = menuChild.getRight() - menuWidth;
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            int right = left + items.get(i).getWidth();
            if (x >= left && x < right) {
                return i;
            }
            left = right;
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                dragging = false;
                pressOnMenu = menuItemAt(downX, downY) >= 0;
                touchedChild = findChildViewUnder(downX, downY);
                if (pressOnMenu) {
                    return true;
                }
                if (menuChild != null && menuChild.getTranslationX() != 0f) {
                    // A touch outside the open menu only closes it.
                    smoothCloseMenu();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                float dy = e.getY() - downY;
                if (touchedChild != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && (touchedChild == menuChild || prepareMenu(touchedChild))) {
                    dragging = true;
                    startTranslation = touchedChild.getTranslationX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pressOnMenu) {
            if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                pressOnMenu = false;
                int index = menuItemAt(e.getX(), e.getY());
                if (index >= 0 && itemClickListener != null) {
                    int adapterPosition = getChildAdapterPosition(menuChild);
                    itemClickListener.onItemClick(new SwipeMenuBridge(this, index, adapterPosition), adapterPosition);
                }
            } else if (e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                pressOnMenu = false;
            }
            return true;
        }
        if (dragging && menuChild != null) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float translation = startTranslation + e.getX() - downX;
                    menuChild.setTranslationX(Math.max(-menuWidth, Math.min(0f, translation)));
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (menuChild.getTranslationX() < -menuWidth / 2f) {
                        menuChild.animate().translationX(-menuWidth).setDuration(200)
                                .setUpdateListener(animation -> invalidate()).start();
                    } else {
                        smoothCloseMenu();
                    }
                    return true;
                default:
                    return true;
            }
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && menuChild != null && menuChild.getTranslationX() != 0f) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    /** Draws the open menu in the space its row leaves on the right. */
    private class MenuPainter extends ItemDecoration {

        private final Rect bounds = new Rect();

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            View child = menuChild;
            if (child == null || child.getTranslationX() >= 0f || child.getParent() != parent) {
                return;
            }
            int left = child.getRight() - menuWidth;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                int top = child.getTop();
                int bottom = item.getHeight() > 0 ? top + item.getHeight() : child.getBottom();
                bounds.set(left, top, left + item.getWidth(), bottom);
                if (item.getBackgroundRes() != 0) {
                    Drawable background = ContextCompat.getDrawable(getContext(), item.getBackgroundRes());
                    if (background != null) {
                        background.setBounds(bounds);
                        background.draw(c);
                    }
                }
                if (item.getText() != null) {
                    textPaint.setColor(item.getTextColor());
                    textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            item.getTextSize(), getResources().getDisplayMetrics()));
                    float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
                    c.drawText(item.getText(), bounds.exactCenterX(), baseline, textPaint);
                }
                left += item.getWidth();
            }
        }
    }
}
