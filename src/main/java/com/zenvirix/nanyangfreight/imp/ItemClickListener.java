/*
 * Callback reporting only the position of the chosen item.
 */
package com.zenvirix.nanyangfreight.imp;

/**
 * 选项选中转接口
 */
public interface ItemClickListener {
    void onItemClick(final int position);
}
