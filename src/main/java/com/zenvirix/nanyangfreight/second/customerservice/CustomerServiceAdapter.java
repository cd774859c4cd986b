/*
 * Renders a chat-style customer-service list in which each row's content_type picks its layout:
 * "0" shows an avatar and a nested answer list, "1" shows text, and "2" shows a picture that opens
 * an image browser when tapped. Views are recycled through a ViewHolder kept in the view tag, so
 * every bind resets visibility and replaces the click listeners to match the current row. Only row
 * 0 of type "0" shows the greeting, phone and message links. These links check login first, then
 * dial or open the message screen. Tapping an answer sends its title and id to the listener when
 * it sits in row 0, and opens a web page with its title and url in any other row.
 */
package com.zenvirix.nanyangfreight.second.customerservice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.adapter.user.CustomServiceQuestionAdapter;
import com.zenvirix.nanyangfreight.imp.ServiceClassIdListener;
import com.zenvirix.nanyangfreight.util.EmojiUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceAdapter extends HHBaseAdapter<CustomerServiceModel> {

    /**
     * Used only for answer taps in row 0; when it is null those taps do nothing.
     */
    private ServiceClassIdListener listener;

    public CustomerServiceAdapter(Context context, List<CustomerServiceModel> list, ServiceClassIdListener listener) {
        super(context, list);
        this.listener = listener;
    }

    /**
     * Inflates the view and finds its children only when no recycled view is passed in, then binds
     * the row at position. Each type branch sets both top-level layouts because a recycled view
     * may last have shown another type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_customer, null);

            holder.questionLayout = (LinearLayout) ViewUtils.findView(convertView, R.id.ll_item_customer_question);
            holder.waiterImage = (ImageView) ViewUtils.findView(convertView, R.id.iv_item_customer_waiter);
            holder.waiterContentText = (TextView) ViewUtils.findView(convertView, R.id.tv_item_customer_waiter);
            holder.contentLayout = (LinearLayout) ViewUtils.findView(convertView, R.id.ll_item_customer_content);
            holder.iconImage = (ImageView) ViewUtils.findView(convertView, R.id.iv_item_user_message_icon);
            holder.textContent = (TextView) ViewUtils.findView(convertView, R.id.tv_item_user_message_text);
            holder.pictureImage = (ImageView) ViewUtils.findView(convertView, R.id.iv_item_user_message_picture);
            holder.messageText = (TextView) ViewUtils.findView(convertView, R.id.tv_item_customer_question_message);
            holder.phoneText = (TextView) ViewUtils.findView(convertView, R.id.tv_item_customer_question_phone);
            holder.questionList = (HHAtMostListView) ViewUtils.findView(convertView, R.id.lv_item_customer_question);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //判断条目类型
        final CustomerServiceModel model = getList().get(position);
        // Set before the type branches, so the phone text is refreshed even on rows that hide it.
        // The row's waiter_tel fills the placeholder in the customer_service_number string.
        holder.phoneText.setText(String.format(getContext().getString(R.string.customer_service_number), model.getWaiter_tel()));
        // The comparisons are null-safe. A type other than "0", "1" or "2" changes no visibility,
        // so the row keeps whatever the recycled view last showed.
        if ("0".equals(model.getContent_type())) {
            //问题选项
            holder.contentLayout.setVisibility(View.GONE);
            holder.questionLayout.setVisibility(View.VISIBLE);
            //标题头像
            GlideLoader.getInstance().loadCropped(getContext(), R.drawable.customer_icon_kefu, model.getWaiter_img(), holder.waiterImage);
            //自动回复内容列表
            holder.questionList.setAdapter(new CustomServiceQuestionAdapter(getContext(), getList().get(position).getAnswers_list()));

            // Example: a type "0" row at position 0 shows content, phone and message, while the
            // same type at position 3 shows only the avatar and the answer list.
            if (position == 0) {
                //第一条显示
                String content = model.getContent();
                holder.waiterContentText.setText(content);
                holder.waiterContentText.setVisibility(View.VISIBLE);
                holder.phoneText.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.VISIBLE);

                //拨打电话和发送消息
                holder.phoneText.setOnClickListener(new ContactClickListener(position, getList().get(position).getWaiter_tel()));
                // Both links get the same listener class, and onClick tells them apart by view id.
                // The phone number is captured now, at bind time.
                holder.messageText.setOnClickListener(new ContactClickListener(position, getList().get(position).getWaiter_tel()));
            } else {
                //其他隐藏
                holder.waiterContentText.setVisibility(View.GONE);
                // Hiding is needed here because the recycled view may come from row 0, where these
                // views were shown.
                holder.phoneText.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.GONE);
            }
        } else if ("1".equals(model.getContent_type())) {
            //文字
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.questionLayout.setVisibility(View.GONE);

            holder.pictureImage.setVisibility(View.GONE);
            holder.textContent.setVisibility(View.VISIBLE);
            EmojiUtils.setEmojiText(holder.textContent, model.getContent());
        } else if ("2".equals(model.getContent_type())) {
            //图片
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.questionLayout.setVisibility(View.GONE);

            // For type "2", content holds the image source passed to Glide. The occupying drawable
            // shows while the image loads and again if loading fails.
            holder.pictureImage.setVisibility(View.VISIBLE);
            holder.textContent.setVisibility(View.GONE);

            Glide.with(getContext()).load(model.getContent()).placeholder(R.drawable.occupying).error(R.drawable.occupying).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.pictureImage);
        }

        // Attached on every bind and capturing the final model, so a recycled view opens the
        // current row's content as a one-item list starting at index 0.
        holder.pictureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LookBigPicModel> picList = new ArrayList<>();
                picList.add(new LookBigPicModel(model.getContent()));
                UiUtils.openImageBrowser(getContext(), picList, 0);
            }
        });
        // A new listener on each bind carries the current row index. Without it, a recycled answer
        // list would report the row it was first bound for.
        holder.questionList.setOnItemClickListener(new QuestionItemClickListener(position));
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so rebinding skips repeated lookups.
     */
    private class ViewHolder {
        LinearLayout questionLayout;
        ImageView waiterImage;
        TextView waiterContentText;

        ImageView iconImage;
        TextView textContent;
        ImageView pictureImage;

        HHAtMostListView questionList;
        TextView messageText;
        TextView phoneText;
        LinearLayout contentLayout;
    }

    private class ContactClickListener implements View.OnClickListener {
        private int position;
        private String phone;

        public ContactClickListener(int position, String phone) {
            this.position = position;
            this.phone = phone;
        }

        @Override
        public void onClick(View v) {
            // A logged-out user is sent to the login screen, and neither dialing nor messaging
            // happens.
            if (!SessionPrefs.isLoggedIn(getContext())) {
                //未登录，跳转到登录页面
                getContext().startActivity(new Intent(getContext(), UserLoginActivity.class));
                return;
            }
            // Views with ids other than the two links fall through and do nothing.
            switch (v.getId()) {
                case R.id.tv_item_customer_question_message:
                    //发送消息
                    Intent intent = new Intent(getContext(), CustomerMessagerActivity.class);
                    getContext().startActivity(intent);
                    break;
                case R.id.tv_item_customer_question_phone:
                    //拨打电话
                    Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    // NEW_TASK lets the dialer start even when the context is not an Activity.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent1);
                    break;
            }
        }
    }

    /**
     * The field is the outer row index. onItemClick's parameter of the same name is the tapped
     * index within that row's answers_list.
     */
    private class QuestionItemClickListener implements AdapterView.OnItemClickListener {
        private int position;

        public QuestionItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Example: tapping answer 2 in row 0 sends answers_list[2]'s title and id to the
            // listener. The same tap in row 4 opens the web view with answers_list[2]'s title and
            // url.
            if (this.position == 0) {

                //第一条自动回复点击，交给监听处理
                if (listener != null) {
                    listener.onServiceClassClick(getList().get(this.position).getAnswers_list().get(position).getTitle(), getList().get(this.position).getAnswers_list().get(position).getId());
                }
            } else {
                //其他回复点击跳转
                Intent intent = new Intent(getContext(), WebViewHelperActivity.class);
                // Passed as extras under the keys "title" and "url"; the receiving screen has to
                // use the same keys.
                intent.putExtra("title", getList().get(this.position).getAnswers_list().get(position).getTitle());
                intent.putExtra("url", getList().get(this.position).getAnswers_list().get(position).getUrl());
                getContext().startActivity(intent);
            }
        }
    }

}
