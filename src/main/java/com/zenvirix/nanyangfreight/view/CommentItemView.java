/*
 * Renders a news comment's replies as stacked TextViews built from clickable spans, and routes
 * taps to the comment detail screen, the login screen, a reply dialog or the author's comment
 * menu. Callers chain the setters to supply replies, the parent comment id, list position, total
 * count and send listener, then call renderComments, which rebuilds all children each time.
 * CommentSpan serves both as a span on names and content and as a plain click listener on the
 * trailing link. Its mode decides whether a tap opens the detail screen or starts a reply.
 */
package com.zenvirix.nanyangfreight.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ui.HHActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.news.NewsCommentDetailActivity;
import com.zenvirix.nanyangfreight.activity.news.NewsCommentListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.fragment.news.CommentInputDialog;
import com.zenvirix.nanyangfreight.fragment.news.NewsDetailFragment;
import com.zenvirix.nanyangfreight.imp.CommentImp;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

public class CommentItemView extends LinearLayout {


    private List<? extends CommentImp> comments;
    private OnSendClickListener sendClickListener;
    /**
     * Initialized after the superclass constructor, so getContext is already available here; used
     * for names and for mode-0 span text.
     */
    private int highlightColor = getContext().getResources().getColor(R.color.other_text_blue);
    /**
     * Id of the comment this view belongs to. Every mode-0 tap opens the detail screen for this
     * id, not for the tapped reply.
     */
    private String commentId = "0";
    private int position = 0;
    /**
     * While it is empty, canOperate returns true for every reply.
     */
    private String currentUserId = "";

    private String extraText = "";
    private String commentCount = "";

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentItemView(Context context) {
        super(context);
    }

