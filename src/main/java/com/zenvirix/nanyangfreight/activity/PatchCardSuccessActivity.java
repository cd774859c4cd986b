/*
 * Shows the result of a card replacement by reading four string extras from the launching intent
 * into labelled text views. Both the title-bar back button and the system back key send the user
 * to MainActivity instead of the previous page. initValues writes to the fields that initView
 * binds, so initView must run first.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;

/**
 * @Description: 易卡补卡成功
 */
public class PatchCardSuccessActivity extends HHBaseActivity {

	private TextView tvCardFees;
	private TextView tvPatchCost;
	private TextView tvCardNum;
	private TextView tvPatchTime;

	@Override
	public void initListeners() {

	}

	@Override
	public void initValues() {
		setPageTitle(2131821643);
		tvCardFees.setText(getString(R.string.easy_card_fees) + getIntent().getStringExtra("easy_card_fees"));
		tvPatchCost.setText(getString(R.string.patch_cost) + getIntent().getStringExtra("patch_cost"));
		// The card number label is a format string that gets the number substituted in. The other
		// three labels are plain prefixes concatenated with their extra. A missing extra shows as
		// the text "null" either way.
		tvCardNum.setText(String.format(getString(R.string.card_number), getIntent().getStringExtra("easy_card_num")));
		tvPatchTime.setText(getString(R.string.patch_time) + getIntent().getStringExtra("patch_time"));
		HHTopViewManagerImp topView = getTopManager().getManager();
		// The back text is rewired only when the top manager is a TitleBarView. Otherwise the bar
		// keeps its default back behaviour.
		if (topView instanceof TitleBarView) {
			((TitleBarView) topView).getBackTextView().setOnClickListener(
					this::onRightTextClick
			);
		}
	}

	/**
	 * 标题栏返回按钮点击事件
	 */
	private void onRightTextClick(View v) {
		jumpToMainActivity();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_patch_card_success, null);
		// 补卡费用
		tvPatchCost = (TextView) view.findViewById(R.id.tv_patch_cost);
		// 卡号
		tvCardNum = (TextView) view.findViewById(R.id.tv_card_num);
		// 补卡时间
		tvPatchTime = (TextView) view.findViewById(R.id.tv_patch_time);
		// 易卡费用
		tvCardFees = (TextView) view.findViewById(R.id.tv_card_fees);
		return view;
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onBackPressed() {
		// The main page is started before super.onBackPressed() finishes this page, so the user
		// lands on MainActivity rather than on the payment flow behind it.
		jumpToMainActivity();
		super.onBackPressed();
	}

	/**
	 * 跳转到主页面
	 */
	private void jumpToMainActivity() {
		Intent intent = new Intent(getPageContext(), MainActivity.class);
		// CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity. Activities above it
		// are cleared and it receives this intent in onNewIntent instead of being recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The extra "posi" with value 3 is passed for MainActivity to read.
		intent.putExtra("posi", 3);
		startActivity(intent);
	}
}
