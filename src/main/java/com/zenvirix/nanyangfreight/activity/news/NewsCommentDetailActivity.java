/*
 * Shows one news comment and a paged list of its replies, and lets the logged-in user reply to,
 * delete, praise or report either the main comment or a reply. requestPageData fetches a page and
 * stores the whole response in detailModel, whose reply list feeds the adapter; clearLocalData
 * then builds the header from detailModel, so it needs a loaded model. Delete, praise and send
 * each run their network call on a new thread guarded by isBusy and post a message back.
 * processHandlerMsg clears isBusy, updates views or reloads from page 1, and broadcasts a local
 * "comment_chage" intent. Position -1 means the main comment throughout; any other value is an
 * index into getDataList().
 */
package com.zenvirix.nanyangfreight.activity.news;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.news.NewsReplyAdapter;
import com.zenvirix.nanyangfreight.api.NewsApi;
import com.zenvirix.nanyangfreight.fragment.news.CommentInputDialog;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.model.news.NewsCommentDetailModel;
import com.zenvirix.nanyangfreight.model.news.NewsCommentReplyModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.view.CommentItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情
 */
public class NewsCommentDetailActivity extends BaseListViewActivity<NewsCommentReplyModel>
		implements AdapterViewClickListener, View.OnClickListener, OnSendClickListener {

	/** 评论id */
	private String commentId;
	/** 评论详情对象 */
	private NewsCommentDetailModel detailModel;
	/** 头像 */
	private ImageView headImage;
	/** 名字 */
	private TextView nickNameView;
	/** 时间 */
	private TextView addTimeView;
	/** 评论内容 */
	private TextView contentView;
	/** 点赞数量 */
	private TextView praiseCountView;

	/** 回复 */
	private TextView replyView;
	/** 删除 */
	private TextView deleteView;
	/** 投诉 */
	private TextView complaintView;/** 回复评论布局 */
	private CommentItemView commentItemView;
	/** 回复列表适配器 */
	private NewsReplyAdapter adapter;

	/** 点赞消息 */
	private final int praiseMsg = 1004;
	/** 是否忙碌 */
	private boolean isBusy = false;
	/** 用户id */
	private String userId;/** 昵称 */
	/**
	 * Compared with the nickname of the comment being answered: answering your own comment shows
	 * the plain write-comment hint instead of "reply: name".
	 */
	private String nickName;
	/** 回复评论消息 */
	private final int sendMsg = 1001;
	/** 删除消息 */
	private final int deleteMsg = 142;

	@Override
	protected void loadInitialData() {
		setPageTitle(R.string.loading_data);
		// The comment id comes from the "id" extra and the user id from the stored session; both
		// are sent with every page request and action.
		commentId = getIntent().getStringExtra("id");
		userId = SessionPrefs.getUserId(getPageContext());
		nickName = SessionPrefs.getString(getPageContext(), "nick_name");
		// clearLocalData sets this back to false after building the header.
		clearOnLoad = true;
	}

	@Override
	protected void onItemSelected(int position) {
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> list) {
	}

	@Override
	protected void clearLocalData() {
		// The empty layout's text acts as the reply button for the main comment; its clicks reach
		// onClick as tv_base_empty.
		emptyLayout.setVisibility(View.VISIBLE);
		emptyTextView.setOnClickListener(this);
		clearOnLoad = false;
		// Filled from detailModel, which only requestPageData assigns and only on code 100, so a
		// successful page load must come before this header is built.
		View headerView = View.inflate(getPageContext(), R.layout.fragment_news_comment_detail_header, null);
		LinearLayout contentLayout = getViewByID(headerView, R.id.ll_news_comment_detail);
		headImage = ViewUtils.findView(headerView, R.id.iv_item_news_comment);
		nickNameView = ViewUtils.findView(headerView, R.id.tv_item_news_comment_author);
		addTimeView = ViewUtils.findView(headerView, R.id.tv_item_news_comment_time);
		contentView = ViewUtils.findView(headerView, R.id.tv_item_news_comment_content);
		praiseCountView = ViewUtils.findView(headerView, R.id.tv_item_news_comment_praise_count);
		replyView = ViewUtils.findView(headerView, R.id.tv_item_news_comment_reply);
		deleteView = ViewUtils.findView(headerView, R.id.tv_item_news_comment_delete);
		complaintView = ViewUtils.findView(headerView, R.id.tv_item_news_comment_complaint);
		commentItemView = ViewUtils.findView(headerView, R.id.civ_item_news_comment_reply);
		contentLayout.setVisibility(View.VISIBLE);
		GlideLoader.getInstance().load2(getPageContext(),R.drawable.person_default_profile, detailModel.getHead_img(), headImage);
		nickNameView.setText(detailModel.getNick_name());
		addTimeView.setText(detailModel.getAdd_time());
		contentView.setText(detailModel.getContent());
		praiseCountView.setText(detailModel.getPraise_count());
		// Only an is_praise of exactly "0" shows the plain icon; any other value, including null,
		// shows the pressed icon.
		if ("0".equals(detailModel.getIs_praise())) {
			praiseCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_icon, 0, 0, 0);
		} else {
			praiseCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_icon_press, 0, 0, 0);
		}
		// The header hides its own reply link and nested reply view, so replies to the main
		// comment go through the empty-layout text instead.
		replyView.setVisibility(View.GONE);
		commentItemView.setVisibility(View.GONE);
		praiseCountView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		complaintView.setOnClickListener(this);
		// 判断用户是否是当前登录用户
		if (detailModel.getUser_id().equals(userId)) {
			deleteView.setVisibility(View.VISIBLE);
			complaintView.setVisibility(View.GONE);
		} else {
			deleteView.setVisibility(View.GONE);
			complaintView.setVisibility(View.VISIBLE);
		}
		getRefreshListView().addHeaderView(headerView);
	}

	@Override
	protected List<NewsCommentReplyModel> requestPageData(int pageIndex) {
		// The page number is sent as a string, e.g. 2 becomes "2". Code 100 is success; any other
		// code returns null, and "msg" is kept in errorMessage unless getCode returned -1.
		String result = NewsApi.getNewsCommentDetail(pageIndex + "", userId, commentId);
		resultCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
		if (resultCode != -1) {
			errorMessage = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(result, "msg");
		}
		if (resultCode == 100) {
			// The whole result is parsed into detailModel on every page, so header fields and the
			// news id come from the latest fetch, while only this page's replies are returned.
			detailModel = JsonUtils.getModel("code", "result", NewsCommentDetailModel.class, result,
					true);
			return detailModel.getNews_comment_list();
		}
		return null;
	}

	@Override
	protected BaseAdapter createAdapter(List<NewsCommentReplyModel> list) {
		// Kept in a field so that praise updates on replies can call notifyDataSetChanged.
		adapter = new NewsReplyAdapter(getPageContext(), list, this);
		return adapter;
	}

	@Override
	public void adapterViewClick(int which, View view) {
		switch (view.getId()) {
		case R.id.tv_imcr_messagecount:
			// For a reply by nickname X the hint reads the reply2 string plus ":X"; if X equals
			// the user's own nickname, the write-comment hint is used.
			String hint = getString(R.string.reply2) + ":" + getDataList().get(which).getNick_name();
			if (nickName.equals(getDataList().get(which).getNick_name())) {
				hint = getString(R.string.write_comment);
			}
			Bundle bundle = new Bundle();
			bundle.putString("hint", hint);
			// keyId is the reply's own comment id, posi its list index, and first is false;
			// sendComment uses posi to look up that reply's author and comment id.
			bundle.putString("keyId", getDataList().get(which).getComment_id());
			bundle.putInt("posi", which);
			bundle.putBoolean("first", false);
			CommentInputDialog inputDialog = CommentInputDialog.newInstance(bundle);
			inputDialog.setSendClickListener(this);
			inputDialog.show(getSupportFragmentManager(), "tag");
			break;
		// 删除
		case R.id.tv_imcr_delete:
			showDeleteConfirm(which);
			break;
		// 点赞
		case R.id.tv_imcr_prise:
			togglePraise(which);
			break;

		case R.id.tv_imcr_report:// 投诉
			Intent intent = new Intent(getPageContext(), TouSuActivity.class);
			// 传递该评论ID
			intent.putExtra("key_id", getDataList().get(which).getComment_id());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 回复
		case R.id.tv_base_empty:
			// Same dialog for the main comment, but with posi -1 and first true, which makes
			// sendComment pass "0" as the target user and parent comment.
			String hint = getString(R.string.reply2) + ":" + detailModel.getNick_name();
			if (nickName.equals(detailModel.getNick_name())) {
				hint = getString(R.string.write_comment);
			}
			Bundle bundle = new Bundle();
			bundle.putString("hint", hint);
			bundle.putString("keyId", detailModel.getComment_id());
			bundle.putInt("posi", -1);
			bundle.putBoolean("first", true);
			CommentInputDialog inputDialog = CommentInputDialog.newInstance(bundle);
			inputDialog.setSendClickListener(this);
			inputDialog.show(getSupportFragmentManager(), "tag");
			break;
		// 删除
		case R.id.tv_item_news_comment_delete:
			showDeleteConfirm(-1);
			break;

		// 点赞
		case R.id.tv_item_news_comment_praise_count:
			togglePraise(-1);
			break;
		// 投诉
		case R.id.tv_item_news_comment_complaint:
			Intent intent = new Intent(getPageContext(), TouSuActivity.class);
			intent.putExtra("key_id", detailModel.getComment_id());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** 删除确认对话框 */
	private void showDeleteConfirm(final int position) {
		// Only the confirm button goes on to deleteComment; the other button just dismisses the
		// dialog.
		DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.see_whether_delete),
				new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						deleteComment(position);
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * @param position
	 *            位置，-1为主评论
	 */
	public void deleteComment(int position) {
		// isBusy blocks a second delete, praise or send while one is running; only
		// processHandlerMsg sets it back to false.
		if (isBusy) {
			return;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.doing_delete);
		isBusy = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The id is resolved on the worker thread: the main comment for -1, otherwise the
				// reply at that list index.
				String id = detailModel.getComment_id();
				if (position != -1) {
					id = getDataList().get(position).getComment_id();
				}
				String result = NewsApi.deleteNewsComment(userId, id);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				String jsonString = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(result, "msg");

				// On success the position travels in arg2, so the handler can tell whether to
				// close the screen or reload; other codes go through ResultHandler to the same
				// handler.
				if (code == 100) {
					Message msg = new Message();
					msg.what = deleteMsg;
					msg.arg1 = code;
					msg.arg2 = position;
					msg.obj = jsonString;
					sendHandlerMessage(msg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, jsonString);
				}
			}
		}).start();
	}

	/**
	 * @param posi
	 *            位置，-1为点赞主评论，非-1为点赞回复
	 */
	public void togglePraise(final int posi) {
		if (isBusy) {
			return;
		}
		isBusy = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String tid = null;
				String praise;
				// Toggles by current state: is_praise "1" sends "2", anything else sends "1". For
				// example, a reply with is_praise "1" sends a request with "2".
				if (posi == -1) {
					tid = detailModel.getComment_id();
					praise = "1".equals(detailModel.getIs_praise()) ? "2" : "1";
				} else {
					tid = getDataList().get(posi).getComment_id();
					praise = "1".equals(getDataList().get(posi).getIs_praise()) ? "2" : "1";
				}

				String addOrCancelNewsPraise = NewsApi.addOrCancelNewsPraise(userId, tid, praise);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(addOrCancelNewsPraise);
				String jsonString = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(addOrCancelNewsPraise, "msg");

				// Both 100 and 103 are treated as success; the handler reads arg1, taking 100 as
				// now praised and any other value as praise removed.
				if (code == 100 || code == 103) {
					Message msg = new Message();
					msg.what = praiseMsg;
					msg.arg1 = code;
					msg.arg2 = posi;
					msg.obj = jsonString;
					sendHandlerMessage(msg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, jsonString);
				}
			}
		}).start();
	}

	/**
	 * 点击确认后的发送评论
	 * 
	 * @param bundle
	 *            值
	 */
	@Override
	public void onSendClick(Bundle bundle) {
		sendComment(bundle);
	}

	private void sendComment(final Bundle bundle) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
		if (isBusy) {
			return;
		}
		isBusy = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 主评论
				boolean firstComment = bundle.getBoolean("first", false);
				// 评论id
				String keyId = bundle.getString("keyId");
				// 评论内容
				String commentContent = bundle.getString("content");
				String result;
				// A top-level reply passes "0" for the target user and parent comment; a nested
				// reply passes the user id and comment id of the reply at posi.
				if (firstComment) {
					result = NewsApi.addNewsComment("0", keyId, userId, detailModel.getNews_id(), commentContent, "0");

				} else {
					// 位置
					int posi = bundle.getInt("posi");
					result = NewsApi.addNewsComment(getDataList().get(posi).getUser_id(), keyId, userId,
							detailModel.getNews_id(), commentContent, getDataList().get(posi).getComment_id());

				}

				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				if (code != -1) {
					// The "msg" text is read into the shared errorMessage field and passed on for
					// both outcomes; a code of -1 skips reading it.
					errorMessage = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(result, "msg");
				}
				if (code == 100) {
					ResultHandler.sendResultMessage(getHandler(), sendMsg, code, errorMessage);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, errorMessage);
				}
			}
		}).start();
	}

	/**
	 * 处理消息
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Runs for every message handled here, so any result posted back ends the busy state and
		// hides the progress dialog.
		HHToastUtils.getInstance().dismissProgressDialog();
		isBusy = false;
		Intent intent = new Intent("comment_chage");
		switch (msg.what) {
		// 发送评论
		case sendMsg:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			CommentInputDialog.getInstance().dismiss();
			// 发送评论成功后重新请求数据
			page = 1;
			// After a successful send the list restarts at page 1 and refreshes so the new reply
			// is loaded.
			getRefreshListView().refresh();
			break;
		// 主评论或回复删除
		case deleteMsg:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// Deletion is broadcast with type 3 and result code 155. Deleting the main comment
			// closes the screen; deleting a reply reloads from page 1.
			intent.putExtra("type", 3);
			LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
			setResult(155);
			// 主评论
			if (msg.arg2 == -1) {
				finish();
			} else {
				// 回复评论
				page = 1;
				getRefreshListView().refresh();
			}
			break;
		// 点赞
		case praiseMsg:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// 主评论
			if (msg.arg2 == -1) {
				// Example: a count of "7" with arg1 100 shows the pressed icon, sets is_praise to
				// "1" and shows 8; with 103 it sets "0" and shows 6. A count that can't be parsed
				// starts from 0.
				int iPrase = NumberUtils.toInt(detailModel.getPraise_count(), 0);
				if (msg.arg1 == 100) {
					praiseCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_icon_press, 0, 0, 0);
					detailModel.setIs_praise(("1"));
					intent.putExtra("state", "1");
					iPrase++;
				} else {
					praiseCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_icon, 0, 0, 0);
					detailModel.setIs_praise(("0"));
					intent.putExtra("state", "0");
					iPrase--;
				}
				detailModel.setPraise_count(iPrase + "");
				praiseCountView.setText((iPrase + ""));
				// The intent carries the new count, state, type 1 and comment id; it is both set
				// as result 156 and broadcast.
				intent.putExtra("prise", iPrase + "");
				intent.putExtra("type", 1);
				intent.putExtra("id", detailModel.getComment_id());
				setResult(156, intent);
				LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
			} else {
				// 回复评论
				int iPrase = NumberUtils.toInt(getDataList().get(msg.arg2).getPraise_count(), 0);
				if (msg.arg1 == 100) {
					getDataList().get(msg.arg2).setIs_praise("1");
					iPrase++;
				} else {
					getDataList().get(msg.arg2).setIs_praise("0");
					iPrase--;
				}
				getDataList().get(msg.arg2).setPraise_count(iPrase + "");
				adapter.notifyDataSetChanged();
			}
			break;
		case 100:
			// A message whose what is 100 just has its text shown as a toast.
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onShareResult(int refreshType, int pageIndex) {

	}

	@Override
	protected int getPageSize() {
		// Replies are requested 15 per page.
		return 15;
	}

}
