/*
 * Banner page holder for order gallery items: createView inflates the shared banner item layout
 * and keeps its image view, and onBind loads the item's big image into it. createView must run
 * first, because onBind writes into the stored view.
 */
package com.zenvirix.nanyangfreight.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolder;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.second.model.OrderGalleryListModel;

public class OrderGalleryBannerHolder implements BannerHolder<OrderGalleryListModel> {

    private ImageView imageView;
    @Override
    public void onBind(Context context, int position, OrderGalleryListModel data) {
        // Shows no_picture while the image loads and if it fails.
        GlideLoader.getInstance().load2(context, R.drawable.no_picture, data.getBig_img(), imageView);
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner_item, null);
        imageView = view.findViewById(R.id.iv_image);
        return view;
    }
}
