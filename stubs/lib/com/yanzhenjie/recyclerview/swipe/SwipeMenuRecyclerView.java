// Stand-in for yanzhenjie SwipeRecyclerView 1.x (the served AAR extends the old support
// RecyclerView): an androidx RecyclerView whose items slide left to uncover the right-hand menu
// the creator made for their view type; a tap on a button reports the button and the item.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {

    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private final SparseArray<SwipeMenu> rightMenus = new SparseArray<>();
    private final int touchSlop;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private View openView;
    private int openPosition = NO_POSITION;

    private View swipeView;
    private SwipeMenu swipeMenu;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean swiping;
    private boolean pressOnMenu;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        addItemDecoration(new MenuDecoration());
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (view != openView) {
                    view.setTranslationX(0);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A recycled view must not bring an open menu to another item.
                view.animate().cancel();
                view.setTranslationX(0);
                if (view == openView) {
                    openView = null;
                    openPosition = NO_POSITION;
                }
            }
        });
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
        rightMenus.clear();
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /** Slides the open item back; nothing happens when no menu is open. */
    public void closeMenu() {
        if (openView != null) {
            animateTo(openView, 0);
        }
        openView = null;
        openPosition = NO_POSITION;
    }

    private SwipeMenu menuFor(View child) {
        ViewHolder holder = getChildViewHolder(child);
        int viewType = holder == null ? 0 : holder.getItemViewType();
        SwipeMenu menu = rightMenus.get(viewType);
        if (menu == null && menuCreator != null) {
            menu = new SwipeMenu();
            // The left menu the creator fills is thrown away, so only right-hand menus ever show.
            // In the library, swiping an item to the right also opens its left menu.
            menuCreator.onCreateMenu(new SwipeMenu(), menu, viewType);
            rightMenus.put(viewType, menu);
        }
        return menu;
    }

    private int itemWidth(SwipeMenuItem item) {
        // Items without a width get 70 dp.
        return item.getWidth() > 0 ? item.getWidth()
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
    }

    private int menuWidth(SwipeMenu menu) {
        int width = 0;
        if (menu != null) {
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += itemWidth(item);
            }
        }
        return width;
    }

    private boolean inMenu(View view, float x, float y) {
        return view.getTranslationX() < 0 && y >= view.getTop() && y <= view.getBottom()
                && x >= view.getRight() + view.getTranslationX() && x <= view.getRight();
    }

    private int menuIndexAt(View view, float x) {
        List<SwipeMenuItem> items = menuFor(view).getMenuItems();
        float left = view.getRight() + view.getTranslationX();
        for (int i = 0; i < items.size(); i++) {
            left += itemWidth(items.get(i));
            if (x <= left) {
                return i;
            }
        }
        return items.size() - 1;
    }

    private void animateTo(final View view, float translation) {
        view.animate().translationX(translation).setDuration(200)
                .setUpdateListener(animation -> invalidate()).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                swiping = false;
                pressOnMenu = false;
                if (openView != null) {
                    if (inMenu(openView, x, y)) {
                        pressOnMenu = true;
                        return true;
                    }
                    if (findChildViewUnder(x, y) != openView) {
                        // A touch anywhere else only closes the open menu.
                        closeMenu();
                        return true;
                    }
                }
                swipeView = findChildViewUnder(x, y);
                swipeMenu = swipeView == null ? null : menuFor(swipeView);
                startTranslation = swipeView == null ? 0 : swipeView.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipeView != null && menuWidth(swipeMenu) > 0) {
                    float dx = x - downX;
                    float dy = y - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        swiping = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        int action = e.getActionMasked();
        if (pressOnMenu) {
            if (action == MotionEvent.ACTION_UP) {
                pressOnMenu = false;
                if (openView != null && inMenu(openView, x, e.getY()) && menuItemClickListener != null) {
                    menuItemClickListener.onItemClick(new SwipeMenuBridge(this, menuIndexAt(openView, x)), openPosition);
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                pressOnMenu = false;
            }
            return true;
        }
        if (swiping && swipeView != null) {
            int width = menuWidth(swipeMenu);
            float translation = Math.max(-width, Math.min(0, startTranslation + x - downX));
            if (action == MotionEvent.ACTION_MOVE) {
                swipeView.setTranslationX(translation);
                invalidate();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                // Past half the menu width the menu stays open.
                if (translation < -width / 2f) {
                    if (openView != null && openView != swipeView) {
                        animateTo(openView, 0);
                    }
                    animateTo(swipeView, -width);
                    openView = swipeView;
                    openPosition = getChildAdapterPosition(swipeView);
                } else {
                    animateTo(swipeView, 0);
                    if (openView == swipeView) {
                        openView = null;
                        openPosition = NO_POSITION;
                    }
                }
            }
            return true;
        }
        return super.onTouchEvent(e);
    }

    /** Draws the menu buttons in the space a slid item uncovers. */
    private class MenuDecoration extends ItemDecoration {
        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            // The buttons are only painted on the canvas under the slid item, not added as child
            // views as the library's menu items are. Taps on them are found from coordinates in
            // onTouchEvent.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child.getTranslationX() >= 0) {
                    continue;
                }
                SwipeMenu menu = menuFor(child);
                if (menu == null) {
                    continue;
                }
                float left = child.getRight() + child.getTranslationX();
                for (SwipeMenuItem item : menu.getMenuItems()) {
                    int width = itemWidth(item);
                    int top = child.getTop();
                    int bottom = item.getHeight() > 0 ? top + item.getHeight() : child.getBottom();
                    Drawable background = item.getBackground();
                    if (background != null) {
                        background.setBounds((int) left, top, (int) left + width, bottom);
                        background.draw(c);
                    }
                    if (item.getText() != null) {
                        textPaint.setColor(item.getTextColor());
                        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                item.getTextSize() > 0 ? item.getTextSize() : 14, getResources().getDisplayMetrics()));
                        float baseline = (top + bottom) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
                        c.drawText(item.getText(), left + width / 2f, baseline, textPaint);
                    }
                    left += width;
                }
            }
        }
    }
}
