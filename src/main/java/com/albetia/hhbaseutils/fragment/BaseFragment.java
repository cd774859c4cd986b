/*
 * Provides an abstract fragment base that inflates a shared layout with top, bottom and container
 * areas and attaches a top-bar manager. It routes handler messages and runtime permission results
 * to overridable hooks. onCreateView fills the layout fields and creates the TopViewBinder, so the
 * view accessors, setBaseView and setTitle depend on it having run. Messages sent through
 * sendMessage or sendEmptyMessage come back through the handler to processHandlerMsg. Permission
 * requests all use request code 1, and only results with that code reach onGrantedPermissions or
 * onDeniedPermissions.
 */
package com.albetia.hhbaseutils.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.imp.HHPageBaseOper;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.loadview.BaseTopViewManager;
import com.albetia.hhbaseutils.loadview.TopViewBinder;
import com.albetia.hhbaseutils.loadview.TopViewManager;
import com.albetia.hhbaseutils.model.HHWeakHandler;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFragment extends Fragment implements HHPageBaseOper, EasyPermissions.PermissionCallbacks {
    private static final String TAG = BaseFragment.class.getSimpleName();
    private View baseView;
    private RelativeLayout baseParentLayout;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private FrameLayout baseContainer;
    private TopViewBinder topViewManager;
    /**
     * Every message delivered here is passed to processHandlerMsg, so subclasses handle messages
     * there rather than subclassing the handler.
     */
    private HHWeakHandler<Fragment> handler = new HHWeakHandler<Fragment>(this) {
        @Override
        public void processHandlerMessage(Message msg) {
            processHandlerMsg(msg);
        }
    };
    private Bundle savedState;
    private boolean destroyed = false;

    /**
     * Each view fills the container in both directions. Position 0 puts it first in child order,
     * beneath later children, while -1 appends it on top.
     */
    protected void addViewAt(int position, View view) {
        baseContainer.addView(view, position, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 向容器中添加View
     */
    @Override
    public void addViewToContainer(View view) {
        addViewAt(-1, view);
    }

    /**
     * Only request code 1, the code that requestPermissions uses, is forwarded; grants for any
     * other code are ignored here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (1 == requestCode) {
            onGrantedPermissions(perms);
        }
    }

    /**
     * 判断是否拥有权限
     */
    protected boolean hasPermissions(String[] perms) {
        return EasyPermissions.hasPermissions(getPageContext(), perms);
    }

    public HHTopViewManagerImp getTopViewManager() {
        return topViewManager.getManager();
    }

    protected LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    @Override
    public FrameLayout getBaseContainerLayout() {
        return baseContainer;
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public Context getPageContext() {
        return getContext();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (1 == requestCode) {
            onDeniedPermissions();
        }
    }

    protected RelativeLayout getBaseParentLayout() {
        return baseParentLayout;
    }

    public LinearLayout getTopLayout() {
        return topLayout;
    }

    public Handler getHandler() {
        return handler;
    }

    protected Message obtainMessage() {
        return handler.obtainMessage();
    }

    /**
     * Searches under the given parent rather than the fragment's own view, returning the caller's
     * expected view type through ViewUtils.findView.
     */
    public <T extends View> T findViewById(View parent, int id) {
        return ViewUtils.findView(parent, id);
    }

    /**
     * 初始化基布局的view
     */
    protected void initBaseViews(View parent) {
        // Called from onCreateView with the freshly inflated hh_activity_main layout; these fields
        // stay null until then.
        baseParentLayout = ViewUtils.findView(parent, R.id.hh_rl_base_parent);
        bottomLayout = ViewUtils.findView(parent, R.id.hh_ll_base_bottom);
        topLayout = ViewUtils.findView(parent, R.id.hh_ll_base_top);
        baseContainer = ViewUtils.findView(parent, R.id.hh_fl_base_container);
    }

    /**
     * 初始化顶部试图管理器
     */
    protected void initTopViewManager() {
        topViewManager.applyStyle(TopViewManager.TopViewStyle.DEFAULT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // savedState is also set in onCreate, so it holds the bundle from whichever of the two
        // callbacks ran last.
        this.savedState = savedInstanceState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root receives no layout params from
        // the fragment's container.
        View parent = inflater.inflate(R.layout.hh_activity_main, null);
        initBaseViews(parent);
        // The binder is created after the base views are found and before initTopViewManager,
        // which dereferences it.
        topViewManager = new TopViewBinder(this);
        initTopViewManager();
        return parent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.log("demo", "onRequestPermissionsResult==");
        // Only code 1 results are handed to EasyPermissions, which then calls back
        // onPermissionsGranted or onPermissionsDenied.
        if (1 == requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * 申请权限
     */
    protected void requestPermissions(String rationale, String[] perms) {
        // Always uses request code 1, which matches the checks in onRequestPermissionsResult and
        // in both permission callbacks.
        EasyPermissions.requestPermissions(this, rationale, 1, perms);
    }

    public void sendEmptyMessage(int what) {
        Logger.log(TAG, "send empty msg");
        handler.sendEmptyMessage(what);
    }

    /**
     * 设置基页面试图 , 只设置一次，再设置会删除之前的
     */
    @Override
    public void setBaseView(View view) {
        // Removing the earlier view first leaves at most one view set this way in the container,
        // always at index 0 beneath any added later.
        if (baseView != null) {
            baseContainer.removeView(baseView);
        }
        baseView = view;
        addViewAt(0, baseView);
    }

    public void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * 设置标题，如果顶级view的管理器为基础类型TopViewManager，则执行设置标题方法
     */
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    /**
     * 设置标题，如果顶级view的管理器为基础类型TopViewManager 为基础类型的时候执行
     */
    public void setTitle(String title) {
        // Only a BaseTopViewManager exposes a title TextView; with any other manager type the
        // title is silently dropped.
        HHTopViewManagerImp hhTopViewManagerImp = topViewManager.getManager();
        if (hhTopViewManagerImp instanceof BaseTopViewManager) {
            BaseTopViewManager baseTopViewManager = (BaseTopViewManager) hhTopViewManagerImp;
            baseTopViewManager.getTitleTextView().setText(title);
        }
    }

    /**
     * These hooks are empty; subclasses override them to react to the result of a request made
     * with code 1.
     */
    protected void onGrantedPermissions(List<String> perms) {
    }

    protected void onDeniedPermissions() {
    }

}
