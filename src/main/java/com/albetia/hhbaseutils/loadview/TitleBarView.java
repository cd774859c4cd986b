/*
 * Builds the activity title bar from the shared top-bar layout: back text, a centred title, a
 * clickable right area with its texts, and a bottom divider. Styling is read once from
 * TopViewManager.DEFAULT_INFO in the constructor. The back button finishes the activity until
 * setOnBackClickListener replaces that handler. The setters change bar colour and divider height
 * on the views that are already inflated.
 */
package com.albetia.hhbaseutils.loadview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHTopViewInfo;
import com.albetia.hhbaseutils.ui.HHActivity;

/**
 * Activity的默认标题栏：左边返回，中间标题，右边操作文字，底部分割线。样式取自TopViewManager.DEFAULT_INFO
 */
public class TitleBarView implements HHTopViewManagerImp {
    private HHActivity activity;
    private View topView;
    private TextView backTextView;
    private TextView titleTextView;
    private LinearLayout moreLayout;
    private TextView moreTextView;
    private TextView rightImageText;
    private View lineView;

    public TitleBarView(HHActivity activity) {
        this.activity = activity;
        HHTopViewInfo info = TopViewManager.DEFAULT_INFO;
        // Inflated with the activity as context and no parent; the caller must attach topView to a
        // layout.
        topView = View.inflate(activity, R.layout.hh_include_top_bar, null);
        backTextView = ViewUtils.findView(topView, R.id.hh_tv_top_back);
        titleTextView = ViewUtils.findView(topView, R.id.hh_tv_top_title);
        moreLayout = ViewUtils.findView(topView, R.id.hh_ll_top_more);
        moreTextView = ViewUtils.findView(topView, R.id.hh_tv_top_more);
        rightImageText = ViewUtils.findView(topView, R.id.hh_tv_top_right_image);
        lineView = ViewUtils.findView(topView, R.id.hh_v_top_line);

        titleTextView.setTextSize(info.titleSize);
        titleTextView.setTextColor(info.titleTextColor);
        lineView.setBackgroundColor(info.topLineColor);
        // 0表示使用默认的返回图标
        if (info.backLeftDrawable != 0) {
            // Puts the icon in the left slot only, at its intrinsic size; the zeros mean no
            // drawable on the top, right or bottom.
            backTextView.setCompoundDrawablesWithIntrinsicBounds(info.backLeftDrawable, 0, 0, 0);
        }
        // 默认点击返回关闭页面，调用者可以用setOnBackClickListener替换
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish directly skips onBackPressed, so back handling that the activity
                // overrides there does not run for this button.
                TitleBarView.this.activity.finish();
            }
        });
    }

    @Override
    public View getTopView() {
        return topView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getBackTextView() {
        return backTextView;
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backTextView.setOnClickListener(listener);
    }

    /**
     * 右边的操作文字（可设置图标）
     */
    public TextView getMoreTextView() {
        return moreTextView;
    }

    /**
     * 右边的点击区域
     */
    public LinearLayout getMoreLayout() {
        return moreLayout;
    }

    /**
     * 右边第二个图标文字，默认隐藏
     */
    public TextView getRightImageText() {
        return rightImageText;
    }

    public void setBarColor(int color) {
        // A plain colour replaces whatever background the layout gave the bar.
        topView.setBackgroundColor(color);
    }

    public void setBarColorRes(int colorRes) {
        // Resolves a colour resource id first; passing a raw colour value here would make it be
        // looked up as a resource id.
        setBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * 底部分割线高度，单位px，0为不显示
     */
    public void setLineHeight(int height) {
        // Edits the divider's params from the inflated layout in place; a height of 0 collapses
        // the line.
        ViewGroup.LayoutParams params = lineView.getLayoutParams();
        params.height = height;
        lineView.setLayoutParams(params);
    }
}
