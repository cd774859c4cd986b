/*
 * Binds news comments into rows with the author's head image, nickname, time, text, praise count
 * and a nested reply view, reusing inflated rows through a tagged ViewHolder. The current user id
 * is read from SessionPrefs once in the constructor and decides, per comment, whether the row
 * offers delete (own comment) or report (anyone else's). Praise, comment, delete and report taps
 * all go through one OnSingleClickListener per bind, which passes the row position and the tapped
 * view to the AdapterViewClickListener. The OnSendClickListener is handed to the reply view.
 */
package com.zenvirix.nanyangfreight.adapter.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.model.news.NewsCommentModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.view.CommentItemView;

import java.util.List;

public class NewsCommentAdapter extends HHBaseAdapter<NewsCommentModel> {

    private AdapterViewClickListener listener;
    private OnSendClickListener sendClickListener;
    private String userid;

    public NewsCommentAdapter(Context context, List<NewsCommentModel> list, AdapterViewClickListener listener, OnSendClickListener sendClickListener) {
        super(context, list);
        this.listener = listener;
        this.sendClickListener = sendClickListener;
        // Read once, so a login change is reflected only by a new adapter instance.
        userid = SessionPrefs.getUserId(getContext());
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_news_comment, null);
            holder.headImageView = ViewUtils.findView(convertView, R.id.iv_inc_head);
            holder.nickNameTextView = ViewUtils.findView(convertView, R.id.tv_inc_name);
            holder.timeTextView = ViewUtils.findView(convertView, R.id.tv_inc_time);
            holder.contentTextView = ViewUtils.findView(convertView, R.id.tv_inc_text);
            holder.priseTextView = ViewUtils.findView(convertView, R.id.tv_inc_prise);
            holder.commentTextView = ViewUtils.findView(convertView, R.id.tv_inc_comment);
            holder.deleteText = ViewUtils.findView(convertView, R.id.tv_inc_delete);
            holder.reportText = ViewUtils.findView(convertView, R.id.tv_inc_report);
            holder.commentItemView = ViewUtils.findView(convertView, R.id.nr_comments_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsCommentModel model = getList().get(position);
        // One listener per bind carries this call's position. Because the same object is set on
        // four views, the receiver has to tell the actions apart by the view it gets.
        OnSingleClickListener onSingleClickListener = new OnSingleClickListener(position);
        GlideLoader.getInstance().loadCropped(getContext(), R.drawable.head_img_default, model.getHead_img(), holder.headImageView);
        holder.nickNameTextView.setText(model.getNick_name());
        holder.timeTextView.setText(model.getAdd_time());
        holder.contentTextView.setText(model.getContent());
        holder.priseTextView.setText(model.getPraise_count());
        // Only "0" counts as not praised; any other value, including null, shows the pressed icon.
        if ("0".equals(model.getIs_praise())) {
            holder.priseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.prise_icon, 0, 0, 0);
        } else {
            holder.priseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.prise_icon_press, 0, 0, 0);
        }
        //清除已显示的评论
        holder.commentItemView.removeAllViews();
        holder.priseTextView.setOnClickListener(onSingleClickListener);
        holder.commentTextView.setOnClickListener(onSingleClickListener);
        // Without the clearing above, a reused row would keep reply views from the comment it
        // showed before. An empty reply list hides the view, while a null list throws here.
        if (model.getReply_list().size() > 0) {
            holder.commentItemView.setVisibility(View.VISIBLE);
            // The comment id, replies, position and count are set first and renderComments runs
            // last, so the render sees this comment's values.
            holder.commentItemView.setCommentId(model.getComment_id())
                    .setComments(model.getReply_list())
                    .setPosition(position)
                    .setCommentCount(model.getReply_count())
                    .renderComments();
            holder.commentItemView.setSendClickListener(sendClickListener);
        } else {
            holder.commentItemView.setVisibility(View.GONE);
        }
        // getUser_id() must be non-null, since equals is called on it; a row shows exactly one of
        // delete and report.
        if (model.getUser_id().equals(userid)) {
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.reportText.setVisibility(View.GONE);
        } else {
            holder.deleteText.setVisibility(View.GONE);
            holder.reportText.setVisibility(View.VISIBLE);
        }
        holder.deleteText.setOnClickListener(onSingleClickListener);
        holder.reportText.setOnClickListener(onSingleClickListener);
        return convertView;
    }

    private class ViewHolder {
        TextView nickNameTextView;
        TextView timeTextView;
        TextView contentTextView;
        TextView commentTextView;
        ImageView headImageView;
        TextView priseTextView;
        TextView deleteText;
        TextView reportText;
        CommentItemView commentItemView;
    }

    /**
     * Forwards every click to the adapter's listener, which must therefore be non-null. With the
     * no-argument constructor the reported position stays 0.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int posi = 0;

        public OnSingleClickListener() {

        }

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            listener.adapterViewClick(posi, v);
        }
    }
}
