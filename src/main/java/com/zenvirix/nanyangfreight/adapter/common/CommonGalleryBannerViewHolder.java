/*
 * Supplies banner pages for gallery items. createView inflates the banner item layout and keeps
 * its image view, then onBind loads the item's thumbnail into that view with default_square as
 * placeholder. onBind uses the stored view, so createView must run first on the same holder.
 */
package com.zenvirix.nanyangfreight.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.CommonGalleryImp;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolder;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

public class CommonGalleryBannerViewHolder implements BannerHolder<CommonGalleryImp> {

    private ImageView mImageView;
    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        mImageView = view.findViewById(R.id.banner_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, CommonGalleryImp data) {
        GlideLoader.getInstance().loadImage(context,R.drawable.default_square,data.getThumbImg(),mImageView);
    }
}
