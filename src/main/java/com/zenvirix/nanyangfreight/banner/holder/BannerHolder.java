package com.zenvirix.nanyangfreight.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerHolder<T> {

    /**
     * Views found here are kept by implementations and filled later in onBind.
     */
    View createView(Context context);

    /**
     * @param context
     * @param position 当前位置
     * @param data     当前数据
     */
    void onBind(Context context, int position, T data);

}
