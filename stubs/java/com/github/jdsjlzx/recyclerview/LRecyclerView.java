// Replacement for LRecyclerView's recyclerview.LRecyclerView; only what the app calls.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * A RecyclerView that calls the refresh listener when pulled down at its top (or on refresh())
 * and the load-more listener when scrolled to its end, until refreshComplete or setNoMore.
 */
public class LRecyclerView extends RecyclerView {
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        /** The distances are the totals scrolled so far. */
        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private static final float PULL_DP = 80;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;
    private boolean noMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LScrollListener scrollListener;
    private int scrolledX;
    private int scrolledY;
    private float downY = -1;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolledX += dx;
                scrolledY += dy;
                if (scrollListener != null) {
                    if (dy > 0) {
                        scrollListener.onScrollUp();
                    } else if (dy < 0) {
                        scrollListener.onScrollDown();
                    }
                    scrollListener.onScrolled(scrolledX, scrolledY);
                }
                if (dy > 0) {
                    loadMoreAtEnd();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(newState);
                }
                if (newState == SCROLL_STATE_IDLE) {
                    loadMoreAtEnd();
                }
            }
        });
    }

    /**
     * No loading footer is shown here, unlike LRecyclerView, which shows one under the rows while
     * more items load.
     */
    private void loadMoreAtEnd() {
        if (loadMoreEnabled && !noMore && !loadingMore && loadMoreListener != null
                && getAdapter() != null && getAdapter().getItemCount() > 0 && !canScrollVertically(1)) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Pull-to-refresh here only checks, when the finger lifts, whether a drag that began at the
     * top moved down more than 80 dp; no refresh header is drawn, unlike LRecyclerView, which
     * shows a header that follows the finger while pulling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = canScrollVertically(-1) ? -1 : ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pull = PULL_DP * getResources().getDisplayMetrics().density;
                if (downY >= 0 && ev.getY() - downY > pull) {
                    refresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    /** Calls the refresh listener (when pull-refresh is on); loading more is possible again. */
    public void refresh() {
        if (pullRefreshEnabled && refreshListener != null) {
            noMore = false;
            loadingMore = false;
            refreshListener.onRefresh();
        }
    }

    public void forceToRefresh() {
        refresh();
    }

    /** Ends the refresh or load in progress; the count is not used. */
    public void refreshComplete(int pageSize) {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }
}
