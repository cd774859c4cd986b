/*
 * Sets up an activity's title area. The constructor may add a Toolbar through ToolbarHelper, and
 * applyStyle(DEFAULT) creates a TitleBarView whose view replaces everything in the activity's top
 * layout at the top-bar height. DEFAULT_INFO is one static settings object shared with
 * ToolbarHelper, so changes to it affect every manager and helper created afterwards. getManager
 * returns null until applyStyle has run with DEFAULT.
 */
package com.albetia.hhbaseutils.loadview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHTopViewInfo;
import com.albetia.hhbaseutils.ui.HHActivity;

/**
 * 该类的主要处理顶部view相关的业务，根据需要相应地显示不同的样式和对应的操作
 */
public final class TopViewManager {
    //以Default顶部view为例子，说明所有定制都可以这样做，将需要用的修饰参数放进一个bean中，这个是设置顶部view所有bean类
    public final static HHTopViewInfo DEFAULT_INFO = new HHTopViewInfo();
    //对接
    private HHTopViewManagerImp manager;
    //顶部view
    private View topView;
    private HHActivity activity;
    private ToolbarHelper toolbarHelper;
    private boolean useToolbar = false;

    /**
     * 申明顶部展示类型，这里可以根据业务需求随时扩展
     */
    public enum TopViewStyle {
        DEFAULT, SEARCH
    }

    /**
     * 对齐方式：左、中
     */
    public enum TopViewAlign {
        LEFT, CENTER
    }

    /**
     * 构造方法，不强制使用toolbar作为标题栏，是否使用由全局配置决定
     *
     * @param activity
     */
    public TopViewManager(HHActivity activity) {
        this(activity, false);
    }

    /**
     * @param useToolbar 是否使用toolbar作为标题栏
     */
    public TopViewManager(HHActivity activity, boolean useToolbar) {
        this.activity = activity;
        this.useToolbar = useToolbar;
        initToolbar();
    }

    /**
     * 根据全局配置或构造参数来初始化toolbar
     */
    private void initToolbar() {
        // Either flag turns the toolbar on, so a false constructor flag cannot turn off a toolbar
        // enabled in DEFAULT_INFO.
        if (DEFAULT_INFO.useToolbar || useToolbar) {
            toolbarHelper = new ToolbarHelper(activity);
        }
    }

    /**
     * 获取顶部对接口
     *
     * @return 接口
     */
    public HHTopViewManagerImp getManager() {
        return manager;
    }

    /**
     * 应用样式
     *
     * @param style 顶部view的样式
     */
    public void applyStyle(TopViewStyle style) {
        switch (style) {
            case DEFAULT:
                manager = new TitleBarView(activity);
                topView = this.manager.getTopView();
                break;
            case SEARCH:
                break;
        }

        LinearLayout topLayout = activity.getBaseTopLayout();
        // Clearing first means repeated applyStyle calls leave only the newest top view.
        topLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.hh_top_height));
        topLayout.addView(topView, layoutParams);
    }
}
