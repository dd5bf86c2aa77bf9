// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview): a RecyclerView with a refresh header, header views and a load-more footer.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH = 10000, TYPE_FOOTER = 10001, TYPE_HEADER = 10002;
    private final ArrowRefreshHeader refreshHeader;
    private final TextView footer;
    private final List<View> headers = new ArrayList<>();
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean refreshing, loadingData, noMore, loadingMoreEnabled = true;
    private int limitNumberToCallLoadMore = 1;
    private float downY;
    private boolean atTop;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new ArrowRefreshHeader(context);
        footer = row(new TextView(context));
        show(refreshHeader, false);
        show(footer, false);
    }

    private static <V extends TextView> V row(V v) {
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.setGravity(Gravity.CENTER);
        v.setPadding(0, 24, 0, 24);
        return v;
    }

    private static void show(View v, boolean on) {
        v.getLayoutParams().height = on ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        v.setVisibility(on ? VISIBLE : GONE);
        v.requestLayout();
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return refreshHeader;
    }

    public void setLimitNumberToCallLoadMore(int limit) {
        limitNumberToCallLoadMore = limit;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingData = false;
        updateFooter();
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    /** Shows the refresh header and asks the listener for page 1 (at once, on this thread). */
    public void refresh() {
        if (loadingListener == null) return;
        refreshing = true;
        noMore = false;
        updateFooter();
        refreshHeader.setRefreshing(true);
        show(refreshHeader, true);
        loadingListener.onRefresh();
    }

    public void refreshComplete() {
        if (refreshing) refreshHeader.last = System.currentTimeMillis();
        refreshing = false;
        refreshHeader.setRefreshing(false);
        show(refreshHeader, false);
    }

    public void loadMoreComplete() {
        loadingData = false;
        updateFooter();
    }

    private void updateFooter() {
        boolean on = loadingMoreEnabled && (loadingData || noMore);
        footer.setText(noMore ? "没有更多了" : "正在加载...");
        show(footer, on);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // GridLayoutManager passes this check because it extends LinearLayoutManager, but a
        // staggered grid never loads more here, unlike the library.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || wrapAdapter == null || !loadingMoreEnabled
                || loadingData || noMore || refreshing || !(getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        if (lm.getChildCount() > 0 && lm.findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 1 - limitNumberToCallLoadMore) {
            loadingData = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    /**
     * A downward drag that starts with the list at its top and is let go refreshes it. At its top the
     * first child is the (zero-height) refresh header or the row after it, not scrolled past.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            View first = getChildAt(0);
            atTop = first == null || (getChildAdapterPosition(first) <= 1 && first.getTop() >= getPaddingTop());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && atTop
                && ev.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
            // The library grows the header along with the drag and refreshes once it is pulled
            // past its full height; here nothing moves until release, and then refresh() runs.
            refresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    public static class ArrowRefreshHeader extends TextView {
        private boolean timeVisible;
        private long last;

        ArrowRefreshHeader(Context context) {
            super(context);
            row(this);
        }

        public void setRefreshTimeVisible(boolean visible) {
            timeVisible = visible;
        }

        void setRefreshing(boolean on) {
            setText(on ? "正在刷新..." + (timeVisible && last > 0 ? "\n上次更新 "
                    + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(last)) : "") : "");
        }
    }

    /** Positions: 0 refresh header, then the header views, then the items, then the footer. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * In a grid, the refresh, header and footer rows get no full-width span here; the
         * library's wrapper sets a span size lookup for them.
         */
        private final Adapter<ViewHolder> inner;

        WrapAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + heads(), count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + heads(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + heads(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + heads(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        int heads() {
            return 1 + headers.size();
        }

        @Override
        public int getItemCount() {
            return heads() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH;
            if (position < heads()) return TYPE_HEADER + position - 1;
            int i = position - heads();
            return i < inner.getItemCount() ? inner.getItemViewType(i) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View v = type == TYPE_REFRESH ? refreshHeader : type == TYPE_FOOTER ? footer
                    : type >= TYPE_HEADER && type - TYPE_HEADER < headers.size() ? headers.get(type - TYPE_HEADER) : null;
            return v == null ? inner.onCreateViewHolder(parent, type) : new ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int i = position - heads();
            if (i >= 0 && i < inner.getItemCount()) inner.onBindViewHolder(holder, i);
        }
    }
}
