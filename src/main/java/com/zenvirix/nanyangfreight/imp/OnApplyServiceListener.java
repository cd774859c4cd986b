package com.zenvirix.nanyangfreight.imp;

import android.app.Dialog;

/**
 * The dialog is passed so the implementer can dismiss it after applying.
 */
public interface OnApplyServiceListener {
    /**
     * 申请入驻服务
     *
     * @param dialog     弹框对象
     * @param serviceIds 服务ids
     */
    void applyService(Dialog dialog, String serviceIds);
}
