/*
 * Opens the image browser over the order gallery items, starting at the tapped banner position.
 */
package com.zenvirix.nanyangfreight.banner;

import android.content.Context;
import android.view.View;

import com.zenvirix.nanyangfreight.second.model.OrderGalleryListModel;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.utils.banner.view.HHBannerView;

import java.util.ArrayList;
import java.util.List;

public class BannerOrderGalleryClickListener implements HHBannerView.OnBannerItemClickListener {

    private Context context;
    private List<OrderGalleryListModel> orderGalleryItems;

    public BannerOrderGalleryClickListener(Context context, List<OrderGalleryListModel> data) {
        this.context = context;
        this.orderGalleryItems = data;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The raw cast needs the list passed to the constructor to really be an ArrayList, or a
        // ClassCastException is thrown on tap.
        UiUtils.openImageBrowser(context, (ArrayList) orderGalleryItems, position);
    }
}
