package com.zenvirix.nanyangfreight.imp;

/**
 * Reports the index of the option that became selected.
 */
public interface GoodsClassListener {

	/**
	 * @param position 第几个被选中
	 * @function 选项状态改变的回调
	 */
	void goodsClassClick(int position);
}
