/*
 * Binds promotion records to recycled rows that show an avatar, a nickname and the registration
 * time; no click handling is attached.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.model.user.UserMySpreadModel;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

/**
 * 我的推广--列表Adapter
 */
public class UserMySpreadListAdapter extends HHBaseAdapter<UserMySpreadModel> {

    public UserMySpreadListAdapter(Context context, List<UserMySpreadModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its three views cached in the tag holder; recycled rows reuse
        // that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), 2131493152, null);
            holder.headImageView = ViewUtils.findView(convertView, 2131296883);
            holder.nickTextView = ViewUtils.findView(convertView, 2131298027);
            holder.timeTextView = ViewUtils.findView(convertView, 2131298028);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserMySpreadModel model = getList().get(position);

        // GlideLoader.loadCropped gets the context, a drawable resource id, the avatar URL and the
        // target view; image loading happens in that helper.
        GlideLoader.getInstance().loadCropped(getContext(), 2131230922, model.getHead_img(), holder.headImageView);
        holder.nickTextView.setText(model.getNick_name());
        // The registration time is appended after a string resource used as a prefix.
        holder.timeTextView.setText(getContext().getString(2131821557) + model.getRegist_time());
        return convertView;
    }

    private class ViewHolder {
        //头像
        ImageView headImageView;
        //昵称
        TextView nickTextView;
        //时间
        TextView timeTextView;
    }
}