    /**
     * setComments must be called first, since the loop iterates comments directly. Children are
     * removed on each call, so re-rendering does not duplicate rows.
     */
    public void renderComments() {
        removeAllViews();
        setOrientation(VERTICAL);
        // One dp in pixels; line spacing and padding use twice this value.
        final int padding = DensityUtils.dip2px(getContext(), 1);

        for (CommentImp item : comments) {
            TextView textView = new TextView(getContext());
            textView.setLineSpacing(padding * 2, 1);
            textView.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
            String userName = item.getUserName();
            SpannableString clickName = new SpannableString(userName);
            Log.i("nova", " clicklableColor ===" + highlightColor);
            clickName.setSpan(new ForegroundColorSpan(highlightColor), 0, clickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickName.setSpan(new CommentSpan(item.getUserId(), item, 0), 0, clickName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(clickName);
            String pUserId = item.getPUserId();
            // The reply-to part appears only when there is a parent user who is not the author. An
            // empty pUserId, "0", or one equal to userId shows just the author's name.
            if (!TextUtils.isEmpty(pUserId) && !"0".equals(pUserId) && !pUserId.equals(item.getUserId())) {
                spannableStringBuilder.append(getResources().getString(R.string.comment_reply));
                clickName = new SpannableString(item.getPUserName());
                clickName.setSpan(new CommentSpan(item.getPUserId(), item, 0), 0,
                        clickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                clickName.setSpan(new ForegroundColorSpan(highlightColor), 0, clickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(clickName);
            }

            spannableStringBuilder.append(":");
            // Content carries the only mode-1 span, so tapping the text starts a reply, while
            // tapping a name opens the detail screen.
            clickName = new SpannableString(item.getContent());
            int color = getResources().getColor(R.color.text_graye);
            clickName.setSpan(new CommentSpan("", item, 1), 0, clickName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickName.setSpan(new ForegroundColorSpan(color), 0, clickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(clickName);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // LinkMovementMethod makes the ClickableSpans respond to taps; the transparent
            // highlight removes the tint on press.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textView.setText(spannableStringBuilder);
            LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textView.setHighlightColor(Color.TRANSPARENT);
            addView(textView, lps);
        }

        // The footer appears only when the parsed count exceeds 2. For example, "5" adds a link
        // built from the formatted count, and "2" adds nothing.
        if (NumberUtils.toInt(commentCount, 0) > 2) {
            //最后显示的一条
            TextView textView = new TextView(getContext());
            textView.setLineSpacing(padding * 2, 1);
            textView.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
            String s = getContext().getString(R.string.news_click_view_comment_list);
            textView.setText(String.format(s, commentCount));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.other_text_blue));
            LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textView.setHighlightColor(Color.TRANSPARENT);
            // A mode-0 CommentSpan used as a click listener. In mode 0 onClick never reads the
            // null comment; it just opens the detail screen.
            textView.setOnClickListener(new CommentSpan("", null, 0));
            addView(textView, lps);
        }
    }

    /**
     * The setters return this so configuration can be chained before renderComments.
     */
    public CommentItemView setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    public CommentItemView setComments(List<? extends CommentImp> comments) {
        this.comments = comments;
        return this;
    }

    public CommentItemView setPosition(int position) {
        this.position = position;
        return this;
    }

    public CommentItemView setSendClickListener(OnSendClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
        return this;
    }


    public CommentItemView setCommentCount(String commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    /**
     * Mode 0 marks name spans and the footer link; mode 1 marks the reply content.
     */
    class CommentSpan extends ClickableSpan implements View.OnClickListener {
        private CommentImp comment;
        private String userId;
        private int mode = 0;

        public CommentSpan(String userId, CommentImp comment, int mode) {
            this.comment = comment;
            this.userId = userId;
            this.mode = mode;
        }

        // 判断当前登录是否能操作
        private boolean canOperate() {
            // Allows the tap when no current user id is set, or when it matches the reply's author
            // or its parent user.
            if (TextUtils.isEmpty(currentUserId)) {
                return true;
            }
            if (currentUserId.equals(comment.getPUserId())) {
                return true;
            }
            if (currentUserId.equals(comment.getUserId())) {
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View view) {
            // The view's context must be an HHActivity, since its fragment manager shows the reply
            // dialog.
            HHActivity activity = (HHActivity) getContext();
            if (mode == 0) {
                Intent intent = new Intent(getContext(), NewsCommentDetailActivity.class);
                intent.putExtra("id", commentId);
                activity.startActivity(intent);
                return;
            }
            if (!canOperate()) {
                return;
            }
            // Logged-out users are sent to the login screen instead of replying.
            if (!SessionPrefs.isLoggedIn(getContext())) {
                Intent intent = new Intent();
                intent.setClass(getContext(), UserLoginActivity.class);
                activity.startActivity(intent);
                return;
            }
            String name = comment.getUserName();
            // Tapping one's own reply uses the news_show_message string as the hint; another
            // user's reply formats news_reply_who with the author's name.
            String hintText = SessionPrefs.getUserId(getContext()).equals(comment.getUserId()) ? activity.getString(R.string.news_show_message)
                    : String.format(getContext().getString(R.string.news_reply_who), name);
            // The same bundle goes either to the host's comment menu or to CommentInputDialog.
            Bundle bundle = new Bundle();
            bundle.putString("hint", hintText);
            bundle.putSerializable("model", comment);
            Log.i("nova", "item id=" + comment.getCommentId() + "==" + comment.getContent() + "--" + comment.getPUserName());
            bundle.putString("keyId", commentId);
            bundle.putInt("posi", position);
            String uid = SessionPrefs.getUserId(getContext());
            // If the tapped reply is the user's own, the host's comment menu opens, but only when
            // the listener is a NewsDetailFragment or NewsCommentListActivity. Anyone else's reply
            // opens a reply dialog wired to the same listener.
            if (comment.getUserId().equals(uid)) {
                if (sendClickListener instanceof NewsDetailFragment) {
                    ((NewsDetailFragment) sendClickListener).showCommentMenu(position, bundle);
                }
                if (sendClickListener instanceof NewsCommentListActivity) {
                    ((NewsCommentListActivity) sendClickListener).showCommentMenu(position, bundle);
                }

            } else {
                CommentInputDialog dialog = CommentInputDialog.newInstance(bundle);
                dialog.setSendClickListener(sendClickListener);
                dialog.show(activity.getSupportFragmentManager(), "tag");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Removes the default link underline and sets the color by mode: names and the footer
            // use highlightColor, and content stays gray to match its ForegroundColorSpan.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            int color = mode == 0 ? highlightColor
                    : getResources().getColor(R.color.text_graye);
            ds.setColor(color);
        }
    }
}
