/*
 * Keeps one shared state view (an icon over a line of text) for the loading, no-data and failed
 * states, adds it to the page's container when one of those states is shown, and removes it on
 * success. setState is the entry point. It first rewires click listeners through
 * updateClickListeners, using records cached by setStateListener or a default retry for FAILED.
 * For LOADING, NODATA and FAILED it then calls showState to fill and attach the view, and LOADING
 * also starts any animated icon and asks loadListener to load. Cached listeners and icon/text
 * values take effect only at the next setState for their state.
 */
package com.albetia.hhbaseutils.loadview;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.constants.StoragePaths;
import com.albetia.hhbaseutils.imp.HHLoadViewImp;
import com.albetia.hhbaseutils.imp.HHPageBaseOper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;
import com.albetia.hhbaseutils.model.HHLoadViewStateRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面主体状态，成功状态，调用正常流程，其他状态（加载中，加载失败，无数据）都需要用页面状态view进行布局到交互层级，处理view的显示和点击事件
 */
public class LoadingStateView {
    //动画，用来播放和停止
    private AnimationDrawable animation;
    //用来控制点击事件
    private Map<HHLoadState, HHLoadViewStateRecord> stateRecords = new HashMap<>();
    //用来保存每种状态所用的图标id和文字
    private Map<HHLoadState, HHLoadViewInfo> stateInfos = new HashMap<>();
    //用来负责操作页面view显示和隐藏
    private HHPageBaseOper pageOper;
    //加载中状态时通知页面开始加载
    private HHLoadViewImp loadListener;
    //加载中，加载失败，无数据共用同一个view
    private View rootView;
    //图标，也可单独响应点击事件
    private ImageView imageView;
    //文字描述
    private TextView textView;

    /**
     * The layout is inflated once with no parent, so it stays detached until showState adds it;
     * the same three views are then reused for every non-success state.
     */
    public LoadingStateView(HHPageBaseOper pageOper, HHLoadViewImp loadListener) {
        this.pageOper = pageOper;
        this.loadListener = loadListener;
        rootView = View.inflate(pageOper.getPageContext(), R.layout.hh_include_base_loadding, null);
        imageView = (ImageView) ViewUtils.findView(rootView, R.id.hh_img_loadding);
        textView = (TextView) ViewUtils.findView(rootView, R.id.hh_tv_loadding);
    }

    /**
     * 应用缓存的点击事件
     */
    private boolean applyRecord(HHLoadState state) {
        // Returning false tells the caller no listener was registered for this state, so it
        // applies its own default instead.
        if (stateRecords == null || stateRecords.get(state) == null) {
            return false;
        }
        HHLoadViewStateRecord stateRecord = stateRecords.get(state);

        // A record targets either the icon alone or the whole view; the other one is cleared so a
        // listener left from an earlier state cannot fire.
        if (stateRecord.isJustImageView()) {
            imageView.setOnClickListener(stateRecord.getOnClickListener());
            rootView.setOnClickListener(null);
        } else {
            imageView.setOnClickListener(null);
            rootView.setOnClickListener(stateRecord.getOnClickListener());
        }

        return true;
    }

    /**
     * 根据状态更新点击事件
     */
    private void updateClickListeners(HHLoadState state) {
        // Listeners are reset on every change because all non-success states share these views.
        switch (state) {
            case SUCCESS:
            case LOADING:
                rootView.setOnClickListener(null);
                imageView.setOnClickListener(null);
                break;
            case NODATA:
                // Without a registered listener the no-data view is not clickable.
                if (!applyRecord(state)) {
                    imageView.setOnClickListener(null);
                    rootView.setOnClickListener(null);
                }
                break;
            case FAILED:
                // Without a registered listener a failure gets a retry on both the view and the
                // icon; a record holding a null listener still counts as registered and suppresses
                // this retry.
                if (!applyRecord(state)) {
                    RetryClickListener clickListener = new RetryClickListener();
                    rootView.setOnClickListener(clickListener);
                    imageView.setOnClickListener(clickListener);
                }
                break;
        }
    }

