/*
 * Shows the paged comment list of one news item and lets the user reply, like or unlike, delete
 * and report comments. Each network action runs on a new thread that calls NewsApi, reads the JSON
 * "code" and "msg" and posts a Message; processHandlerMsg then updates the list on the handler and
 * sends a "comment_chage" local broadcast whose "type" extra is 1 for praise, 2 for reply and 3
 * for delete. The isRequesting flag, which processHandlerMsg clears, lets only one of these
 * requests run at a time. loadInitialData sets userId, newsId and nickName, which every request
 * reads.
 */
package com.zenvirix.nanyangfreight.activity.news;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.adapter.news.NewsCommentAdapter;
import com.zenvirix.nanyangfreight.api.NewsApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.fragment.news.CommentInputDialog;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.imp.CommentImp;
import com.zenvirix.nanyangfreight.imp.ItemClickListener;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.model.news.NewsCommentListModel;
import com.zenvirix.nanyangfreight.model.news.NewsCommentModel;
import com.zenvirix.nanyangfreight.model.news.NewsReplyModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：新闻的评论列表
 *
 */
public class NewsCommentListActivity extends BaseListViewActivity<NewsCommentModel> implements OnSendClickListener,
		AdapterViewClickListener {

	/**
	 * Holds the last instance that ran loadInitialData; showCommentMenu uses it as the send
	 * listener of the input dialog.
	 */
	private static NewsCommentListActivity currentInstance;
	/**
	 * userId and nickName come from SessionPrefs and newsId from the intent extra "id", all set in
	 * loadInitialData.
	 */
	private String userId, newsId, nickName;
	private NewsCommentAdapter commentAdapter;
	// 点赞的信息
	private final int praiseMsgWhat = 1004;

	/**
	 * sendComment, deleteComment and praiseComment return at once while this is true, and only
	 * processHandlerMsg sets it back to false.
	 */
	private boolean isRequesting = false; // 是否正在请求当中，为true表示当前正在请求中

	/**
	 * Reads "first", "posi", "keyId", "content" and "model" from the bundle. On code 100 it builds
	 * a NewsReplyModel locally instead of reloading, and posts what 1001; any other code goes out
	 * as an error message.
	 */
	private void sendComment(final Bundle bundle) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_to_submit);
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		new Thread() {
			@Override
			public void run() {
				// "first" is true when the reply targets the comment row itself (see
				// adapterViewClick), so the parent user and parent comment ids are sent as "0".
				boolean first = bundle.getBoolean("first", false);
				int position = bundle.getInt("posi", 0);
				String keyId = bundle.getString("keyId");
				String content = bundle.getString("content");
				String json;
				// Only read when "first" is false; it then supplies the parent user id, parent
				// comment id and parent nick name.
				CommentImp commentImp = (CommentImp) bundle.getSerializable("model");
				if (first) {
					json = NewsApi.addNewsComment("0", keyId, userId, newsId, content, "0");
				} else {
					json = NewsApi.addNewsComment(commentImp.getUserId(), keyId, userId, newsId, content,
							commentImp.getCommentId());
				}
				// When code is -1, "msg" is not read and errorMessage keeps its earlier value.
				int code = JsonUtils.getCode(json);
				if (code != -1) {
					errorMessage = JsonUtils.getJsonString(json, "msg");
				}
				if (code == 100) {
					// Id the server gave the new reply, read from the "result" object.
					String commentId = JsonUtils.getDecodedJsonString(json, "result", "comment_id");
					NewsReplyModel replyModel = new NewsReplyModel();
					replyModel.setComment_id(commentId);
					replyModel.setContent(content);

					replyModel.setNews_id(newsId);
					replyModel.setUser_id(userId);
					replyModel.setPost_id(keyId);
					replyModel.setNick_name(nickName);
					if (!first) {
						replyModel.setP_comment_id(commentImp.getCommentId());
						replyModel.setP_nick_name(commentImp.getUserName());
						replyModel.setP_comment_id(commentImp.getCommentId());
					}
					// Inserting at index 0 puts the newest reply first; the adapter is only told
					// of the change when the 1001 message reaches processHandlerMsg.
					getDataList().get(position).getReply_list().add(0, replyModel);
					ResultHandler.sendResultMessage(getHandler(), 1001, code, errorMessage);
				} else {

					ResultHandler.sendErrorMessage(getHandler(), code, errorMessage);
				}
			}
		}.start();
	}

	/**
	 * Returns null until some instance has run loadInitialData.
	 */
	public static NewsCommentListActivity getInstance() {
		return currentInstance;
	}

	@Override
	protected BaseAdapter createAdapter(List<NewsCommentModel> list) {
		// Kept in a field so the handler and onActivityResult can call notifyDataSetChanged.
		commentAdapter = new NewsCommentAdapter(getPageContext(), list, this, this);
		return commentAdapter;
	}

	@Override
	protected void clearLocalData() {

	}

	@Override
	protected List<NewsCommentModel> requestPageData(int pageIndex) {
		// The page index is sent as a string; the base class supplies it, with getPageSize giving
		// 15 rows per page.
		String json = NewsApi.getNewsCommentList(newsId, userId, pageIndex + "");
		resultCode = JsonUtils.getCode(json);
		if (resultCode != -1) {
			errorMessage = JsonUtils.getJsonString(json, "msg");
		}
		// Only code 100 yields a list; any other code returns null, and resultCode and
		// errorMessage stay set for the base class.
		if (resultCode == 100) {
			NewsCommentListModel listModel = com.albetia.hhbaseutils.JsonUtils.getModel("code",
					"result", NewsCommentListModel.class, json, true);
			return listModel.getNews_comment_list();
		}
		return null;
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void loadInitialData() {
		// Runs before any request, since every request reads the fields set here.
		currentInstance = this;
		setPageTitle(R.string.comment_list);
		userId = SessionPrefs.getUserId(getPageContext());
		newsId = getIntent().getStringExtra("id");
		nickName = SessionPrefs.getString(getPageContext(), "nick_name");
	}

	@Override
	protected void onShareResult(int pageIndex, int totalPage) {

	}

	@Override
	protected void onItemSelected(int position) {
		// Request code 155 lets onActivityResult recognise the return from the detail screen.
		Intent intent = new Intent(getPageContext(), NewsCommentDetailActivity.class);
		intent.putExtra("id", getDataList().get(position).getComment_id());
		startActivityForResult(intent, 155);
	}

	// 删除评论
	public void deleteComment(final String keyId) {
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_editing_deleted);
		new Thread() {
			@Override
			public void run() {
				String json = NewsApi.deleteNewsComment(userId, keyId);
				int code = JsonUtils.getCode(json);
				String msg = JsonUtils.getJsonString(json, "msg");
				if (code == 100) {
					ResultHandler.sendResultMessage(getHandler(), 142, code, msg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}.start();

	}

	@Override
	public void onSendClick(final Bundle bundle) {
		// 提交给服务器
		sendComment(bundle);
	}

	// 点赞
	public void praiseComment(final int position, final TextView v) {
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		new Thread() {
			@Override
			public void run() {
				String flag;
				if ("1".equals(getDataList().get(position).getIs_praise())) {
					flag = "2";
				} else {
					flag = "1";
				}
				String json = NewsApi.addOrCancelNewsPraise(userId,
						getDataList().get(position).getComment_id(), flag);
				int code = JsonUtils.getCode(json);
				String msg = JsonUtils.getJsonString(json, "msg");
				if (code == 100 || code == 103) {
					// arg1 carries the server code and arg2 the row, so the handler can tell
					// praise from cancel and update that row alone.
					Message message = new Message();
					message.what = praiseMsgWhat;
					message.arg1 = code;
					message.arg2 = position;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}

			}
		}.start();
	}

	/**
	 * Index 0 of the list dialog deletes the comment held under "model"; any other index opens the
	 * input dialog with the same bundle, so sendComment gets "first" from it.
	 */
	public void showCommentMenu(final int position, final Bundle bundle) {
		List<String> list = new ArrayList<>();
		list.add(getString(R.string.delete));
		list.add(getString(R.string.comment_list));
		DialogUtils.showListDialog(getPageContext(), list, new ItemClickListener() {

			@Override
			public void onItemClick(int i) {
				if (i == 0) {
					CommentImp commentImp = (CommentImp) bundle.getSerializable("model");
					Log.i("NewsCommentList", "id--=-=" + commentImp.getCommentId());
					deleteComment(commentImp.getCommentId());
				} else {
					CommentInputDialog inputDialog = CommentInputDialog.newInstance(bundle);
					inputDialog.setSendClickListener(currentInstance);
					inputDialog.show(getSupportFragmentManager(), "tag");
				}
			}
		});

	}

	@Override
	public void adapterViewClick(final int position, final View v) {

		// Dispatches on the id of the clicked child view inside a row.
		switch (v.getId()) {
		case R.id.tv_inc_prise:
			praiseComment(position, (TextView) v);
			break;
		case R.id.tv_inc_comment:
			// A user who is not logged in is sent to the login screen and no input dialog opens.
			if (!SessionPrefs.isLoggedIn(getPageContext())) {
				Intent intent = new Intent();
				intent.setClass(getPageContext(), UserLoginActivity.class);
				startActivity(intent);
				return;
			}
			String hint = getString(R.string.recover) + ":"
					+ getDataList().get(position).getNick_name();

			// When the comment is the user's own, the hint drops the reply-to-name form.
			if (nickName.equals(getDataList().get(position).getNick_name())) {
				hint = getString(R.string.say_something);
			}

			Bundle bundle = new Bundle();
			bundle.putString("hint", hint);
			bundle.putString("keyId", getDataList().get(position).getComment_id());
			bundle.putInt("posi", position);
			// Marks a reply to the comment row itself; sendComment then sends "0" for both parent
			// ids.
			bundle.putBoolean("first", true);
			CommentInputDialog inputDialog = CommentInputDialog.newInstance(bundle);
			inputDialog.setSendClickListener(this);
			inputDialog.show(getSupportFragmentManager(), "tag");
			break;
		case R.id.tv_inc_delete:
			// Deletion waits for the user to confirm.
			confirmDeleteComment(position);
			break;
		case R.id.tv_inc_report:

			// 投诉
			Intent intent = new Intent(getPageContext(), TouSuActivity.class);
			intent.putExtra("key_id", getDataList().get(position).getComment_id());
			startActivity(intent);
		default:
			break;
		}
	}

	/**
	 * The positive button dismisses the dialog and deletes the comment at that position; the
	 * negative one only dismisses it.
	 */
	private void confirmDeleteComment(final int position) {
		// 是否删除
		DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.sure_delete_comment),
				new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View parent) {
						dialog.dismiss();
						deleteComment(getDataList().get(position).getComment_id());
					}
				}, new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View parent) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * Linear scan by comment id; returns -1 when no loaded row matches.
	 */
	private int findCommentIndex(String commentId) {
		for (int i = 0; i < getDataList().size(); i++) {
			if (getDataList().get(i).getComment_id().equals(commentId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Match the what values posted by sendComment and deleteComment; processHandlerMsg checks the
	 * literal 142.
	 */
	private final int replyMsgWhat = 1001;// 回复的信息
	private final int deleteMsgWhat = 142;// 删除的信息

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 155 from the detail screen reloads from page 1. Otherwise the "prise",
		// "state" and "id" extras copy the praise state from the detail screen into the matching
		// row.
		if (requestCode == 155) {
			if (resultCode == 155) {
				page = 1;
				getRefreshListView().refresh();
				return;
			}
			if (data == null) {
				return;
			}
			String prise = data.getStringExtra("prise");
			Log.i("NewsCommentList", "pppppprise--" + prise);
			String state = data.getStringExtra("state");
			String commentId = data.getStringExtra("id");
			int index = findCommentIndex(commentId);
			// The comment is not among the loaded rows, so nothing is updated.
			if (index == -1) {
				return;
			}
			getDataList().get(index).setIs_praise(state);
			getDataList().get(index).setPraise_count(prise);
			commentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Cleared before the switch, so error messages also free the next request.
		isRequesting = false;
		super.processHandlerMsg(msg);
		HHToastUtils.getInstance().dismissProgressDialog();
		// One intent serves every case; each case adds its own "type" and extras before
		// broadcasting.
		Intent intent = new Intent("comment_chage");
		switch (msg.what) {
		case 142:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			page = 1;
			getRefreshListView().refresh();
			intent.putExtra("type", 3);
			LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
			break;
		case replyMsgWhat:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			commentAdapter.notifyDataSetChanged();
			// Closes the input dialog through its static instance after the reply has been shown.
			CommentInputDialog.getInstance().dismiss();
			intent.putExtra("type", 2);
			LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
			break;
		case praiseMsgWhat:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());

			int posi = msg.arg2;
			int code = msg.arg1;
			// An unparsable count is read as 0. Example: count "5" with code 100 becomes "6" and
			// state "1"; with code 103 it becomes "4" and state "0".
			int praiseCount = NumberUtils.toInt(getDataList().get(posi).getPraise_count(), 0);
			if (code == 100) {
				getDataList().get(posi).setIs_praise("1");
				praiseCount = praiseCount + 1;
				intent.putExtra("state", "1");
			} else {
				getDataList().get(posi).setIs_praise("0");
				intent.putExtra("state", "0");
				praiseCount = praiseCount - 1;
			}
			getDataList().get(posi).setPraise_count(praiseCount + "");
			commentAdapter.notifyDataSetChanged();
			intent.putExtra("prise", praiseCount + "");
			intent.putExtra("type", 1);
			intent.putExtra("id", getDataList().get(posi).getComment_id());
			LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
			break;
		// Shows the server message for a plain code 100 result.
		case 100:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> list) {

	}

}
