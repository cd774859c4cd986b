/*
 * Shows a news article above a pull-to-refresh list of its comments. The article header has the
 * title, source, time and the article page in a WebView. One request in loadPageData fetches the
 * article and every comment; onDataReady then builds the header from the saved newsInfo. Reply,
 * delete and praise run their network calls on new threads and post results through getHandler(),
 * and report opens a complaint screen. processHandlerMsg then clears the single requesting flag
 * and either refreshes the adapter or reloads the list. A local broadcast "comment_chage" from
 * other screens either patches one comment's praise state or triggers the same reload.
 */
package com.zenvirix.nanyangfreight.fragment.news;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.news.NewsCommentDetailActivity;
import com.zenvirix.nanyangfreight.activity.news.NewsCommentListActivity;
import com.zenvirix.nanyangfreight.activity.news.TouSuActivity;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.adapter.news.NewsCommentAdapter;
import com.zenvirix.nanyangfreight.api.NewsApi;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.imp.CommentImp;
import com.zenvirix.nanyangfreight.imp.ItemClickListener;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.model.news.NewsCommentModel;
import com.zenvirix.nanyangfreight.model.news.NewsInfoModel;
import com.zenvirix.nanyangfreight.model.news.NewsReplyModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailFragment extends PullRefreshListFragment<NewsCommentModel> implements OnClickListener,
		OnSendClickListener,AdapterViewClickListener {
	/**
	 * Set in readArguments and returned by getInstance, so it refers to the most recently set-up
	 * fragment of this class.
	 */
	private static NewsDetailFragment instance;
	private TextView titleView;

	private WebView webView;

	private TextView sourceView;

	private TextView timeView;

	private NewsInfoModel newsInfo;

	private String newsId;

	private String userId;

	private NewsCommentAdapter commentAdapter;
    private IntentFilter intentFilter;
	private CommentChangeReceiver commentReceiver;
	private LocalBroadcastManager broadcastManager;
	private String nickName;
	/**
	 * Starts true so the first load does not scroll; refreshList sets it false, and the next
	 * page-1 load (message 1000) jumps the list to row 2 and sets it back to true.
	 */
	private boolean scrollPending = true;
	/**
	 * Handler message codes for this screen's own results; they are kept apart from 1000 (list
	 * load) and 100 (plain toast) used in processHandlerMsg.
	 */
	private final int MSG_PRAISE = 140;
	private final int MSG_DELETE = 142;
	private final int MSG_REPLY = 141;
	/**
	 * Set before each delete, praise or send thread starts. It is cleared only in
	 * processHandlerMsg, so a second tap while a request runs is ignored.
	 */
	private boolean requesting = false;

	/**
	 * Handles "comment_chage" broadcasts. Type 1 carries "prise" (new count), "state" (praise
	 * state) and "id" (comment id) and updates that row in place. Types 2 and 3 reload the whole
	 * list. A missing type reads as 0 and is ignored.
	 */
	private class CommentChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("devtag", "in--" + intent);
			if (intent == null) {
				return;
			}
			int type = intent.getIntExtra("type", 0);
			Log.i("devtag", "type--" + type);
			switch (type) {
			case 1:
				String prise = intent.getStringExtra("prise");
				Log.i("devtag", "pppppprise--" + prise);
				String state = intent.getStringExtra("state");
				String id = intent.getStringExtra("id");
				int commentPosition = findCommentPosition(id);
				// An id that is not in the loaded list changes nothing.
				if (commentPosition == -1) {
					return;
				}
				getDataList().get(commentPosition).setIs_praise(state);
				getDataList().get(commentPosition).setPraise_count(prise);
				commentAdapter.notifyDataSetChanged();
				break;
			case 2:
				refreshList();
				break;
			case 3:
				refreshList();
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected List<NewsCommentModel> loadPageData(int pageIndex) {
		// newsdetail has no paging: the first page holds every comment, later pages add nothing.
		if (pageIndex > 1) return new ArrayList<>();
		// Any code other than -1 copies the server's "msg" into emptyMessage. Only code 100 parses
		// the model and returns its comment list; every other code returns null.
		String json = NewsApi.getNewsDetail(newsId, userId);
		resultCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		if (-1 != resultCode) {
			emptyMessage = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg");
		}
		if (100 == resultCode) {
			// newsInfo is replaced on each successful load, and other methods read it, so they
			// depend on at least one load having returned 100.
			newsInfo = JsonUtils.getModel("code", "result", NewsInfoModel.class, json, true);
			return newsInfo.getNews_comment_list();
		}
		return null;
	}

	@Override
	protected BaseAdapter createAdapter(List<NewsCommentModel> list) {
		// The fragment is passed in as listener, so taps on a row's comment, delete, report and
		// praise controls arrive in adapterViewClick.
		commentAdapter = new NewsCommentAdapter(getPageContext(), list, this, this);
		return commentAdapter;
	}

	@Override
	protected void readArguments() {
		// Prepares state the load needs: the news id from the host activity's intent, and the user
		// id and nick name from SessionPrefs. The receiver registered here is removed in
		// onDestroy.
		instance = this;
		getTopLayout().removeAllViews();
		newsId = getActivity().getIntent().getStringExtra("id");
		userId = SessionPrefs.getUserId(getPageContext());
		nickName = SessionPrefs.getString(getPageContext(), "nick_name");
		// Stays true until onDataReady has built the header, then is set back to false.
		resetOnLoad = true;
		registerCommentReceiver();
	}

	@Override
	protected void onListItemClick(int position) {
		Intent intent = new Intent(getPageContext(), NewsCommentDetailActivity.class);
		// Opens the detail screen of the tapped comment, passing its id as "id".
		intent.putExtra("id", getDataList().get(position).getComment_id());
		startActivity(intent);
	}

	public void deleteComment(final String commentId) {
		// Shows a progress dialog, then deletes on a worker thread. Code 100 sends MSG_DELETE,
		// which toasts and reloads the list; any other code goes out as an error message.
		if (requesting) {
			return;
		}
		requesting = true;
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.deleting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = NewsApi.deleteNewsComment(userId, commentId);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg");
				if (100 == code) {
					ResultHandler.sendResultMessage(getHandler(), MSG_DELETE, code, msg);
					return;
				}
				ResultHandler.sendErrorMessage(getHandler(), code, msg);
			}
		}).start();
	}

	public void praiseComment(final int position, final TextView textView) {
		if (requesting) {
			return;
		}
		requesting = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String state;
				// Toggles the praise: a comment already praised ("1") sends state "2" to cancel,
				// and anything else sends "1".
				if ("1".equals(newsInfo.getNews_comment_list().get(position).getIs_praise())) {// 点过赞了
					state = "2";
				} else {
					state = "1";
				}
				String json = NewsApi.addOrCancelNewsPraise(userId, getDataList().get(position).getComment_id(), state);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg");
				// Both 100 and 103 count as success, and the row is updated locally rather than
				// reloaded.
				if (100 == code || 103 == code) {
					// The stored count is read with 0 as the default. For example, "5" with state
					// "1" becomes is_praise "1" and count "6", and cancelling from "5" gives "0"
					// and "4".
					int count = NumberUtils.toInt(getDataList().get(position).getPraise_count(), 0);
					Log.i("devtag", "count--" + count + "--" + state);
					if (state.equals("1")) {
						getDataList().get(position).setIs_praise("1");
						count++;
					} else {
						getDataList().get(position).setIs_praise("0");
						count--;
					}

					getDataList().get(position).setPraise_count(count + "");
					ResultHandler.sendResultMessage(getHandler(), MSG_PRAISE, code, msg);
					return;
				}
				ResultHandler.sendErrorMessage(getHandler(), code, msg);
			}
		}).start();
	}

	public void refreshList() {
		scrollPending = false;
		// Reset to the first page before getRefreshListView().refresh() so the reload starts
		// from page 1.
		pageIndex = 1;
		getRefreshListView().refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the comment count opens the full comment list for this news id.
		case R.id.tv_news_detail_comment_count:
			Intent intent = new Intent(getPageContext(), NewsCommentListActivity.class);
			intent.putExtra("id", newsInfo.getNews_id());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void registerCommentReceiver() {
		intentFilter = new IntentFilter();
		// The action must match the sender's string exactly, spelling included.
		intentFilter.addAction("comment_chage");
		commentReceiver = new CommentChangeReceiver();
		broadcastManager = LocalBroadcastManager.getInstance(getPageContext());
		broadcastManager.registerReceiver(commentReceiver, intentFilter);
	}

	private int findCommentPosition(String commentId) {
		for (int i = 0; i < newsInfo.getNews_comment_list().size(); i++) {
			if (newsInfo.getNews_comment_list().get(i).getComment_id().equals(commentId)) {
				return i;
			}
		}
		return -1;
	}

	private void unregisterCommentReceiver() {
		// Skips unregistering when registerCommentReceiver never ran.
		if (broadcastManager != null && commentReceiver != null) {
			broadcastManager.unregisterReceiver(commentReceiver);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterCommentReceiver();
	}

	@Override
	public void onSendClick(Bundle bundle) {
		// Called by CommentInputDialog when the user sends text; the bundle is the one the dialog
		// was opened with, plus "content".
		sendComment(bundle);
	}

	/**
	 * Menu index 0 opens a reply dialog with the same bundle, and index 1 deletes. For delete, the
	 * bundle's "model" must hold a CommentImp whose id is used.
	 */
	public void showCommentMenu(int position, final Bundle bundle) {
		List<String> nameList = new ArrayList<String>();
		nameList.add(getString(R.string.reply_comment));
		nameList.add(getString(R.string.delete_comment));
		// 弹菜单
		DialogUtils.showListDialog(getPageContext(), nameList, new ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if (position == 1) {
					CommentImp comment = (CommentImp) bundle.getSerializable("model");
					deleteComment(comment.getCommentId());
				} else {
					CommentInputDialog dialog = CommentInputDialog.newInstance(bundle);
					dialog.setSendClickListener(NewsDetailFragment.this);
					dialog.show(getActivity().getSupportFragmentManager(), "tag");
				}
			}
		});
	}

	private void sendComment(final Bundle bundle) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.sending_content);
		if (requesting) {
			return;
		}
		requesting = true;

		new Thread(new Runnable() {
			@Override
			public void run() {
				// "first" true means a direct reply to comment keyId, sent with "0" as parent user
				// and parent comment ids. Otherwise the parent ids come from the bundle's
				// CommentImp "model".
				boolean isFirst = bundle.getBoolean("first", false);
				final int position = bundle.getInt("posi", 0);
				final String keyId = bundle.getString("keyId");
				String content = bundle.getString("content");
				CommentImp comment = (CommentImp) bundle.getSerializable("model");
				String json = "";
				if (isFirst) {
					json = NewsApi.addNewsComment("0", keyId, userId, newsId, content, "0");
				} else {
					json = NewsApi.addNewsComment(comment.getUserId(), keyId, userId, newsId, content, comment.getCommentId());
				}
				final int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				// emptyMessage is written from this worker thread and copied into replyMsg below,
				// so the handler posts the text of this reply.
				if (-1 != code) {
					emptyMessage = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg");
				}
				if (100 == code) {
					final NewsReplyModel news = new NewsReplyModel();
					// On code 100 a local reply model is built from the sent fields, and only its
					// comment_id is taken from the response ("result" → "comment_id").
					news.setComment_id(com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "comment_id"));
					news.setContent(content);
					news.setNews_id(newsId);
					news.setNick_name(nickName);
					news.setUser_id(userId);
					news.setPost_id(keyId);
					// Parent fields are set only for a reply to a reply, naming the user and
					// comment being answered.
					if (!isFirst) {
						news.setP_user_id(comment.getUserId());
						news.setP_nick_name(comment.getUserName());
						news.setP_comment_id(comment.getCommentId());
					}

					// The new reply is placed at the top of that comment's reply list; the adapter
					// is refreshed when MSG_REPLY is handled. The comment is found by its id (keyId),
					// since the list may have been reloaded since the tap.
					final String replyMsg = emptyMessage;
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							List<NewsCommentModel> comments = getDataList();
							for (int i = 0; comments != null && i < comments.size(); i++) {
								if (keyId != null && keyId.equals(comments.get(i).getComment_id())) {
									// If no loaded comment has this id, the reply is not added,
									// but MSG_REPLY is still sent.
									comments.get(i).getReply_list().add(0, news);
									break;
								}
							}
							ResultHandler.sendResultMessage(getHandler(), MSG_REPLY, code, replyMsg);
						}
					});
				} else {
					// Any non-100 code ends as an error message carrying the server text, so
					// processHandlerMsg still clears requesting.
					ResultHandler.sendErrorMessage(getHandler(), code, emptyMessage);
				}
			}
		}).start();

	}

	@Override
	public void adapterViewClick(int position, View v) {
		Log.i("devtag", "zanzan==" + v.getId());
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_inc_comment:
			// Replying needs a login; otherwise the login screen opens and nothing else happens.
			if (!SessionPrefs.isLoggedIn(getPageContext())) {  
				Intent intent1 = new Intent();  
				intent1.setClass(getPageContext(), UserLoginActivity.class);  
				startActivity(intent1); 
				return;
			}
			String name = getString(R.string.reply)+":"+getDataList().get(position).getNick_name();
			// The hint is "reply:" plus the commenter's name, or the "myself" text when the
			// commenter's nick name equals the user's own.
			if (nickName.equals(getDataList().get(position).getNick_name())) {
				name = getString(R.string.myself);
			}
			Bundle bundle = new Bundle();
			bundle.putString("hint", name);
			bundle.putString("keyId", getDataList().get(position).getComment_id());
			bundle.putInt("posi", position);
			// Marks this as a direct reply, so sendComment sends "0" parent ids and keyId names
			// the comment.
			bundle.putBoolean("first", true);
			CommentInputDialog dialog = CommentInputDialog.newInstance(bundle);
			dialog.setSendClickListener(this);
			dialog.show(getActivity().getSupportFragmentManager(), "tag");
			break;
		case R.id.tv_inc_delete:// 删除
			confirmDelete(position);
			break;
		case R.id.tv_inc_report:// 投诉
			intent = new Intent(getPageContext(), TouSuActivity.class);
			// The complaint screen gets the comment id under "key_id".
			intent.putExtra("key_id", newsInfo.getNews_comment_list().get(position).getComment_id());
			startActivity(intent);
			break;
		case R.id.tv_inc_prise:// 点赞
			
			praiseComment(position, (TextView) v);
			break;

		default:
			break;
		}

	}

	/**
	 * The confirm button closes the dialog and deletes the comment at position, reading its id
	 * only when the user confirms; the other button just closes the dialog.
	 */
	private void confirmDelete(final int position) {
		DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.is_delete_comment), new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				deleteComment(getDataList().get(position).getComment_id());
			}
		}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();

			}
		}, true);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// A list load (1000) is not the reply of the running delete, praise or send request.
		if (msg.what != 1000) {
			HHToastUtils.getInstance().dismissProgressDialog();
			requesting = false;
		}
		if (msg.what == 1000) {
			// Only a page-1 load after refreshList scrolls, moving the list to row 2.
			if (pageIndex == 1 && !scrollPending) {
				scrollPending = true;
				getRefreshListView().setSelection(2);
			}
		}
		switch (msg.what) {
		case MSG_PRAISE:
			// The row was already changed on the worker thread, so only the adapter needs
			// notifying.
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			commentAdapter.notifyDataSetChanged();
			break;
		case MSG_DELETE:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			refreshList();
			break;
		case MSG_REPLY:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			commentAdapter.notifyDataSetChanged();
			// The reply dialog is closed through CommentInputDialog's static instance once the
			// reply is in the list.
			CommentInputDialog.getInstance().dismiss();
			break;
		// Code 100 shows the message text as a toast.
		case 100:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDataReady() {
		// Inflates a new header and adds it to the list each time this runs. It fills the header
		// from newsInfo, which the last successful load set.
		resetOnLoad = false;
		View headerView = View.inflate(getPageContext(), R.layout.header_news_detail, null);
		titleView = (TextView) findViewById(headerView, R.id.tv_news_detail_title);
		sourceView = (TextView) findViewById(headerView, R.id.tv_news_detail_source);
		timeView = (TextView) findViewById(headerView, R.id.tv_news_detail_time);
		webView = (WebView) findViewById(headerView, R.id.wv_news_detail);
		getRefreshListView().addHeaderView(headerView);
		// 自适应屏幕
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		titleView.setText(newsInfo.getNews_title());
		// Source falls back in order: source_address, then publisher_name, then the built-in
		// logistics name. For example, an empty address with publisher "X" shows the source label
		// followed by "X".
		if (TextUtils.isEmpty(newsInfo.getSource_address())) {
			if (TextUtils.isEmpty(newsInfo.getPublisher_name())) {
				sourceView.setText(getString(R.string.news_manage_source) + getString(R.string.nanyang_logistics));
			} else {
				sourceView.setText(getString(R.string.news_manage_source) + newsInfo.getPublisher_name());
			}

		} else {
			sourceView
					.setText(getString(R.string.news_manage_source) + newsInfo.getSource_address());
		}

		timeView.setText(newsInfo.getPublish_time());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// The page loads with JavaScript on and stays invisible until onPageFinished makes it
		// visible.
		webView.loadUrl(newsInfo.getDetail_url());
		// 页面加载完成前隐藏
		webView.setVisibility(View.INVISIBLE);
		// 处理webivew加载数据时的事件传递。
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView pview, String url) {
				super.onPageFinished(pview, url);
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link tapped inside the page loads in this same WebView.
				webView.loadUrl(url);
				return true;
			}
		});

	}

	@Override
	protected int getPageSize() {
		// loadPageData ignores the page size and returns everything on page 1.
		return 15;
	}

	/**
	 * Returns null until some instance has run readArguments.
	 */
	public static NewsDetailFragment getInstance() {
		return instance;
	}
}
