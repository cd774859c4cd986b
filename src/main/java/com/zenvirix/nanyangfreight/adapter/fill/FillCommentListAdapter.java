/*
 * Adapter for a station's comment list. Each row inflates item_fill_comment_list once and caches
 * its five views in a ViewHolder stored as the view's tag. On every call the views are refilled
 * from the CommentListModel at that position.
 */
package com.zenvirix.nanyangfreight.adapter.fill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.model.fill.CommentListModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;

import java.util.List;

/**
 * 加注站评论：头像、昵称、评分、时间和内容
 */
public class FillCommentListAdapter extends HHBaseAdapter<CommentListModel> {

    public FillCommentListAdapter(Context context, List<CommentListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its views; a recycled row takes them from the tag, so
        // the tag must always hold this ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_fill_comment_list, null);
            holder.headImage = ViewUtils.findView(convertView, R.id.iv_ifcl_head);
            holder.nameText = ViewUtils.findView(convertView, R.id.tv_ifcl_name);
            holder.scoreBar = ViewUtils.findView(convertView, R.id.rb_ifcl_score);
            holder.timeText = ViewUtils.findView(convertView, R.id.tv_ifcl_time);
            holder.contentText = ViewUtils.findView(convertView, R.id.tv_ifcl_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, so a recycled row never keeps the previous comment's
        // values.
        CommentListModel model = getList().get(position);
        GlideLoader.getInstance().loadCropped(getContext(), R.drawable.head_img_default, model.getHead_img(), holder.headImage);
        holder.nameText.setText(model.getNick_name());
        // The score arrives as a string and is converted by NumberUtils.stringToFloat, with 0 as
        // its second argument, before being set as the rating.
        holder.scoreBar.setRating(NumberUtils.stringToFloat(model.getScore(), 0));
        holder.timeText.setText(model.getAdd_time());
        holder.contentText.setText(model.getComment_content());
        return convertView;
    }

    private class ViewHolder {
        ImageView headImage;
        TextView nameText, timeText, contentText;
        RatingBar scoreBar;
    }
}
