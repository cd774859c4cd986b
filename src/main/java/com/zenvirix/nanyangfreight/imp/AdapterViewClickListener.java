/*
 * Click callback passing the adapter item position and the clicked view.
 */
package com.zenvirix.nanyangfreight.imp;

import android.view.View;

public interface AdapterViewClickListener {
	/**
	 * 点击响应事件的监听 
	 */
	void adapterViewClick(final int position,View v);
}
