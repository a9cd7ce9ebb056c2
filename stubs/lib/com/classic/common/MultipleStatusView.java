// Stand-in for MultipleStatusView 1.x (not served): a FrameLayout that shows either its content (the children
// declared in the layout) or one status view: loading, empty, error or no network. A status view comes from
// the layout set in the emptyView / errorView / loadingView / noNetworkView attributes (or the matching
// fields), otherwise it is built in code. Taps on the error and no-network views go to the retry listener.
package com.classic.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MultipleStatusView extends FrameLayout {

    protected int mEmptyViewResId;
    protected int mErrorViewResId;
    protected int mLoadingViewResId;
    protected int mNoNetworkViewResId;

    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;
    private View mNoNetworkView;
    private final List<View> mContentViews = new ArrayList<>();
    private OnClickListener mOnRetryClickListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The library reads these attributes through its own declared styleable; this stub matches
        // them by bare attribute name in any namespace and takes only direct resource references,
        // leaving 0 otherwise.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("emptyView".equals(name)) {
                    mEmptyViewResId = attrs.getAttributeResourceValue(i, 0);
                } else if ("errorView".equals(name)) {
                    mErrorViewResId = attrs.getAttributeResourceValue(i, 0);
                } else if ("loadingView".equals(name)) {
                    mLoadingViewResId = attrs.getAttributeResourceValue(i, 0);
                } else if ("noNetworkView".equals(name)) {
                    mNoNetworkViewResId = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
    }

    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
        if (mErrorView != null) {
            mErrorView.setOnClickListener(onRetryClickListener);
        }
        if (mNoNetworkView != null) {
            mNoNetworkView.setOnClickListener(onRetryClickListener);
        }
    }

    /**
     * Unlike the library, which records the current status for getViewStatus, this stub keeps no
     * status; each show call only toggles child visibility.
     */
    public final void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = mLoadingViewResId != 0 ? inflate(mLoadingViewResId) : buildLoadingView();
            addStatusView(mLoadingView);
        }
        showOnly(mLoadingView);
    }

    public final void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = mEmptyViewResId != 0 ? inflate(mEmptyViewResId) : buildText("暂无数据");
            addStatusView(mEmptyView);
        }
        showOnly(mEmptyView);
    }

    /** Shows the given view as the empty view, laid out with the given params. */
    public final void showEmpty(View view, ViewGroup.LayoutParams layoutParams) {
        if (mEmptyView != view) {
            if (mEmptyView != null) {
                removeView(mEmptyView);
            }
            mEmptyView = view;
            addView(view, 0, layoutParams);
        }
        showOnly(mEmptyView);
    }

    public final void showError() {
        if (mErrorView == null) {
            mErrorView = mErrorViewResId != 0 ? inflate(mErrorViewResId) : buildText("加载失败，点击重试");
            mErrorView.setOnClickListener(mOnRetryClickListener);
            addStatusView(mErrorView);
        }
        showOnly(mErrorView);
    }

    public final void showNoNetwork() {
        if (mNoNetworkView == null) {
            mNoNetworkView = mNoNetworkViewResId != 0 ? inflate(mNoNetworkViewResId) : buildText("网络异常，点击重试");
            mNoNetworkView.setOnClickListener(mOnRetryClickListener);
            addStatusView(mNoNetworkView);
        }
        showOnly(mNoNetworkView);
    }

    public final void showContent() {
        showOnly(null);
    }

    private void showOnly(View statusView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isContent = mContentViews.contains(child)
                    || (child != mLoadingView && child != mEmptyView && child != mErrorView && child != mNoNetworkView);
            if (statusView == null) {
                child.setVisibility(isContent ? VISIBLE : GONE);
            } else {
                child.setVisibility(child == statusView ? VISIBLE : GONE);
            }
        }
    }

    private View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    private void addStatusView(View view) {
        LayoutParams params = view.getLayoutParams() instanceof LayoutParams
                ? (LayoutParams) view.getLayoutParams()
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, 0, params);
    }

    private View buildLoadingView() {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.addView(new ProgressBar(getContext()),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    private View buildText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }
}
