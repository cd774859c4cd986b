/*
 * Opens the image browser at the tapped position, over the same image list that backs the banner.
 */
package com.zenvirix.nanyangfreight.banner;

import android.content.Context;
import android.view.View;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.utils.banner.view.HHBannerView;

import java.util.ArrayList;

public class BannerImageClickListener implements HHBannerView.OnBannerItemClickListener {

    private Context context;
    private ArrayList<? extends HHSmallBigImageImp> images;

    public BannerImageClickListener(Context context, ArrayList<? extends HHSmallBigImageImp> data) {
        this.context = context;
        this.images = data;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position must index this list, so the banner and this listener need to be built from
        // the same data.
        UiUtils.openImageBrowser(context, images, position);
    }
}
