/*
 * A ListView with a text row as header and as footer that drives two callbacks on an
 * IXListViewListener. dispatchTouchEvent watches a downward drag that starts with the top row
 * showing and calls onRefresh; a footer click, or an idle scroll that ends with the footer in
 * view, calls onLoadMore through startLoadMore. The busy flags mPullRefreshing and mPullLoading
 * are set when a callback fires and stay set until the owner calls stopRefresh or stopLoadMore,
 * which also put back the row texts.
 */
package com.syvano.delivery.ctoc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部（下拉刷新）和底部（加载更多）各占一行，所以条目位置要减去 getHeaderViewsCount()。
 * 下拉超过一定距离后松手调用 onRefresh；点击底部或滚动到底部调用 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int PULL_DISTANCE = 150; // 触发刷新的下拉距离(px)

    private TextView mHeaderTV;
    private TextView mFooterTV;
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    /**
     * -1 means no press is being tracked.
     */
    private float mDownY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 外层LinearLayout在内容GONE时高度为0，这样隐藏头部/底部不占位置
        LinearLayout header = new LinearLayout(context);
        mHeaderTV = newStateText(context, "下拉刷新");
        header.addView(mHeaderTV);
        // Header and footer are added as non-selectable rows, so they raise no item clicks, but
        // they still take adapter positions 0 and getCount() - 1.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterTV = newStateText(context, "加载更多");
        mFooterTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the idle-scroll path, a footer click does not look at mPullLoading before
                // starting a load.
                startLoadMore();
            }
        });
        footer.addView(mFooterTV);
        addFooterView(footer, null, false);

        // The list registers itself as its own scroll listener; a later setOnScrollListener call
        // from outside replaces it, and the automatic load at the bottom then stops.
        super.setOnScrollListener(this);
    }

    private TextView newStateText(Context context, String text) {
        TextView tv = new TextView(context);
        // 12 dp converted to px for the space above and below the text, e.g. 24 px on a
        // density-2.0 screen.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, padding, 0, padding);
        tv.setText(text);
        return tv;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderTV.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterTV.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * 刷新结束，恢复头部
     */
    public void stopRefresh() {
        // The listener has to call this when a refresh ends; until then mPullRefreshing stays true
        // and every further pull is ignored.
        mPullRefreshing = false;
        mHeaderTV.setText("下拉刷新");
    }

    /**
     * 加载结束，恢复底部
     */
    public void stopLoadMore() {
        mPullLoading = false;
        mFooterTV.setText("加载更多");
    }

    private void startLoadMore() {
        // With loading disabled, neither a footer click nor reaching the bottom calls onLoadMore.
        if (!mEnablePullLoad) {
            return;
        }
        mPullLoading = true;
        mFooterTV.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 在顶部下拉超过距离，松手刷新
                if (mEnablePullRefresh && !mPullRefreshing && mDownY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getRawY() - mDownY > PULL_DISTANCE) {
                    // Example: a press at raw Y 300 released at 460 moves 160 px, more than
                    // PULL_DISTANCE, so a refresh starts if position 0 (the header row) is the
                    // first visible one.
                    mPullRefreshing = true;
                    mHeaderTV.setText("正在刷新...");
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                // Reset on every release, so an ACTION_UP with no ACTION_DOWN before it fails the
                // mDownY >= 0 test.
                mDownY = -1;
                break;
        }
        // The event always goes on to the ListView, so the same drag also scrolls the list as
        // usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动停在最后一行时自动加载更多
        if (scrollState == SCROLL_STATE_IDLE && !mPullLoading && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            // getCount() includes the header and footer, so it is at least 2 and the last position
            // is the footer row; a load starts when the footer is on screen as scrolling stops.
            startLoadMore();
        }
    }

    /**
     * Required by the interface; nothing is done for each scroll frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 下拉刷新、上拉加载的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
