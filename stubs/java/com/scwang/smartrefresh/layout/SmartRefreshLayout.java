// Stand-in for SmartRefreshLayout: pull-down refresh on SwipeRefreshLayout, load more when the content is scrolled to its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    // fully qualified: the inherited SwipeRefreshLayout.OnRefreshListener would hide an import
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loading, atEnd;
    private ClassicsHeader header;
    private ClassicsFooter footer;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(this::autoRefresh);
    }

    /** Pulls down: shows the spinner and calls the OnRefreshListener. */
    public void autoRefresh() {
        setRefreshing(true);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    checkEnd(rv);
                }
            });
        } else {
            // AbsListView, ScrollView and other scrolling views report scrolls here (the spinner never scrolls)
            child.setOnScrollChangeListener((v, x, y, ox, oy) -> checkEnd(v));
        }
    }

    /** Loads more once each time the scrolled content arrives at its end (not while a load is unfinished). */
    private void checkEnd(View content) {
        boolean end = !content.canScrollVertically(1) && content.canScrollVertically(-1);
        boolean arrived = end && !atEnd;
        atEnd = end;
        if (arrived && loadMoreEnabled && loadMoreListener != null && !loading) {
            loading = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    public void setRefreshHeader(ClassicsHeader header) {
        this.header = header;
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        this.footer = footer;
    }

    public void setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
    }

    public void setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
    }

    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }
}
