package com.zenvirix.nanyangfreight.imp;

/**
 * Passes the sort type together with the id of the clicked view.
 */
public interface GoodsOrderListener {

	/**
	 * @param orderType 排序方式
	 * @function 选项状态改变的回调
	 */
	void radioButtonClick(String orderType, int viewId);
}