    /**
     * 点击事件，重试
     */
    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Going back to LOADING shows the loading view again and calls
            // loadListener.onPageLoad, so one click starts a new load.
            setState(HHLoadState.LOADING);
        }
    }

    /**
     * 状态展示，主要负责处理状态数据和图标id
     */
    private void showState(HHLoadState state) {
        // Stops a running loading animation before its background is replaced below.
        stopAnimation();
        //取出之前缓存的图标id和文字
        HHLoadViewInfo loadViewInfo = stateInfos.get(state);
        int drawableId;
        String msg;
        //没有缓存时使用全局配置，全局也没有时使用默认值
        if (loadViewInfo == null) {
            HHLoadViewInfo hhLoadViewInfo = StoragePaths.loadViewInfoMap.get(state);
            if (hhLoadViewInfo == null) {
                switch (state) {
                    case LOADING:
                        drawableId = R.drawable.hh_loadding_anim;
                        msg = getString(R.string.hh_loading);
                        break;
                    case NODATA:
                        drawableId = R.drawable.hh_loadding_no_data;
                        msg = getString(R.string.hh_no_data);
                        break;
                    case FAILED:
                        drawableId = R.drawable.hh_loadding_error;
                        msg = getString(R.string.hh_load_failed);
                        break;
                    // setState never passes SUCCESS here, so these values apply only to other
                    // states, and resource id 0 clears the background.
                    default:
                        drawableId = 0;
                        msg = "";
                }
            } else {
                drawableId = hhLoadViewInfo.getDrawableID();
                msg = hhLoadViewInfo.getMsgInfo();
            }
        } else {
            drawableId = loadViewInfo.getDrawableID();
            msg = loadViewInfo.getMsgInfo();
        }

        // The icon is set as the background, not the image, because setState reads it back through
        // getBackground to start an animation.
        imageView.setBackgroundResource(drawableId);
        textView.setText(msg);

        // The view is added only when it is not already a child, so repeated non-success states do
        // not add it twice.
        if (pageOper.getBaseContainerLayout().indexOfChild(rootView) == -1) {
            pageOper.addViewToContainer(rootView);
        }
    }

    private String getString(int id) {
        return pageOper.getPageContext().getString(id);
    }

    /**
     * 最终展示页面主体view范围，每个页面只创建一次：第一次成功时，以及列表页第一页为空时
     * （子类在initValues中设置的标题栏和头部这时也要显示）
     */
    public void initBaseView() {
        // This guard makes the method run its body once per page; later successes skip initView,
        // initValues and initListeners.
        if (pageOper.getBaseView() != null) {
            return;
        }
        // The base view is stored before initValues and initListeners run.
        View baseView = pageOper.initView();
        pageOper.setBaseView(baseView);
        pageOper.initValues();
        pageOper.initListeners();
        //防止重复播放动画
        stopAnimation();
    }

    /**
     * 控制动画停止，防止重复给背景设置动画
     */
    private void stopAnimation() {
        // The field keeps the last loading drawable, so a stop is needed only while it is still
        // running.
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
    }


    /**
     * 对外开放的加载view状态设置设置方式，在相应的回调中设置相应的状态，主要是四种
     *
     * @param state 加载的状态，需要单独处理每种状态
     */
    public void setState(HHLoadState state) {
        // Listeners are updated first, even for SUCCESS, where the state view is then removed.
        updateClickListeners(state);

        switch (state) {
            case LOADING:
                showState(state);
                // The check runs after showState has set the background; only an animated
                // drawable, such as the default loading one, is started.
                if (imageView.getBackground() instanceof AnimationDrawable) {
                    animation = (AnimationDrawable) imageView.getBackground();
                    //保证执行时机问题
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The Runnable reads the field when it runs, not when it is posted.
                            animation.start();
                        }
                    });
                }
                //通知页面开始加载
                loadListener.onPageLoad();
                break;
            case SUCCESS:
                // Only the first success builds the page body; later successes just remove the
                // state view.
                //初始化页面主体位置view
                initBaseView();
                // Removal is skipped when the state view was never shown or is already gone.
                FrameLayout containerLayout = pageOper.getBaseContainerLayout();
                int index = containerLayout.indexOfChild(rootView);
                if (index != -1) {
                    //删除view
                    containerLayout.removeViewAt(index);
                }
                stopAnimation();
                break;
            case NODATA:
            case FAILED:
                showState(state);
                break;
        }
    }

    /**
     * 设置不同点击事件，主要用来解决设置时机问题
     */
    public void setStateListener(HHLoadState state, View.OnClickListener l, boolean isImageView) {
        //成功和加载中状态不能设置点击事件，除此之外的状态缓存点击事件，防止时机问题
        if (state == HHLoadState.LOADING || state == HHLoadState.SUCCESS) {
            return;
        }
        // An existing record is updated in place; the change is applied at the next setState for
        // that state, not to the view on screen now.
        HHLoadViewStateRecord stateRecord = stateRecords.get(state);
        if (stateRecord == null) {
            stateRecord = new HHLoadViewStateRecord(l, isImageView);
            stateRecords.put(state, stateRecord);
        } else {
            stateRecord.setJustImageView(isImageView);
            stateRecord.setOnClickListener(l);
        }
    }

    /**
     * 设置不同状态下对应的icon和文字
     */
    public void setStateInfo(HHLoadState state, int icon, String msg) {
        // These values override the global map for this instance and are read at the next
        // showState for that state.
        HHLoadViewInfo loadViewInfo = stateInfos.get(state);
        if (loadViewInfo == null) {
            loadViewInfo = new HHLoadViewInfo(msg, icon);
            stateInfos.put(state, loadViewInfo);
        } else {
            loadViewInfo.setDrawableID(icon);
            loadViewInfo.setMsgInfo(msg);
        }
    }
}
