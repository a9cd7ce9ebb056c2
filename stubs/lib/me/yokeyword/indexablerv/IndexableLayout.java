// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): a RecyclerView listing the
// header adapters' rows, then the entries grouped under letter titles (A-Z, then "#"), with a letter bar
// at the right edge that scrolls to a group when touched.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class IndexableLayout extends FrameLayout {
    private static final int TYPE_TITLE = Integer.MAX_VALUE;
    private static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;
    private static Transliterator toLatin;

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final List<IndexableHeaderAdapter<?>> headerAdapters = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private final RowAdapter rowAdapter = new RowAdapter();
    private IndexableAdapter<?> adapter;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    /**
     * The attribute set only reaches FrameLayout here, so none of the library's index-bar styling
     * attributes are read: the bar is always 20dp wide, drawn with gray 11sp letters and no
     * background, with no highlight of the touched letter.
     */
    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rowAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams((int) (20 * getResources().getDisplayMetrics().density),
                LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (this.adapter != null) {
            this.adapter.setOnDatasChanged(null);
        }
        this.adapter = adapter;
        adapter.setOnDatasChanged(this::rebuild);
        rebuild();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headerAdapters.add(headerAdapter);
        rebuild();
    }

    private void rebuild() {
        rows.clear();
        List<String> letters = new ArrayList<>();
        List<Integer> letterRows = new ArrayList<>();
        for (IndexableHeaderAdapter<?> header : headerAdapters) {
            if (header.getIndex() != null) {
                letters.add(header.getIndex());
                letterRows.add(rows.size());
            }
            if (header.getIndexTitle() != null && adapter != null) {
                rows.add(new Row(TYPE_TITLE, header.getIndexTitle(), null, -1, null));
            }
            for (Object data : header.getDatas()) {
                rows.add(new Row(header.getItemViewType(), null, data, -1, header));
            }
        }
        if (adapter != null) {
            Map<String, List<Row>> groups = new TreeMap<>((a, b) -> {
                // "#" (anything that is not a letter) goes last
                if (a.equals(b)) {
                    return 0;
                }
                return a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b);
            });
            List<? extends IndexableEntity> datas = adapter.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                IndexableEntity entity = datas.get(i);
                String letter = letterOf(entity);
                List<Row> group = groups.get(letter);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(letter, group);
                }
                group.add(new Row(TYPE_CONTENT, null, entity, i, null));
            }
            for (Map.Entry<String, List<Row>> group : groups.entrySet()) {
                letters.add(group.getKey());
                letterRows.add(rows.size());
                rows.add(new Row(TYPE_TITLE, group.getKey(), null, -1, null));
                rows.addAll(group.getValue());
            }
        }
        indexBar.setLetters(letters, letterRows);
        rowAdapter.notifyDataSetChanged();
    }

    /** The entry's group: the upper-case first letter of its index field (of its pinyin for Chinese), else "#". */
    private static String letterOf(IndexableEntity entity) {
        String field = entity.getFieldIndexBy();
        if (field == null || field.isEmpty()) {
            return "#";
        }
        String latin = field;
        char first = field.charAt(0);
        if (first >= 128) {
            try {
                // android.icu.text.Transliterator exists only from API level 29. On older devices
                // the LinkageError is caught, and any failed transform also lands here, so each
                // entry whose field starts with a non-ASCII character goes under "#". The library
                // instead groups Chinese entries by their pinyin on every supported level.
                if (toLatin == null) {
                    toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                latin = toLatin.transliterate(field);
                entity.setFieldPinyinIndexBy(latin);
            } catch (RuntimeException | LinkageError e) {
                return "#";
            }
        }
        char letter = latin.isEmpty() ? '#' : Character.toUpperCase(latin.charAt(0));
        return letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#";
    }

    private void scrollToRow(int row) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(row, 0);
        } else {
            recyclerView.scrollToPosition(row);
        }
    }

    private static class Row {
        final int type;
        final String title;
        final Object entity;
        final int originalPosition;
        final IndexableHeaderAdapter<?> header;

        Row(int type, String title, Object entity, int originalPosition, IndexableHeaderAdapter<?> header) {
            this.type = type;
            this.title = title;
            this.entity = entity;
            this.originalPosition = originalPosition;
            this.header = header;
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return adapter.onCreateTitleViewHolder(parent);
            }
            if (viewType == TYPE_CONTENT) {
                final RecyclerView.ViewHolder holder = adapter.onCreateContentViewHolder(parent);
                holder.itemView.setOnClickListener(v -> onContentClick(v, holder.getAdapterPosition()));
                return holder;
            }
            for (IndexableHeaderAdapter<?> header : headerAdapters) {
                if (header.getItemViewType() == viewType) {
                    return header.onCreateContentViewHolder(parent);
                }
            }
            throw new IllegalStateException("no adapter for view type " + viewType);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.type == TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, row.title);
            } else if (row.type == TYPE_CONTENT) {
                ((IndexableAdapter) adapter).onBindContentViewHolder(holder, (IndexableEntity) row.entity);
            } else {
                ((IndexableHeaderAdapter) row.header).onBindContentViewHolder(holder, row.entity);
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private void onContentClick(View v, int position) {
            if (position < 0 || position >= rows.size() || adapter == null) {
                return;
            }
            IndexableAdapter.OnItemContentClickListener listener = adapter.getOnItemContentClickListener();
            Row row = rows.get(position);
            if (listener != null) {
                listener.onItemClick(v, row.originalPosition, position, row.entity);
            }
        }
    }

    /** The letters of the groups, top to bottom; touching one scrolls the list to its group. */
    private class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<String> letters = new ArrayList<>();
        private List<Integer> letterRows = new ArrayList<>();

        IndexBar(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        }

        void setLetters(List<String> letters, List<Integer> letterRows) {
            this.letters = letters;
            this.letterRows = letterRows;
            invalidate();
        }

        private float cellHeight() {
            return Math.min(getHeight() / (float) Math.max(1, letters.size()), paint.getTextSize() * 1.6f);
        }

        private float top() {
            return (getHeight() - cellHeight() * letters.size()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = cellHeight();
            float top = top();
            for (int i = 0; i < letters.size(); i++) {
                canvas.drawText(letters.get(i).toUpperCase(Locale.ROOT), getWidth() / 2f,
                        top + cell * i + (cell + paint.getTextSize()) / 2 - paint.descent() / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (letters.isEmpty()) {
                return false;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                float top = top();
                if (event.getY() < top || event.getY() > top + cellHeight() * letters.size()) {
                    return action == MotionEvent.ACTION_MOVE;
                }
                int i = (int) ((event.getY() - top) / cellHeight());
                scrollToRow(letterRows.get(Math.min(i, letters.size() - 1)));
                return true;
            }
            return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        }
    }
}
