// Stand-in for the XListView library's XListView: a plain ListView that asks for more (onLoadMore) when scrolled or pulled past its end while loading is enabled, and for a refresh (onRefresh) when pulled down at its top while refreshing is enabled.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class XListView extends ListView {

    private boolean pullLoadEnable;
    private boolean pullRefreshEnable;
    private boolean loading;
    private boolean refreshing;
    private IXListViewListener listener;

    public XListView(Context context) {
        super(context);
        init();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a list that had to scroll to show its last row counts as scrolled to its end.
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoadMore();
                }
            }
        });
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            loading = false;
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopLoadMore() {
        loading = false;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            listener.onLoadMore();
        }
    }

    /** A pull beyond an edge: down at the top refreshes, up at the end loads more. */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (deltaY < 0 && getFirstVisiblePosition() == 0) {
            if (pullRefreshEnable && !refreshing && listener != null) {
                refreshing = true;
                listener.onRefresh();
            }
        } else if (deltaY > 0 && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public interface IXListViewListener {

        void onRefresh();

        void onLoadMore();
    }
}
