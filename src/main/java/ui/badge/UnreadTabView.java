package ui.badge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrevan.lib.R;

/**
 * A tab title with an unread badge: tvTitle and tvUnread sit side by side in contentView, which
 * is centred in the tab. The badge is hidden while the unread count is 0.
 */
public class UnreadTabView extends FrameLayout {

    private final View contentView;
    private final TextView tvTitle;
    private final TextView tvUnread;
    private int readCount;

    public UnreadTabView(Context context) {
        this(context, null, 0);
    }

    public UnreadTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnreadTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.wk_item_tab_unread_layout, this, true);
        contentView = findViewById(R.id.tab_content);
        tvTitle = findViewById(R.id.tvTitle);
        tvUnread = findViewById(R.id.tvUnread);
        setReadCount(0);
    }

    public View getContentView() {
        return contentView;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvUnread() {
        return tvUnread;
    }

    public int getReadCount() {
        return readCount;
    }

    /** Shows the count on the badge; 0 or less hides it (counts over 99 show "99+"). */
    public void setReadCount(int count) {
        readCount = Math.max(count, 0);
        if (readCount == 0) {
            tvUnread.setVisibility(View.INVISIBLE);
        } else {
            tvUnread.setVisibility(View.VISIBLE);
            tvUnread.setText(readCount > 99 ? "99+" : String.valueOf(readCount));
        }
    }

    /** Pads the tab on its left and right sides; top and bottom padding stay as they are. */
    public void setSidePadding(int left, int right) {
        setPadding(left, getPaddingTop(), right, getPaddingBottom());
    }
}
