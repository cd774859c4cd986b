/*
 * Application subclass that keeps itself in a static field so getAppContext can return the
 * application context from anywhere. During onCreate it sets shared title-bar defaults on
 * TopViewManager.DEFAULT_INFO, and it installs MultiDex while the base context is being attached.
 */
package com.zenvirix.nanyangfreight.base;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.loadview.TopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;
import com.albetia.hhbaseutils.ui.HHBaseApplication;
import com.zenvirix.nanyangfreight.R;

import e.b.a.d;

import java.util.Map;

/**
 * 功能：Application类
 */
public class AlbetiaApplication extends HHBaseApplication {

	private static AlbetiaApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		TopViewManager.DEFAULT_INFO.titleSize = 18;
		TopViewManager.DEFAULT_INFO.titleTextColor = ContextCompat.getColor(getApplicationContext(), 2131099685);
		TopViewManager.DEFAULT_INFO.backLeftDrawable = 2131230835;
		TopViewManager.DEFAULT_INFO.topLineColor = ContextCompat.getColor(getAppContext(), 2131099677);
		initLogger();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed here because classes in secondary dex files can be needed before
		// onCreate runs.
		androidx.multidex.MultiDex.install(this);
	}
	@Override
	protected int getAppMainColor() {
		return ContextCompat.getColor(getApplicationContext(),
				2131100110);
	}

	@Override
	protected Map<HHLoadState, HHLoadViewInfo> getLoadViewInfos() {
		return null;
	}

	/**
	 * Only valid once onCreate has run; before that, instance is still null and this call throws.
	 */
	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	private void initLogger() {
		d.a()
				.b(true)
				.c(this.getString(R.string.app_name))
				.a(true)
				.d("%d{HH:mm:ss:SSS} %t %c{-5}");
	}

}
