/*
 * Base activity for every page. onCreate registers the activity with AppActivityManager, sets the
 * base layout, finds its parent, top, container and bottom sections, styles the top view, and only
 * then calls init. The main body sits at index 0 of a frame container, with overlays added above
 * it. A weak handler delivers worker-thread messages to processHandlerMsg on the main thread.
 * onDestroy clears that queue and unregisters the activity. EasyPermissions handles permission
 * requests under a single request code, and the results go to two protected hooks.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.albetia.hhbaseutils.AppActivityManager;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.imp.HHPageBaseOper;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.loadview.TopViewManager;
import com.albetia.hhbaseutils.model.HHWeakHandler;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 所有页面的基类：基布局（顶部、容器、底部）、标题栏、弱引用Handler和权限申请
 */
public abstract class HHActivity extends AppCompatActivity implements HHPageBaseOper, EasyPermissions.PermissionCallbacks {
    /**
     * 权限申请的请求码
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * 顶部布局的父布局（竖直），放标题栏和子类加在标题栏下、列表上方的头部；
     * 清空它就去掉了基类的标题栏，页面主体容器不受影响
     */
    private LinearLayout baseParentLayout;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private FrameLayout baseContainer;
    /**
     * The current main body, kept so setBaseView can remove it before adding a replacement.
     */
    private View baseView;
    private TopViewManager topViewManager;
    /**
     * 子线程通过它发消息，主线程在processHandlerMsg中处理
     */
    private final HHWeakHandler<HHActivity> handler = new HHWeakHandler<HHActivity>(this) {
        @Override
        public void processHandlerMessage(Message msg) {
            // Runs on the main looper, and only while the weak reference to this activity still
            // resolves.
            processHandlerMsg(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.hh_activity_main);
        baseParentLayout = findViewById(R.id.hh_ll_base_parent);
        topLayout = findViewById(R.id.hh_ll_base_top);
        baseContainer = findViewById(R.id.hh_fl_base_container);
        bottomLayout = findViewById(R.id.hh_ll_base_bottom);
        topViewManager = new TopViewManager(this);
        // Styling happens before init, so a subclass's init already finds the top view in place.
        topViewManager.applyStyle(TopViewManager.TopViewStyle.DEFAULT);
        // 子类在super.onCreate之后就要用到initView中创建的view，所以init在这里执行
        init();
    }

    /**
     * 页面初始化，在onCreate中执行
     */
    protected void init() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every queued callback and message, so nothing still pending at
        // destroy time is handled afterwards.
        handler.removeCallbacksAndMessages(null);
        AppActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public Context getPageContext() {
        return this;
    }

    public <T extends View> T getViewByID(View parent, int id) {
        return ViewUtils.findView(parent, id);
    }

    public Handler getHandler() {
        return handler;
    }

    public Message getNewHandlerMessage() {
        // obtainMessage takes a message from the shared pool with this handler already set as its
        // target.
        return handler.obtainMessage();
    }

    public void sendHandlerMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public void sendEmptyHandlerMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * 设置标题，标题栏为TitleBarView时有效
     */
    public void setPageTitle(int resId) {
        setPageTitle(getString(resId));
    }

    public void setPageTitle(String title) {
        HHTopViewManagerImp manager = topViewManager.getManager();
        // With any other manager type the title is silently not set.
        if (manager instanceof TitleBarView) {
            ((TitleBarView) manager).getTitleTextView().setText(title);
        }
    }

    public TopViewManager getTopManager() {
        return topViewManager;
    }

    public LinearLayout getBaseParentLayout() {
        return baseParentLayout;
    }

    public LinearLayout getBaseTopLayout() {
        return topLayout;
    }

    public LinearLayout getBaseBottomLayout() {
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

    /**
     * 设置页面主体view，放在容器最底层，再次设置会替换之前的
     */
    @Override
    public void setBaseView(View view) {
        // baseView is null on the first call, so nothing is removed then.
        if (baseView != null) {
            baseContainer.removeView(baseView);
        }
        baseView = view;
        // Index 0 keeps the body beneath views already added through addViewToContainer, such as a
        // load view added before the body.
        baseContainer.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 在容器最上层添加view（加载状态view等）
     */
    @Override
    public void addViewToContainer(View view) {
        // With no index the view goes above everything already in the container, while a body set
        // later still goes underneath.
        baseContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public boolean hasPermissions(String[] perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    /**
     * 申请权限，rationale为被拒绝过后再次申请时的说明
     */
    public void requestPermission(String rationale, String[] perms) {
        EasyPermissions.requestPermissions(this, rationale, PERMISSION_REQUEST_CODE, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions makes it call onPermissionsGranted or onPermissionsDenied
        // here; without this, neither hook fires.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only requests made through requestPermission carry this code; results for other codes
        // are ignored.
        if (PERMISSION_REQUEST_CODE == requestCode) {
            onPermissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PERMISSION_REQUEST_CODE == requestCode) {
            // A request with mixed results reaches both hooks; only this one receives the list of
            // denied permissions.
            onPermissionsDenied(perms);
        }
    }

    /**
     * 申请的权限有被允许的，子类重写
     */
    protected void onPermissionsGranted() {
    }

    /**
     * 申请的权限有被拒绝的，子类重写
     */
    protected void onPermissionsDenied(List<String> perms) {
    }
}
