/*
 * Callback receiving start and end price strings and a locationGrayType string.
 */
package com.zenvirix.nanyangfreight.imp;

public interface GoodsPriceListener {
	/**
	 * @function 响应事件的监听
	 */
	void onClickListener(String startPrice, String endPrice, String locationGrayType);
}
