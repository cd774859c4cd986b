/*
 * Base for news detail pages. It loads one item by the intent's "id" extra, then offers sharing, a
 * link to the comment list and a comment box in a bottom bar. loadNewsInfo parses the item into
 * newsInfo on a worker thread and posts infoWhat with the result code in arg1. initValues,
 * shareNews, onClick and the comment path all read newsInfo, so each needs it non-null. A comment
 * flows from CommentInputDialog to onSendClick, then to sendComment, then to processHandlerMsg,
 * and the sending flag blocks a second send until a message arrives.
 */
package com.zenvirix.nanyangfreight.activity.news;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.NewsApi;
import com.zenvirix.nanyangfreight.fragment.news.CommentInputDialog;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.model.news.NewsInfoModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯详情基类页面
 */
public abstract class BaseNewsInfoActivity extends HHShareActivity
		implements View.OnClickListener, OnSendClickListener {

	/**
	 * 资讯的信息
	 */
	private NewsInfoModel newsInfo;
	/**
	 * Handler消息的what
	 */
	private final int infoWhat = 1000, commentWhat = 1001;
	/**
	 * 写评论、标题栏右侧按钮和评论数的TextView
	 */
	private TextView commentView, commentButton, commentCountView;
	/**
	 * 是否正在发送评论
	 */
	private boolean sending = false;

	@Override
	protected void onPhotosSelected(ArrayList<String> imagePathList) {

	}

	/**
	 * 提交评论
	 */
	private void sendComment(final String content) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.adding);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The user id comes from the saved session; onClick checks login before the input
				// dialog can open.
				String data = NewsApi.addNewsComment("0", "0", SessionPrefs.getUserId(getPageContext()),
						newsInfo.getNews_id(), content, "0");
				int commentCode = JsonUtils.getCode(data);
				String msg = JsonUtils.getJsonString(data, "msg");
				// Success is posted under commentWhat. Any other code goes through
				// ResultHandler.sendErrorMessage, which sets its own message what.
				if (commentCode == 100) {
					ResultHandler.sendResultMessage(getHandler(),commentWhat, commentCode, msg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), commentCode, msg);
				}
			}
		}).start();
	}

	/**
	 * 加载资讯详情
	 */
	private void loadNewsInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = SessionPrefs.getUserId(getPageContext());
				// An empty session user id is sent as "0", so the detail also loads without login.
				if (TextUtils.isEmpty(user_id)) {
					user_id = "0";
				}
				String json = NewsApi.getNewsDetail(getIntent().getStringExtra("id"), user_id);
				// newsInfo is assigned on this worker thread before the message is posted, so
				// handler code run for infoWhat sees the parsed value.
				newsInfo = com.albetia.hhbaseutils.JsonUtils.getModel("code", "result", NewsInfoModel.class, json,
						true);
				int code = JsonUtils.getCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = infoWhat;
				msg.arg1 = code;
				// A -1 code carries no msg text; processHandlerMsg shows the network string for
				// it.
				if (code != -1) {
					msg.obj = JsonUtils.getJsonString(json, "msg");
				}
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * @return the newsInfo
	 */
	public NewsInfoModel getNewsInfo() {
		return newsInfo;
	}

	/**
	 * 分享点击事件
	 */
	public void shareNews() {
		HHShareModel model = new HHShareModel();
		model.setTitle(newsInfo.getNews_title());
		model.setDescription(newsInfo.getShare_content());
		model.setThumpBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
		model.setLinkUrl(newsInfo.getShare_url());
		HashMap<Integer, HHShareItemInfo> map = new HashMap<Integer, HHShareItemInfo>();
		HHShareItemInfo qqSpace = new HHShareItemInfo(R.drawable.qq_space, R.string.qq_space,
				0, 2);
		HHShareItemInfo wechat = new HHShareItemInfo(R.drawable.wechat, R.string.wechat,
				1, 0);
		HHShareItemInfo wechatMoments = new HHShareItemInfo(R.drawable.wxsquare, R.string.wechat_moments,
				2, 1);
		// Each map key equals the last constructor argument of its item.
		map.put(2, qqSpace);
		map.put(0, wechat);
		map.put(1, wechatMoments);
		showShareWindow(model, map, null, false);
	}

	@Override
	public void initListeners() {
		commentView.setOnClickListener(this);
		commentCountView.setOnClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.information_details);
		return false;
	}

	@Override
	public void initValues() {
		View view = View.inflate(getPageContext(), R.layout.layout_news_detail, null);
		commentView = (TextView) getViewByID(view, R.id.tv_runi_write_comment);
		commentCountView = (TextView) getViewByID(view, R.id.tv_runi_comment_count);
		// Reads the comment count from newsInfo, so the detail must already be parsed when this
		// runs.
		commentCountView.setText(newsInfo.getComment_count());
		getBaseBottomLayout().addView(view);
		// The title bar's more button becomes the share button, and onClick receives it under
		// hh_tv_top_more.
		commentButton = ((TitleBarView) getTopManager().getManager()).getMoreTextView();
		commentButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.share, 0, 0, 0);
		int padding = DensityUtils.dip2px(getPageContext(), 8f);
		commentButton.setPadding(padding, padding, padding, padding);
		commentButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_more:
			// 分享
			shareNews();
			break;
		case R.id.tv_runi_comment_count:
			// 评论列表
			Intent commentIntent = new Intent(getPageContext(), NewsCommentListActivity.class);
			commentIntent.putExtra("id", newsInfo.getNews_id());
			startActivity(commentIntent);
			break;
		case R.id.tv_runi_write_comment:
			// 写评论内容
			// 用户还没登录，先登录
			if (!SessionPrefs.isLoggedIn(getPageContext())) {
				Intent intent = new Intent();
				intent.setClass(getPageContext(), UserLoginActivity.class);
				startActivity(intent);
				return;
			}
			if (sending) {
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("hint", getString(R.string.please_enter_comments));
			CommentInputDialog dialog = CommentInputDialog.newInstance(bundle);
			dialog.setSendClickListener(this);
			dialog.show(getSupportFragmentManager(), "tag");
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageLoad() {
		loadNewsInfo();
	}

	@Override
	public void onSendClick(Bundle bundle) {
		if (sending) {
			return;
		}
		// Set before the request so a second send is ignored; processHandlerMsg resets it.
		sending = true;
		sendComment(bundle.getString("content"));
	}

	/**
	 * 发送评论成功以后刷新
	 */
	protected abstract void onCommentSent();

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		// sending is cleared on every message, not only on comment results.
		sending = false;
		switch (msg.what) {
		case 100:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			break;
		case commentWhat:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// The count is bumped locally instead of being reloaded: "12" becomes "13", and if
			// toInt falls back to 0 the new text is "1".
			int commentCount = NumberUtils
					.toInt(newsInfo.getComment_count(), 0);
			newsInfo.setComment_count((commentCount + 1) + "");
			commentCountView.setText(newsInfo.getComment_count());
			// The input dialog is closed through its static getInstance before subclasses refresh
			// in onCommentSent.
			CommentInputDialog.getInstance().dismiss();
			onCommentSent();
			break;
		case infoWhat:
			// arg1 holds the detail result code. 100 shows the page, -1 shows the network failure
			// view, and any other code shows the server message in the failure view.
			switch (msg.arg1) {
			case -1:
				getLoadViewManager().setStateInfo(HHLoadState.FAILED, R.drawable.no_data,
						getString(R.string.please_check_net));
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				getLoadViewManager().setStateInfo(HHLoadState.FAILED, R.drawable.no_data, msg.obj.toString());
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 分享结束后关闭提示框
	 */
	@Override
	protected void onShareResult(int platform, int state) {
		HHToastUtils.getInstance().dismissProgressDialog();
	}

}
