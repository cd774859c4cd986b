/*
 * Shows images picked for a post as square cells, each with a delete button. A last item whose
 * path is "add" is drawn as an add-picture cell with no delete button. The cell size comes from
 * the screen width. The context must implement AdapterClickListener, because a tap on a delete
 * button is passed to it with that cell's position.
 */
package com.zenvirix.nanyangfreight.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.imp.CommonPublishGalleryImp;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

public class CommonPublishGalleryAdapter extends BaseAdapter {


    private Context context;
    private List<? extends CommonPublishGalleryImp> list;
    private AdapterClickListener listener;
    /**
     * The side in pixels of each square cell is the screen width less 50dp, divided by four. For
     * example, a 1080px screen at 3x density gives (1080 - 150) / 4 = 232.
     */
    private int width;

    public CommonPublishGalleryAdapter(Context context, List<? extends CommonPublishGalleryImp> list) {
        this.context = context;
        this.list = list;
        // Throws ClassCastException when the context does not implement AdapterClickListener.
        listener = (AdapterClickListener) context;
        //4个一屏显示
        width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 50.0f))/4;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this reads the list without a null check.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_common_publish_gallery, null);
            holder.imageView = ViewUtils.findView(convertView, R.id.iv_acpg_img);
            holder.delImageView = ViewUtils.findView(convertView, R.id.iv_acpg_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // On reuse, the image is reset at once to the add picture or the placeholder, so the
            // old cell's picture does not show while the new one loads.
            if (position == list.size() - 1 && ("add").equals(list.get(list.size() - 1).getImgPath())) {
                holder.imageView.setImageResource(R.drawable.add_picture_normal);
            }else{
                holder.imageView.setImageResource(R.drawable.default_square);
            }
        }
        // Layout params are set on every bind, so a width given through setWidth also reaches
        // recycled cells.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        holder.imageView.setLayoutParams(params);
        //数组最后一个图片为add时，删除按钮隐藏
        if (position == list.size() - 1 && ("add").equals(list.get(list.size() - 1).getImgPath())) {
            holder.imageView.setImageResource(R.drawable.add_picture_normal);
            holder.delImageView.setVisibility(View.GONE);
        } else {
            // The image is requested at width by width pixels to match the square cell, with
            // default_square shown until it loads.
            GlideLoader.getInstance().loadResized(context,
                    R.drawable.default_square, list.get(position).getImgPath(),
                    holder.imageView, width, width);
            holder.delImageView.setVisibility(View.VISIBLE);
        }
        // A fresh listener on each bind records this row's position and replaces any listener left
        // from the cell's earlier position.
        holder.delImageView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView, delImageView;
    }

    /**
     * Only cells bound after this call take the new width, so visible cells resize only when the
     * adapter is refreshed.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    private class MyClickListener implements View.OnClickListener {
        int posi;

        public MyClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            // The check confirms the view is the delete button, the only view given this listener.
            if (view.getId() == R.id.iv_acpg_del) {
                listener.onAdapterClick(posi, view);
            }
        }
    }
}
