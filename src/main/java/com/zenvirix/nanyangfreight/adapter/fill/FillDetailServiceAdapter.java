/*
 * Binds a list of FillServiceModel items to grid cells, each showing a service icon and its name.
 * HHBaseAdapter holds the context and the list and hands them out through getContext() and
 * getList(). getView either inflates a cell and caches its two child views in a ViewHolder stored
 * as the view's tag, or takes the holder back from a recycled cell's tag.
 */
package com.zenvirix.nanyangfreight.adapter.fill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.model.fill.FillServiceModel;

import java.util.List;

/**
 * 加注站提供的服务：图标和名称的宫格
 */
public class FillDetailServiceAdapter extends HHBaseAdapter<FillServiceModel> {

    public FillDetailServiceAdapter(Context context, List<FillServiceModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no recycled cell to offer. The layout is inflated
        // and its views are looked up once, then the holder is stored as the tag so later calls
        // skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_fill_detail_service, null);
            holder.iconImage = ViewUtils.findView(convertView, R.id.iv_ifds_icon);
            holder.nameText = ViewUtils.findView(convertView, R.id.tv_ifds_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FillServiceModel model = getList().get(position);
        // Both the icon and the name are written on every call, because a recycled cell still
        // shows the previous row's data. The icon URL goes to GlideLoader.load2 together with
        // R.drawable.default_icon.
        GlideLoader.getInstance().load2(getContext(), R.drawable.default_icon, model.getService_icon(), holder.iconImage);
        holder.nameText.setText(model.getService_name());
        return convertView;
    }

    private class ViewHolder {
        ImageView iconImage;
        TextView nameText;
    }
}
