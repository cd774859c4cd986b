package com.zenvirix.nanyangfreight.choice;

/**
 * 可选项接口
 *
 */
public interface Selectable {

    /**
     * 显示的名称
     *
     * @return the name
     */
    String getName();

    /**
     * Is choose.选择 1 未选择0
     *
     * @return the string
     */
    String isChoose();
}
