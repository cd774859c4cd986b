/*
 * Builds the title bar used by fragments. It inflates the shared top-bar layout and keeps
 * references to its left, title and right views. At construction it styles the title and the
 * bottom line from TopViewManager.DEFAULT_INFO, so later edits to that object do not reach bars
 * that are already built. The left text is hidden, and callers fill in the title and right side
 * through the getters.
 */
package com.albetia.hhbaseutils.loadview;

import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.fragment.BaseFragment;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHTopViewInfo;

/**
 * Fragment的默认标题栏：左边文字默认隐藏，中间标题，右边操作文字
 */
public class BaseTopViewManager implements HHTopViewManagerImp {
    private View topView;
    private TextView leftTextView;
    private TextView titleTextView;
    private View rightLayout;
    private TextView rightTextView;

    public BaseTopViewManager(BaseFragment host) {
        HHTopViewInfo info = TopViewManager.DEFAULT_INFO;
        // Inflated with a null parent, so the bar has no layout params until the caller adds
        // topView to a layout.
        topView = View.inflate(host.getPageContext(), R.layout.hh_include_top_bar, null);
        leftTextView = ViewUtils.findView(topView, R.id.hh_tv_top_back);
        titleTextView = ViewUtils.findView(topView, R.id.hh_tv_top_title);
        rightLayout = ViewUtils.findView(topView, R.id.hh_ll_top_more);
        rightTextView = ViewUtils.findView(topView, R.id.hh_tv_top_more);
        View lineView = ViewUtils.findView(topView, R.id.hh_v_top_line);

        titleTextView.setTextSize(info.titleSize);
        titleTextView.setTextColor(info.titleTextColor);
        lineView.setBackgroundColor(info.topLineColor);
        // Fragment一般在主页中，没有返回
        leftTextView.setVisibility(View.GONE);
    }

    @Override
    public View getTopView() {
        return topView;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public View getRightLayout() {
        return rightLayout;
    }
}
