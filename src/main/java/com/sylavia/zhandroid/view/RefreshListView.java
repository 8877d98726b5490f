/*
 * Pull-to-refresh list: a header view is inflated once and hidden above the first row by a
 * negative top padding equal to its measured height. Dragging down while row 0 is visible shrinks
 * that negative padding and switches between the pull and release states. Lifting the finger in
 * the release state shows the whole header, enters the refreshing state and calls the listener.
 * The caller must then call onRefreshComplete; until it does, drags scroll the list normally and
 * the header stays open.
 */
package com.sylavia.zhandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavia.zhandroid.R;

/**
 * 下拉刷新ListView. 头布局占第0行, 调用者的行号要减1
 */
public class RefreshListView extends ListView {
    private static final int STATE_PULL = 0;       // 下拉刷新
    private static final int STATE_RELEASE = 1;    // 松开刷新
    private static final int STATE_REFRESHING = 2; // 正在刷新

    private View headerView;
    private TextView tv_refresh_state;
    private int headerHeight;
    /**
     * -1 means no start point has been recorded for the current gesture.
     */
    private int startY = -1;
    private int state = STATE_PULL;
    private OnRefreshListener onRefreshListener;

    public RefreshListView(Context context) {
        super(context);
        initHeader();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    private void initHeader() {
        headerView = View.inflate(getContext(), R.layout.refresh_header, null);
        tv_refresh_state = (TextView) headerView.findViewById(R.id.tv_refresh_state);
        // Zero specs are UNSPECIFIED, which gives the header's natural height before any layout
        // pass.
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        // 负的上边距把头布局藏起来
        headerView.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(headerView);
    }

    public void setonRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 按下可能落在行里的按钮上, 这时在第一次移动时记下起点
                if (startY == -1) {
                    startY = (int) ev.getY();
                }
                if (state == STATE_REFRESHING) {
                    break;
                }
                int dy = (int) ev.getY() - startY;
                if (dy > 0 && getFirstVisiblePosition() == 0) {
                    // For example, with a 100 px header a 60 px drag gives padding -40 (pull) and
                    // a 130 px drag gives 30 (release). Returning true keeps the list from
                    // scrolling during the pull.
                    int padding = dy - headerHeight;
                    headerView.setPadding(0, padding, 0, 0);
                    setState(padding >= 0 ? STATE_RELEASE : STATE_PULL);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                startY = -1;
                // Resetting startY makes the next gesture start over. Lifting in the refreshing
                // state leaves the header as it is.
                if (state == STATE_RELEASE) {
                    setState(STATE_REFRESHING);
                    headerView.setPadding(0, 0, 0, 0);
                    // With no listener set, the view stays in the refreshing state until
                    // onRefreshComplete is called.
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else if (state == STATE_PULL) {
                    headerView.setPadding(0, -headerHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 刷新结束, 收起头布局
     */
    public void onRefreshComplete() {
        setState(STATE_PULL);
        headerView.setPadding(0, -headerHeight, 0, 0);
    }

    private void setState(int newState) {
        state = newState;
        if (state == STATE_PULL) {
            tv_refresh_state.setText("下拉刷新");
        } else if (state == STATE_RELEASE) {
            tv_refresh_state.setText("松开刷新");
        } else {
            tv_refresh_state.setText("正在刷新...");
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
