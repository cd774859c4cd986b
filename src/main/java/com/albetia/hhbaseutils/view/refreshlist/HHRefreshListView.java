/*
 * ListView with a pull-to-refresh header kept hidden above the first row by negative top padding.
 * onTouchEvent tracks a downward drag that starts while the list is at its top, and it reveals the
 * header by half the drag distance while moving between the DONE, PULL, RELEASE and REFRESHING
 * states. Releasing past the header height shows the header in full and calls the listener. The
 * owner must call onRefreshComplete to collapse the header and accept gestures again. Nothing
 * happens until a refresh listener is set.
 */
package com.albetia.hhbaseutils.view.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;

/**
 * 下拉刷新的ListView。刷新头是第一个header；列表的OnScrollListener由页面设置，
 * 所以页面要在onScroll中调用setFirstVisibleItem，列表才知道是否在顶部
 */
public class HHRefreshListView extends ListView {
    /**
     * Header states: DONE hidden, PULL partly shown, RELEASE past full height, REFRESHING shown
     * with progress.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private View headerView;
    private TextView headerText;
    private ProgressBar headerProgress;
    /**
     * Full header height in px; the header is hidden by this much negative top padding.
     */
    private int headerHeight;
    private int state = STATE_DONE;
    /**
     * Only updated from outside. It starts at 0, so a drag can be tracked before any scroll
     * callback.
     */
    private int firstVisibleItem;
    /**
     * True while a downward drag started at the top is being measured.
     */
    private boolean tracking;
    private float startY;
    private OnRefreshListener onRefreshListener;

    public HHRefreshListView(Context context) {
        super(context);
        initHeader(context);
    }

    public HHRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public HHRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeader(context);
    }

    private void initHeader(Context context) {
        headerView = View.inflate(context, R.layout.hh_include_refresh_header, null);
        headerText = headerView.findViewById(R.id.hh_tv_refresh_header);
        headerProgress = headerView.findViewById(R.id.hh_pb_refresh_header);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.hh_refresh_header_height);
        // 隐藏在列表顶部之上
        headerView.setPadding(0, -headerHeight, 0, 0);
        // The header is added at construction, so it is always the first header of this list.
        addHeaderView(headerView);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * 由页面的onScroll传入第一个可见项的位置
     */
    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener, or while refreshing, the gesture is ignored for refresh purposes but
        // still reaches the list.
        if (onRefreshListener != null && state != STATE_REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Tracking starts only if the list is already at the top when the finger goes
                    // down.
                    tracking = firstVisibleItem == 0;
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!tracking && firstVisibleItem == 0) {
                        tracking = true;
                        // When the list reaches the top mid-drag, distance is counted from this
                        // point instead of from the original touch.
                        startY = ev.getY();
                    }
                    if (tracking) {
                        // 拉动距离减半，手感更重
                        int distance = (int) ((ev.getY() - startY) / 2);
                        if (distance > 0) {
                            headerView.setPadding(0, distance - headerHeight, 0, 0);
                            setState(distance >= headerHeight ? STATE_RELEASE : STATE_PULL);
                        } else if (state != STATE_DONE) {
                            onRefreshComplete();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    // Lifting past the threshold starts a refresh; lifting short of it hides the
                    // header.
                    if (state == STATE_RELEASE) {
                        startRefresh();
                    } else if (state == STATE_PULL) {
                        onRefreshComplete();
                    }
                    break;
            }
        }
        // Always passed on, so the list keeps scrolling normally during and after a pull.
        return super.onTouchEvent(ev);
    }

    private void setState(int newState) {
        state = newState;
        // The progress bar is visible only while refreshing.
        headerProgress.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        switch (newState) {
            case STATE_RELEASE:
                headerText.setText(R.string.hh_release_to_refresh);
                break;
            case STATE_REFRESHING:
                headerText.setText(R.string.hh_refreshing);
                break;
            default:
                // Covers both DONE and PULL.
                headerText.setText(R.string.hh_pull_to_refresh);
                break;
        }
    }

    private void startRefresh() {
        // Zero padding shows the header at its full natural height.
        headerView.setPadding(0, 0, 0, 0);
        setState(STATE_REFRESHING);
        // Called synchronously. The list stays in REFRESHING, ignoring gestures and refresh calls,
        // until onRefreshComplete is called.
        onRefreshListener.onRefresh();
    }

    /**
     * 显示刷新头并开始刷新
     */
    public void refresh() {
        if (onRefreshListener != null && state != STATE_REFRESHING) {
            // Jumps to the top first so the revealed header is on screen.
            setSelection(0);
            startRefresh();
        }
    }

    /**
     * 刷新结束，收起刷新头
     */
    public void onRefreshComplete() {
        // Also used internally to cancel a pull that did not pass the threshold.
        setState(STATE_DONE);
        headerView.setPadding(0, -headerHeight, 0, 0);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
