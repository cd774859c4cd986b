package com.zenvirix.nanyangfreight.imp;

/**
 * Reports four selections, in order, as int values.
 */
public interface OnGoodsChooseOk {
    /**
     * 获取选择的结果id
     *
     * @param intentType 第一个选中
     * @param typeValue  第二个选中
     * @param typeValue2 第三个选中
     * @param addressId  第四个选中
     */
    void onChooseOk(int intentType, int typeValue, int typeValue2, int addressId);
}
