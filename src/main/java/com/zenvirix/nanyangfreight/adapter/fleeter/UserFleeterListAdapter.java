/*
 * Binds UserFleeterInfo entries to rows with a cropped fleet head image, the fleet user name and
 * telephone, a delete icon and an optional checked-state icon. getView recycles rows through a
 * ViewHolder stored in the row tag, then fills each field from the item at the given position.
 * Taps on the delete icon go to the AdapterViewClickListener with the position and the view. The
 * checked icon appears only when the constructor flag is true, and its image follows each item's
 * isChecked value, so the caller changes selection by updating the model and refreshing the list.
 */
package com.zenvirix.nanyangfreight.adapter.fleeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.fleeter.UserFleeterInfo;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

/**
 * 我的车队列表 适配器
 *
 */
public class UserFleeterListAdapter extends HHBaseAdapter<UserFleeterInfo> {

    private AdapterViewClickListener listener;
    /**
     * Fixed at construction; when false, the check icon is hidden on every row and item isChecked
     * values have no visible effect.
     */
    private boolean isShowCheckedStateView;

    public UserFleeterListAdapter(Context context, List<UserFleeterInfo> list,
                                  boolean isShowCheckedStateView, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
        this.isShowCheckedStateView = isShowCheckedStateView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With no recycled row, the layout is inflated and all five child views are looked up once
        // and kept in the tag; a reused row takes them from the tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(),
                    R.layout.item_my_fleeter_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.headImagView = (ImageView) convertView
                    .findViewById(R.id.iv_my_fleeter_head);
            viewHolder.nameTextView = (TextView) convertView
                    .findViewById(R.id.tv_my_fleeter_name);
            viewHolder.telTextView = (TextView) convertView
                    .findViewById(R.id.tv_my_fleeter_tel);
            viewHolder.deleteImageView = (ImageView) convertView
                    .findViewById(R.id.iv_my_fleeter_delete);
            viewHolder.checkStateImageView = (ImageView) convertView
                    .findViewById(R.id.iv_my_fleeter_choose);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserFleeterInfo userFleeterInfo = getList().get(position);
        GlideLoader.getInstance().loadCropped(getContext(),
                R.mipmap.ic_oval_shape_bg, userFleeterInfo.getFleet_head_img(),
                viewHolder.headImagView);
        viewHolder.nameTextView.setText(userFleeterInfo.getFleet_user_name());
        viewHolder.telTextView.setText(userFleeterInfo.getFleet_user_tel());
        // 设置删除监听
        viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.adapterViewClick(position, v);
            }
        });

        // 设置车队是否选中
        if (isShowCheckedStateView) {
            viewHolder.checkStateImageView.setVisibility(View.VISIBLE);
            viewHolder.checkStateImageView.setImageResource(userFleeterInfo
                    .isChecked() ? R.mipmap.bg_btn_selected
                    : R.mipmap.bg_btn_normal);
        } else {
            viewHolder.checkStateImageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView headImagView;// 头像
        TextView nameTextView;// 名称
        TextView telTextView;// 电话
        ImageView deleteImageView;// 删除
        ImageView checkStateImageView;// 选中状态
    }
}
