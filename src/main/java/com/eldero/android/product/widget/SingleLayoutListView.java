/*
 * ListView with a text header used as the refresh indicator and a text footer used as the
 * load-more control. A downward drag of more than 80 dp that starts with the top position visible
 * triggers refresh; tapping the footer, or stopping a scroll at the last position when auto load
 * is on, triggers load-more. The refreshing and loading flags block duplicate requests until the
 * owner calls onRefreshComplete or onLoadMoreComplete, and load-more is refused while a refresh
 * runs.
 */
package com.eldero.android.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.R;

/**
 * 带下拉刷新头部（始终存在，故条目位置从 1 开始）和加载更多尾部的列表
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final TextView headerTv;
    private final TextView footerTv;
    /**
     * Switches plus in-progress flags; refreshing and loading are set inside this class and
     * cleared only by the complete methods.
     */
    private boolean canRefresh, canLoadMore, autoLoadMore, loadFailed, refreshing, loading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadListener;
    /**
     * Y of a press that began at the top, or -1 when the current gesture cannot trigger a refresh.
     */
    private float downY = -1;

    public SingleLayoutListView(Context context) {
        this(context, null);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        headerTv = new TextView(context);
        headerTv.setPadding(pad, pad, pad, pad);
        headerTv.setGravity(android.view.Gravity.CENTER);
        headerTv.setVisibility(GONE);
        // Added as a non-selectable header that stays in the list even while hidden.
        addHeaderView(headerTv, null, false);
        footerTv = new TextView(context);
        footerTv.setPadding(pad, pad, pad, pad);
        footerTv.setGravity(android.view.Gravity.CENTER);
        footerTv.setVisibility(GONE);
        // The footer doubles as a manual load-more and retry button; loadMore ignores taps while
        // load-more is off or a request is running.
        footerTv.setOnClickListener(v -> loadMore());
        addFooterView(footerTv, null, false);
        setOnScrollListener(this);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        footerTv.setVisibility(canLoadMore ? VISIBLE : GONE);
        // Resets any failed or loading label back to the load-more text.
        footerTv.setText(R.string.list_load_more);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadListener = listener;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerTv.setVisibility(GONE);
    }

    public void onLoadMoreComplete() {
        loading = false;
        // Reads loadFailed, so setLoadFailed has to run before this call for the failure label to
        // show.
        footerTv.setText(loadFailed ? R.string.list_load_failed : R.string.list_load_more);
    }

    private void refresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        headerTv.setText(R.string.list_refreshing);
        headerTv.setVisibility(VISIBLE);
        refreshListener.onRefresh();
    }

    private void loadMore() {
        // Dropped while a refresh is running, so the two requests never overlap.
        if (!canLoadMore || loading || refreshing || loadListener == null) {
            return;
        }
        loading = true;
        footerTv.setText(R.string.list_loading);
        loadListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a press with position 0 visible can start a pull; otherwise -1 disables
                    // the check on release.
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    // The threshold is 80 dp in pixels, e.g. 240 px at density 3, measured only
                    // between the press and the release.
                    if (downY >= 0 && ev.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
                        refresh();
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        // The event is always passed on, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this fires when the footer is the last
        // visible position; after a failure, automatic loading stays off until loadFailed is
        // cleared.
        if (autoLoadMore && !loadFailed && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
