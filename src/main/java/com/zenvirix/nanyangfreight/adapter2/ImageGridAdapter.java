/*
 * Shows a grid of HHSmallBigImageImp items in item_common_image cells, each image sized to the
 * width and height given to the constructor. An item whose big image is the literal "add" shows
 * the add drawable and hides the delete icon. Other items load their big image rounded through
 * GlideLoader with a default placeholder, and show the delete icon unless displayMode is 2. Clicks
 * on the delete icon are passed to the listener with the cell's position.
 */
package com.zenvirix.nanyangfreight.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

/**
 * Declared with the raw adapter type, so list elements are cast to HHSmallBigImageImp when bound.
 */
public class ImageGridAdapter extends HHBaseAdapter {
    private AdapterViewClickListener listener;
    //为 2 时不显示删除按钮
    private int displayMode = 1;
    private int addImageRes = R.drawable.bg_feedback_add;
    private int defaultImageRes = R.drawable.deafult_square;
    private int itemWidth, itemHeight;

    /**
     * Square cells: wh is used for both width and height.
     */
    public ImageGridAdapter(Context context, List<? extends HHSmallBigImageImp> list, int wh, AdapterViewClickListener l) {
        super(context, list);
        this.itemWidth = wh;
        this.itemHeight = wh;
        this.listener = l;
    }

    public ImageGridAdapter(Context context, List<? extends HHSmallBigImageImp> list, int wh, AdapterViewClickListener l, int displayMode) {
        super(context, list);
        this.itemWidth = wh;
        this.itemHeight = wh;
        this.listener = l;
        this.displayMode = displayMode;
    }

    /**
     * Fully configurable form that also replaces the add-button and placeholder drawables.
     */
    public ImageGridAdapter(Context context, List<? extends HHSmallBigImageImp> list, int width,
                            int height, AdapterViewClickListener l, int displayMode,
                            int addImageRes, int defaultImageRes) {
        super(context, list);
        this.itemWidth = width;
        this.itemHeight = height;
        this.listener = l;
        this.displayMode = displayMode;
        this.addImageRes = addImageRes;
        this.defaultImageRes = defaultImageRes;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_common_image, null);
            holder.imageView = (ImageView) ViewUtils.findView(convertView, R.id.imgv_photo);
            holder.deleteView = (ImageView) ViewUtils.findView(convertView, R.id.item_common_image2);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        HHSmallBigImageImp model = (HHSmallBigImageImp) getList().get(position);
        // New layout params are applied on every bind, fixing the image to itemWidth by itemHeight
        // pixels; for example, wh 200 gives a 200x200 image.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        holder.imageView.setLayoutParams(layoutParams);
        //"add" 表示添加按钮
        if ("add".equals(model.getBigImage())) {
            holder.imageView.setImageResource(addImageRes);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            GlideLoader.getInstance().loadRounded(getContext(), defaultImageRes, model.getBigImage(), holder.imageView);
            if (2 == displayMode) {
                holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.deleteView.setVisibility(View.VISIBLE);
            }
        }

        // Delete clicks call the listener directly with the position captured when the cell was
        // bound.
        holder.deleteView.setOnClickListener(v -> listener.adapterViewClick(position, v));
        return convertView;
    }

    private class ImageViewHolder {
        ImageView imageView;
        ImageView deleteView;

    }

}
