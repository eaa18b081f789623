package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
 * a layout around the list declared inside it. Pulling the list down past its top refreshes
 * (onRefresh), pulling it up past its end loads more (onLoadMore), and with auto load-more on,
 * scrolling the list to its end loads more too. The header or footer shows until
 * finishRefreshing / finishLoadmore.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final float pullDistance;
    private IHeaderView header;
    private IBottomView bottom;
    private RefreshListenerAdapter listener;
    private boolean refreshing, loading, autoLoadMore, atEnd;
    private float downY;
    /** 1 while pulled down, -1 while pulled up, 0 otherwise. */
    private int pulling;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * getResources().getDisplayMetrics().density;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (header != null) removeView(header.getView());
        header = headerView;
        addEdgeView(headerView.getView(), Gravity.TOP);
    }

    public void setBottomView(IBottomView bottomView) {
        if (bottom != null) removeView(bottom.getView());
        bottom = bottomView;
        addEdgeView(bottomView.getView(), Gravity.BOTTOM);
    }

    private void addEdgeView(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                gravity | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    /** With auto load-more on, reaching the end of the list while scrolling loads more. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        View list = target();
        if (list instanceof AbsListView) {
            ((AbsListView) list).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    checkEnd();
                }
            });
        } else if (list instanceof RecyclerView) {
            ((RecyclerView) list).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    checkEnd();
                }
            });
        } else if (list != null && Build.VERSION.SDK_INT >= 23) {
            list.setOnScrollChangeListener((v, x, y, oldX, oldY) -> checkEnd());
        }
    }

    public void startRefresh() {
        refreshing = true;
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
            header.startAnim();
        }
        if (listener != null) listener.onRefresh(this);
    }

    /**
     * The header is hidden at once with no animation, while TwinklingRefreshLayout animates the
     * header back before it is gone.
     */
    public void finishRefreshing() {
        refreshing = false;
        if (header != null) {
            header.getView().setVisibility(GONE);
            header.reset();
        }
    }

    public void finishLoadmore() {
        loading = false;
        if (bottom != null) bottom.getView().setVisibility(GONE);
    }

    private void startLoadMore() {
        loading = true;
        if (bottom != null) bottom.getView().setVisibility(VISIBLE);
        if (listener != null) listener.onLoadMore(this);
    }

    /** Loads more once each time the list arrives at its end after having been scrolled. */
    private void checkEnd() {
        View list = target();
        boolean end = list != null && list.canScrollVertically(-1) && !list.canScrollVertically(1);
        if (end && !atEnd && autoLoadMore && !refreshing && !loading) startLoadMore();
        atEnd = end;
    }

    /** The list: the first scrollable view inside, else the first child that is not header or footer. */
    private View target() {
        View first = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header != null && child == header.getView()) || (bottom != null && child == bottom.getView())) {
                continue;
            }
            View list = findList(child);
            if (list != null) return list;
            if (first == null) first = child;
        }
        return first;
    }

    private static View findList(View view) {
        if (view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View list = findList(group.getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View list = target();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && list != null && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !list.canScrollVertically(-1)) {
                pulling = 1;
            } else if (dy < -touchSlop && !list.canScrollVertically(1)) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0) return super.onTouchEvent(ev);
        View list = target();
        float offset = pulling * Math.max(0, pulling * (ev.getY() - downY)) / 2;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            list.setTranslationY(offset);
            if (pulling == 1 && header != null) {
                header.getView().setVisibility(VISIBLE);
                header.onPullingDown(offset / pullDistance);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            list.setTranslationY(0);
            boolean far = action == MotionEvent.ACTION_UP && Math.abs(offset) >= pullDistance;
            if (pulling == 1) {
                if (far) startRefresh(); else finishRefreshing();
            } else if (far) {
                startLoadMore();
            }
            pulling = 0;
        }
        return true;
    }
}
