/*
 * Full-screen AMap map showing the device location, with a back button and a search bar that opens
 * MapSearchActivity. initValues removes the base top layout so the page's own layout stands alone,
 * turns off the location button, zoom controls and the tilt and rotate gestures, and zooms to
 * level 13. The MapView receives each lifecycle event the activity gets, which the AMap SDK needs
 * for it to draw and release its resources.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.base.MapSearchActivity;

/**
 * 路线规划页面
 */
public class RoutePlanActivity extends HHBaseActivity implements View.OnClickListener {
	/*--- 控件效果 ---*/

	private MapView mapView;
	private LinearLayout searchLayout;
	private TextView backButton;

	/*--- 高德地图 ---*/
	private AMap aMap;
	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		getBaseTopLayout().removeAllViews();
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		MyLocationStyle style = new MyLocationStyle();
		style.radiusFillColor(ContextCompat.getColor(this, R.color.color_c89ce8faff));
		style.myLocationType(5);
		// Location updates every 10000 ms, that is every 10 seconds.
		style.interval(10000);
		aMap.setMyLocationStyle(style);// 定位图标样式
		aMap.moveCamera(CameraUpdateFactory.zoomTo(13.0f));
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		// Enabled last, after the style and camera are set.
		aMap.setMyLocationEnabled(true);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_route_plan, null);
		backButton = (TextView) view.findViewById(R.id.tv_back);
		mapView = (MapView) view.findViewById(R.id.map);
		searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_search:
			startActivity(new Intent(getPageContext(), MapSearchActivity.class));
			break;
		case R.id.tv_back:
			// As the last case it needs no break; other ids do nothing.
			finish();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mapView is assigned by initView, so the forward has to come after super.onCreate has
		// built the page.
		super.onCreate(savedInstanceState);
		mapView.onCreate(savedInstanceState);// 地图视图跟随页面生命周期
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the map state into the same bundle lets mapView.onCreate restore it when the
		// activity is recreated.
		mapView.onSaveInstanceState(outState);
	}
}
