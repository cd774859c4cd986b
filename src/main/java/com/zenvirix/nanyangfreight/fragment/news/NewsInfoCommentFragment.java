/*
 * Shows one news article with its comments. A single request fetches the article and its comment
 * list; the article fills a list header with title, source, time and a WebView, and the comments
 * fill the rows below. Praise, delete and reply each run their network call on a worker thread and
 * post the outcome to the fragment's handler, where processHandlerMsg shows the message and then
 * refreshes or reloads the list. The requesting flag is checked by all three actions, so only one
 * of them runs at a time. A local broadcast receiver, registered in initParams and removed in
 * onDestroy, applies praise changes or reloads that come from other screens.
 */
package com.zenvirix.nanyangfreight.fragment.news;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.HHToastUtils;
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
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情的评论Fragment
 */
public class NewsInfoCommentFragment extends BaseListViewFragment<NewsCommentModel>
		implements View.OnClickListener, OnSendClickListener , AdapterViewClickListener {
	/**
	 * 新闻id
	 */
	private String newsId;
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 新闻标题
	 */
	private TextView titleView;
	/**
	 * 新闻来源
	 */
	private TextView sourceView;
	/**
	 * 新闻发布时间
	 */
	private TextView publishTimeView;
	/**
	 * 新闻详情h5页面
	 */
	private WebView detailWebView;
	/**
	 * Article detail parsed by requestPage on a 100 code. Its comment list is read by
	 * togglePraise, indexOfComment and the complaint click, and it stays null until the first
	 * successful load.
	 */
	private NewsInfoModel newsInfo;
	private static NewsInfoCommentFragment instance;
	private NewsCommentAdapter commentAdapter;
	private LocalBroadcastManager localBroadcastManager;
	private CommentChangeReceiver receiver;

	private IntentFilter filter;
	/**
	 * False only between reloadComments and the next first-page load message (1000), which sets it
	 * back to true.
	 */
	private boolean scrollToTopPending = true;

	
	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Every handler message except a list load clears the busy flag, so the reply of the
		// running request re-enables delete, praise and send.
		if (msg.what != 1000) {
			HHToastUtils.getInstance().dismissProgressDialog();
			requesting = false;
		}
		// After a reload started by reloadComments, the first-page load message selects position 2
		// once. A plain first load leaves the position alone because the flag starts true.
		if (msg.what == 1000 && pageIndex == 1) {
			if(!scrollToTopPending){
				scrollToTopPending = true;
				getListView().setSelection(2);
			}
		}
		// 100 only shows the text. 140 redraws rows whose praise data the worker already changed.
		// 141 also closes the reply dialog. 142 refetches everything because a delete does not
		// remove the row locally.
		switch (msg.what) {
		case 100:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			break;
		case 140:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			commentAdapter.notifyDataSetChanged();
			break;
		case 141:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			commentAdapter.notifyDataSetChanged();
			CommentDialogFragment.getInstance().dismiss();;
			break;
		case 142:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			reloadComments();
			break;
		default:
			break;
		}
	}


	/**
	 * Returns the fragment whose initParams ran most recently, or null before any has run or
	 * once that fragment is destroyed.
	 */
	public static NewsInfoCommentFragment getInstance() {
		return instance;
	}

	@Override
	protected void initParams() {
		// Kept in a static field so getInstance can return this fragment.
		instance = this;
		// 初始化时清空最外层的头部布局
		getTopLayout().removeAllViews();
		
		// The news id comes from the hosting activity's intent extra "id". userId and nickName are
		// read only here, so a later login or logout takes effect only when the fragment is
		// rebuilt.
		newsId = getActivity().getIntent().getStringExtra("id");
		userId = SessionPrefs.getUserId(getPageContext());
		nickName=SessionPrefs.getString(getPageContext(), "nick_name");
		autoReload = true;
		registerCommentReceiver();
	}

	
	@Override
	protected BaseAdapter createAdapter(List<NewsCommentModel> pageList) {
		commentAdapter = new NewsCommentAdapter(getPageContext(), pageList,this,this);
		return commentAdapter;
	}

	@Override
	protected void onItemSelected(int position) {
		// position indexes getDataList directly, and the detail screen receives the comment id as
		// "id".
		Intent intent = new Intent(getPageContext(), NewsCommentDetailActivity.class);
		intent.putExtra("id", getDataList().get(position).getComment_id());
		startActivity(intent);
	}


	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected List<NewsCommentModel> requestPage(int pageIndex) {
		// pageIndex is not sent. Every request fetches the whole article detail, and the comment
		// list embedded in it becomes the page.
		String result = NewsApi.getNewsDetail(newsId,userId);
		resultCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
		// A code of -1 leaves emptyHint unchanged. Any other code stores the server's result.msg
		// text as the hint.
		if (resultCode != -1) {
			emptyHint = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result,"result", "msg");
		}
		if (resultCode == 100) {
			newsInfo = JsonUtils.getModel("code","result", NewsInfoModel.class, result,true);
			return newsInfo.getNews_comment_list();
		}
		// Null for every code except 100.
		return null;
	}

	@Override
	protected void onDataLoaded() {
		autoReload = false;
		// 添加头部
		View headerView = View.inflate(getPageContext(), R.layout.news_comment_header, null);
		titleView = (TextView) findViewById(headerView, R.id.tv_news_comment_title);
		sourceView = (TextView) findViewById(headerView, R.id.tv_news_comment_source);
		publishTimeView = (TextView) findViewById(headerView, R.id.tv_news_comment_publish_time);
		detailWebView = (WebView) findViewById(headerView, R.id.wv_news_info_detail);
		getListView().addHeaderView(headerView);
		detailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		titleView.setText(newsInfo.getNews_title());
		// 有来源地址时显示来源地址，否则显示发布者，都没有时显示本地来源
		if (TextUtils.isEmpty(newsInfo.getSource_address())) {
			if (TextUtils.isEmpty(newsInfo.getPublisher_name())) {
				sourceView.setText(getString(R.string.news_source) + getString(R.string.local_source));
			} else {
				sourceView.setText(getString(R.string.news_source) + newsInfo.getPublisher_name());
			}
		} else {
			sourceView.setText(getString(R.string.news_source) + newsInfo.getSource_address());
		}
		publishTimeView.setText(newsInfo.getPublish_time());
		// 设置支持JavaScript脚本
		detailWebView.getSettings().setJavaScriptEnabled(true);

		// 加载Url地址的页面
		detailWebView.loadUrl(newsInfo.getDetail_url());
		// 页面加载完成前先隐藏，并在WebView内部打开链接
		detailWebView.setVisibility(View.INVISIBLE);
		detailWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The header page stays hidden until its load finishes, so a half-drawn page is
				// not shown above the comments.
				detailWebView.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				detailWebView.loadUrl(url);
				return true;

			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more_comment:
			Intent intent = new Intent(getPageContext(), NewsCommentListActivity.class);
			// Uses the news id from the loaded article rather than newsId from the intent.
			intent.putExtra("id", newsInfo.getNews_id());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Deletes comment_id on a worker thread. Success posts code 142, which makes processHandlerMsg
	 * reload the list; any other code posts an error message. The call returns at once while
	 * another request is running.
	 */
	public void deleteComment(final String comment_id) {
		if(requesting){
			return;
		}
		requesting=true;
		// The dialog is dismissed in processHandlerMsg when the result message arrives.
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = NewsApi.deleteNewsComment(userId, comment_id);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg");
				if (code == 100) {
					ResultHandler.sendResultMessage(getHandler(), deleteRequestCode, code, msg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * Busy flag shared by delete, praise and reply. It is set on the calling thread before each
	 * worker starts and cleared by processHandlerMsg on any message other than 1000.
	 */
	private boolean requesting = false;

	private final int praiseRequestCode = 140;
	private final int deleteRequestCode = 142;

	/**
	 * Flips the praise of the comment at position: state "2" cancels when is_praise is "1", and
	 * any other value sends "1". On code 100 or 103 the worker changes the row's flag and count,
	 * for example count "5" with state "1" becomes is_praise "1" and count "6", and code 140 then
	 * redraws the adapter. A count that NumberUtils cannot parse starts from 0.
	 */
	public void togglePraise(final int position,final TextView view) {
		if(requesting){
			return;
		}
		requesting=true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String state;
				// The current flag is read from newsInfo's comment list, while the comment id and
				// the updates go through getDataList at the same position.
				if ("1".equals(newsInfo.getNews_comment_list().get(position).getIs_praise())) {
					state = "2";
				} else {
					state = "1";
				}
				String result = NewsApi.addOrCancelNewsPraise(userId, getDataList().get(position).getComment_id(), state);
			
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				
				String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(result, "msg");
				if (code == 100 || code == 103) {
					int i = NumberUtils.toInt(getDataList().get(position).getPraise_count(), 0);
					Log.i("trace", "count--"+i+"--"+state);
					if (state.equals("1")) {
						getDataList().get(position).setIs_praise("1");
						i++;
					} else {
						getDataList().get(position).setIs_praise("0");
						i--;
					}
					getDataList().get(position).setPraise_count(i + "");
					ResultHandler.sendResultMessage(getHandler(), praiseRequestCode, code, msg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();

	}
	/**
	 * Restarts from page 1 and clears scrollToTopPending, so the next first-page load message
	 * repositions the list. Called after a successful delete and for broadcast types 2 and 3.
	 */
	public void reloadComments() {
		scrollToTopPending = false;
		pageIndex = 1;
		getListView().refresh();
	}
	
	private final int replyRequestCode = 141;

	/**
	 * Offers delete at index 0 and reply at index 1. Delete needs a CommentImp under "model" in
	 * the bundle. Reply passes the bundle unchanged to CommentDialogFragment, whose send comes
	 * back through onSendClick.
	 */
	public void showCommentMenu(int position, final Bundle bundle) {
		List<String> list =new ArrayList<String>();
		list.add(getString(R.string.delete_comment));
		list.add(getString(R.string.reply_comment));
		DialogUtils.showListDialog(getPageContext(), list, new ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if(position==0){
					CommentImp commentImp=(CommentImp) bundle.getSerializable("model");
					deleteComment(commentImp.getCommentId());
				}else{
					CommentDialogFragment cf=CommentDialogFragment.newInstance(bundle);
			    	cf.setSendClickListener(NewsInfoCommentFragment.this);
			    	cf.show(getActivity().getSupportFragmentManager(), "tag");
				}
			}
		});
	}

	/**
	 * Sends the text held in the reply dialog's bundle. With "first" true it replies to the
	 * comment itself, using "0" for both parent user and parent comment. Otherwise it replies to
	 * the CommentImp under "model", using that entry's user and comment ids. "keyId" is the
	 * comment that owns the thread and "posi" is its row.
	 */
	private void sendComment(final Bundle bundle){
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting);
		if(requesting){
			return;
		}
		requesting=true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean first=bundle.getBoolean("first",false);
				int position=bundle.getInt("posi",0);
				String id=bundle.getString("keyId");
				String content=bundle.getString("content");
				CommentImp commentImp=(CommentImp) bundle.getSerializable("model");
				String result;
				if(first){
					result = NewsApi.addNewsComment("0", id, userId, newsId, content, "0");
				}else{
					result = NewsApi.addNewsComment(commentImp.getUserId(), id, userId, newsId, content, commentImp.getCommentId());
				}
			
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				
				// emptyHint is reused to carry the server's msg into the result or error message.
				if (code != -1) {
					emptyHint = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(result, "msg");
				}
				if (code == 100) {
					// On success the new reply is built locally from the returned comment_id and
					// the sent fields, then put first in the row's reply list, so it appears
					// without a refetch.
					NewsReplyModel newsReply=new NewsReplyModel();
					newsReply.setComment_id(com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result", "comment_id"));
					newsReply.setContent(content);
					newsReply.setNews_id(newsId);
					newsReply.setNick_name(nickName);
					newsReply.setUser_id(userId);
					newsReply.setPost_id(id);
					if(!first){
						newsReply.setP_user_id(commentImp.getUserId());
						newsReply.setP_nick_name(commentImp.getUserName());
						newsReply.setP_comment_id(commentImp.getCommentId());
					}
					getDataList().get(position).getReply_list().add(0,newsReply);
					ResultHandler.sendResultMessage(getHandler(), replyRequestCode, code, emptyHint);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, emptyHint);
				}
			}
		}).start();
	}

	@Override
	public void adapterViewClick(int position, View view) {
		Log.i("trace", "zanzan=="+view.getId());
		switch (view.getId()) {
		case R.id.iv_zan:
			togglePraise(position,(TextView)view);
			break;
		case R.id.tv_reply:
			// Replying requires login. Without it the login screen opens and no dialog is shown.
			if(!SessionPrefs.isLoggedIn(getPageContext())){
				Intent intent=new Intent();
				intent.setClass(getPageContext(), UserLoginActivity.class);
				startActivity(intent);
			}else{
				// The hint reads the reply string, ":" and the author's nickname, or the
				// write-your-idea string when that nickname equals the user's own. The bundle
				// marks a direct reply (first = true) to this row's comment.
				String text=getString(R.string.reply)+":"+getDataList().get(position).getNick_name();
				if(nickName.equals(getDataList().get(position).getNick_name())){
					text=getString(R.string.write_your_idea);
				}
				Bundle bundle=new Bundle();
				bundle.putString("hint", text);
				bundle.putString("keyId", getDataList().get(position).getComment_id());
				bundle.putInt("posi", position);
				bundle.putBoolean("first", true);
		    	CommentDialogFragment cf=CommentDialogFragment.newInstance(bundle);
		    	cf.setSendClickListener(this);
		    	cf.show(getActivity().getSupportFragmentManager(), "tag");
			}
			break;
			
		case R.id.tv_comment_tousu:
			Intent intent1 = new Intent(getPageContext(), TouSuActivity.class);
			// The complaint screen gets the comment id as "key_id", looked up in newsInfo's
			// comment list.
			intent1.putExtra("key_id", newsInfo.getNews_comment_list().get(position).getComment_id());
			startActivity(intent1);
			break;
			
		case R.id.tv_delete_comment:
			
			// Deletion asks for confirmation first. The comment id is read from the data list only
			// when the user confirms.
			showDeleteDialog(position);
			
			break;

		default:
			break;
		}
	}
	
	private void showDeleteDialog(final int position){
		DialogUtils.showConfirmDialog(getPageContext(),
				getString(R.string.does_sure_del_comment),
				new HHDialogListener() {
					
					@Override
					public void onClick(Dialog dialog,View view) {
						dialog.dismiss();
						deleteComment(getDataList().get(position).getComment_id());
					}
				}, new HHDialogListener() {
					
					@Override
					public void onClick(Dialog dialog,View view) {
						dialog.dismiss();
					}
				}, true);
	}
	
	
	@Override
	public void onSendClick(Bundle bundle) {
		sendComment(bundle);
	}
	
	
	private void registerCommentReceiver() {
		// Only intents whose action is exactly "comment_chage" reach the receiver.
		filter = new IntentFilter();
		filter.addAction("comment_chage");
		receiver = new CommentChangeReceiver();
		localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
		localBroadcastManager.registerReceiver(receiver, filter);
	}
	
	private void unregisterCommentReceiver() {
		// The null checks make this do nothing if initParams never registered the receiver.
		if (localBroadcastManager != null && receiver != null) {
			localBroadcastManager.unregisterReceiver(receiver);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterCommentReceiver();
		// Clears the static reference only when no newer fragment has replaced it, so a later
		// instance stays reachable through getInstance.
		if (instance == this) {
			instance = null;
		}
	}
	
	
	
	private class CommentChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("trace", "in--"+intent);
			if (intent != null) {
				// Type 1 copies a praise change made elsewhere (extras "id", "state" and "prise")
				// into the matching row. Types 2 and 3 both reload. Any other type, including 0
				// when the extra is absent, is ignored.
				int type = intent.getIntExtra("type", 0);
				Log.i("trace", "type--"+type);
				String id;
				String praise_count;
				String state;
				int index;
				switch (type) {
				
				case 1:// 点赞
					praise_count = intent.getStringExtra("prise");
					Log.i("trace", "pppppprise--"+praise_count);
					state = intent.getStringExtra("state");
					id = intent.getStringExtra("id");
					index = indexOfComment(id);
					// A comment that is not in the loaded list is ignored.
					if (index == -1) {
						return;
					}
					getDataList().get(index).setIs_praise(state);
					getDataList().get(index).setPraise_count(praise_count);
					commentAdapter.notifyDataSetChanged();
					break;
				case 2:
					reloadComments();

					break;
				case 3:// 刷新评论
					reloadComments();
					break;

				default:
					break;
				}
			
			}
		}
	}
	
	
	/**
	 * Linear search of newsInfo's comment list by comment id that returns -1 when nothing matches.
	 * The receiver then uses the index on getDataList.
	 */
	private int indexOfComment(String comment_id){
		for (int i = 0; i < newsInfo.getNews_comment_list().size(); i++) {
			if (newsInfo.getNews_comment_list().get(i).getComment_id().equals(comment_id)) {
				return i;
			}
		}
		return -1;
	}

	
	
}
