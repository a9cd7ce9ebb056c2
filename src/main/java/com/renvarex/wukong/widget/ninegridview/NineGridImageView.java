/*
 * setImagesData must come after setAdapter: with no adapter, or with no images, the view hides
 * itself. It keeps at most nine items, makes one image view per item from the adapter, picks the
 * column and row counts, and asks for layout. onMeasure then sizes the square cells from the
 * width, and onLayout places them row by row.
 */
package com.renvarex.wukong.widget.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out up to nine images in a grid (three columns; two for four images; one larger cell for a
 * single image). Cells are filled and tapped through a {@link NineGridImageViewAdapter}.
 */
public class NineGridImageView extends ViewGroup {
    private static final int MAX_SIZE = 9;

    /**
     * 4dp in pixels, used between cells both across and down.
     */
    private final int gap;
    private NineGridImageViewAdapter adapter;
    /**
     * The shown items, at most nine, passed to the adapter on every tap.
     */
    private final List<Object> imagesData = new ArrayList<>();
    private int columnCount;
    private int rowCount;
    private int cellSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public NineGridImageViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NineGridImageViewAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public void setImagesData(List<?> list) {
        imagesData.clear();
        removeAllViews();
        if (list == null || list.isEmpty() || adapter == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(list.size(), MAX_SIZE);
        imagesData.addAll(list.subList(0, count));
        // Example: 5 images give 3 columns and (5 + 2) / 3 = 2 rows; 4 images give 2 columns and 2
        // rows.
        columnCount = count == 1 ? 1 : (count == 4 ? 2 : 3);
        rowCount = (count + columnCount - 1) / columnCount;
        for (int i = 0; i < count; i++) {
            final int index = i;
            final ImageView imageView = adapter.generateImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemImageClick(getContext(), imageView, index, imagesData);
                }
            });
            addView(imageView);
            adapter.onDisplayImage(getContext(), imageView, imagesData.get(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, the screen width is used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int height = 0;
        int count = getChildCount();
        if (count > 0) {
            int available = width - getPaddingLeft() - getPaddingRight();
            // Example: a 1000 px inner width and a 10 px gap give (1000 - 20) / 3 = 326 px cells,
            // and a single image gets 326 * 2 + 10 = 662 px.
            int oneCell = (available - gap * 2) / 3;
            // A single image takes the room of two cells, four images make a 2 x 2 grid of cells.
            cellSize = columnCount == 1 ? oneCell * 2 + gap : oneCell;
            int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            // Example: 2 rows of 326 px with a 10 px gap give 662 px plus the vertical padding.
            height = rowCount * cellSize + (rowCount - 1) * gap + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Child i sits at row i / columns and column i % columns; with 3 columns, the fifth
            // child (i = 4) goes to row 1, column 1.
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + column * (cellSize + gap);
            int top = getPaddingTop() + row * (cellSize + gap);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
