/*
 * Hosts four bottom tabs in one container. showTab is the only path for switching: it is called at
 * startup, from onNewIntent and from the RadioGroup listener, and it keeps currentPosition, the
 * fragments array and the checked button in step. Each fragment is created on first selection and
 * afterwards only hidden or shown, so its state survives tab switches. Startup also runs a version
 * check, registers the push SDK and requests one location fix, whose coordinates and city are
 * saved to SessionPrefs. onResume repeats the version check only while versionCheckEnabled is
 * true.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.igexin.sdk.PushManager;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.coupon.FillStationMapFragment;
import com.zenvirix.nanyangfreight.coupon.FreightSourceListFragment;
import com.zenvirix.nanyangfreight.coupon.MainPageFragment;
import com.zenvirix.nanyangfreight.coupon.UserCenterFragment;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.utils.getui.GetuiIntentService;
import com.zenvirix.nanyangfreight.utils.getui.GetuiPushService;
import com.zenvirix.nanyangfreight.utils.version.VersionChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面：底部四个标签（首页、加油站、货源、我的），各标签的页面在第一次选中时创建，之后只显示/隐藏。
 * 启动时检查版本，初始化个推，并定位一次，把经纬度和城市存起来供货源列表、地图搜索使用。
 */
public class MainActivity extends HHBaseActivity {
    /**
     * Array order is the tab position used by fragments, createFragment and the posi extra: 0 main
     * page, 1 fill station, 2 freight source, 3 user center.
     */
    private static final int[] TAB_IDS = {R.id.rb_main_page, R.id.rb_main_fill_station,
            R.id.rb_main_freight_source, R.id.rb_main_user_center};
    /**
     * Filled lazily; a null slot means that tab has never been shown.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup tabGroup;
    /**
     * -1 means no tab is shown yet, which also makes the first showTab skip hiding.
     */
    private int currentPosition = -1;
    /**
     * 服务器要求强制更新时为true，回到本页时再次检查版本
     */
    private boolean versionCheckEnabled;
    private AMapLocationClient locationClient;

    @Override
    public View initView() {
        // Clears the base top bar so this page shows no title bar.
        getBaseTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.a1_activity_main, null);
        tabGroup = getViewByID(view, R.id.rg_main_tab);
        return view;
    }

    @Override
    public void initValues() {
        // An out-of-range posi leaves no tab shown, because showTab ignores it and currentPosition
        // stays -1.
        showTab(getIntent().getIntExtra("posi", 0));
        VersionChecker.getInstance().checkVersionAsync(this, this, false);
        startLocation();
        // 初始化个推，拿到的clientid由GetuiIntentService保存，登录时作为device_token上送
        PushManager.getInstance().initialize(getApplicationContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);
    }

    @Override
    public void initListeners() {
        // This also fires when showTab calls tabGroup.check. That nested call returns at once,
        // because currentPosition is already updated before check runs.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId) {
                    showTab(i);
                }
            }
        });
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. An out-of-range posi is
        // ignored by showTab.
        setIntent(intent);
        // 没有posi时保持当前标签
        showTab(intent.getIntExtra("posi", currentPosition));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the last check demanded a forced update, every return to this page checks again.
        if (versionCheckEnabled) {
            VersionChecker.getInstance().checkVersionAsync(this, this, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if startLocation never ran. Destroying the client releases it.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    /**
     * VersionChecker告知本次检查结果是否为强制更新
     */
    public void setVersionCheckEnabled(boolean mustUpdate) {
        this.versionCheckEnabled = mustUpdate;
    }

    private void showTab(int position) {
        // Invalid positions and re-selecting the current tab are ignored.
        if (position < 0 || position >= fragments.length || position == currentPosition) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentPosition >= 0) {
            transaction.hide(fragments[currentPosition]);
        }
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
            transaction.add(R.id.fl_main_content, fragments[position]);
        } else {
            transaction.show(fragments[position]);
        }
        // commitAllowingStateLoss lets a switch that arrives after the activity state was saved
        // still commit, at the cost of that change being lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        currentPosition = position;
        // Keeps the radio button in sync when the switch comes from code rather than a tap.
        tabGroup.check(TAB_IDS[position]);
    }

    /**
     * Any position other than 1 to 3, including 0, gives the main page fragment.
     */
    private Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return new FillStationMapFragment();
            case 2:
                return new FreightSourceListFragment();
            case 3:
                return new UserCenterFragment();
            default:
                return new MainPageFragment();
        }
    }

    /**
     * 定位一次，保存经纬度和城市
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot request; address lookup is enabled because getCity needs it.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this::onLocationChanged);
        locationClient.startLocation();
    }

    private void onLocationChanged(AMapLocation location) {
        // A failed fix (non-zero error code) saves nothing, so any values saved earlier stay in
        // place.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        values.put("la", String.valueOf(location.getLatitude()));
        values.put("lo", String.valueOf(location.getLongitude()));
        values.put("city", location.getCity());
        // Saved under the keys "la", "lo" and "city".
        SessionPrefs.saveMap(getPageContext(), values);
    }
}
