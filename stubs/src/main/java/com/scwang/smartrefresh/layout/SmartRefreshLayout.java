package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served by the registries here), a small working
 * replacement: it holds one content view; pulled down while the content is at its top it
 * refreshes, pulled up while the content is at its end it loads more. No header or footer is
 * drawn. finishRefreshWithNoMoreData and finishLoadMoreWithNoMoreData stop loading more until the
 * next plain finishRefresh.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreWhenContentNotFull = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private float mDownY;
    private final int mTrigger;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The trigger is four touch slops of finger travel, and nothing on screen moves meanwhile;
        // the library instead drags the content and fires once the pull passes a distance taken
        // from its header's height.
        mTrigger = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    /**
     * Posts the refresh: the listener runs after the current message, not at once.
     */
    @Override
    public boolean autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        mNoMoreData = false;
        return this;
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        mRefreshing = false;
        mNoMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        return this;
    }

    private void refresh() {
        if (!mRefreshing && mRefreshListener != null) {
            mRefreshing = true;
            mRefreshListener.onRefresh(this);
        }
    }

    private void loadMore() {
        View content = getChildAt(0);
        boolean full = content != null && (content.canScrollVertically(-1) || content.canScrollVertically(1));
        if (!mLoading && !mRefreshing && !mNoMoreData && mLoadMoreListener != null
                && (full || mLoadMoreWhenContentNotFull)) {
            mLoading = true;
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = getChildAt(0);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = event.getY() - mDownY;
            return (dy > mTrigger && !content.canScrollVertically(-1))
                    || (dy < -mTrigger && !content.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - mDownY;
            if (dy > mTrigger) {
                refresh();
            } else if (dy < -mTrigger) {
                loadMore();
            }
        }
        return true;
    }
}
