/*
 * The list registers itself as its own scroll listener and records the scroll state there. In
 * onScroll it calls the load-more listener once the last row is visible; a flag then blocks
 * further calls until the owner calls onLoadMoreComplete. Replacing the scroll listener through
 * setOnScrollListener removes this behaviour.
 */
package com.selravo.jallssapureveg.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for more rows when the user scrolls its last row into view.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set when a request is made and cleared only by onLoadMoreComplete; if that is never called,
     * no further loads are asked for.
     */
    private boolean mIsLoadingMore = false;
    private int mScrollState = SCROLL_STATE_IDLE;

    public LoadMoreListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * For example, firstVisibleItem 15, visibleItemCount 5 and totalItemCount 20 give 20 >= 20, so
     * it asks. totalItemCount > 0 stops an empty list, where 0 + 0 >= 0, from asking.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // only a scroll by the user asks: a layout (new rows, a selection) does not
        if (mOnLoadMoreListener != null && !mIsLoadingMore && mScrollState != SCROLL_STATE_IDLE
                && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mIsLoadingMore = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
    }
}
