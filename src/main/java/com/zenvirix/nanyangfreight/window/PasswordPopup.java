/*
 * Shows a full-screen six-position PIN pad popup. The constructor inflates the layout, sends every
 * key and link to onClick, and sets the title, the optional date line and the forgot-password and
 * resend-code links. Key presses go through appendDigit or deleteDigit, which change password and
 * inputLength together and then call refreshDots to redraw the dots. When the count reaches six,
 * refreshDots passes the collected string and this popup to the listener; forgot-password and
 * resend-code taps are forwarded to it too.
 */
package com.zenvirix.nanyangfreight.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.PutInPswPopupWindowListener;

public class PasswordPopup extends PopupWindow implements View.OnClickListener {
	/**
	 * May stay null; every callback site checks it first.
	 */
	private PutInPswPopupWindowListener listener;
	private ImageView dot1, dot2, dot3, dot4, dot5, dot6;
	/**
	 * Number of key presses counted, kept between 0 and 6 by appendDigit and deleteDigit;
	 * refreshDots shows that many dots.
	 */
	private int inputLength = 0;
	/**
	 * Characters collected so far; passed whole to onPwdInputComplete.
	 */
	private String password = "";

	/**
	 * title fills the header; date is either shown raw or split on '#'; the two flags show or hide
	 * the forgot-password and resend-code links.
	 */
	@SuppressWarnings("deprecation")
	public PasswordPopup(Context mContext, String title, String date, boolean isForgetPassword,
			boolean isShowVerifyCodeAgain) {
		super(mContext);
		View view = View.inflate(mContext, R.layout.activity_inputpwd, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_inputpsw_title);
		TextView tvOne = (TextView) view.findViewById(R.id.tv_inputpsw_close);
		TextView tvTwo = (TextView) view.findViewById(R.id.tv_inputpsw_close);
		TextView tv1 = (TextView) view.findViewById(R.id.tv_inputpsw_1);
		TextView tv2 = (TextView) view.findViewById(R.id.tv_inputpsw_2);
		TextView tv3 = (TextView) view.findViewById(R.id.tv_inputpsw_3);
		TextView tv4 = (TextView) view.findViewById(R.id.tv_inputpsw_4);
		TextView tv5 = (TextView) view.findViewById(R.id.tv_inputpsw_5);
		TextView tv6 = (TextView) view.findViewById(R.id.tv_inputpsw_6);
		TextView tv7 = (TextView) view.findViewById(R.id.tv_inputpsw_7);
		TextView tv8 = (TextView) view.findViewById(R.id.tv_inputpsw_8);
		TextView tv9 = (TextView) view.findViewById(R.id.tv_inputpsw_9);
		TextView tv0 = (TextView) view.findViewById(R.id.tv_inputpsw_0);
		TextView tvForget = (TextView) view.findViewById(R.id.tv_inputpsw_forgetpsw);
		ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_inputpsw_delete);
		TextView tvVerifyCode = (TextView) view.findViewById(R.id.tv_inputpsw_verifycode_again);
		TextView tvDate = (TextView) view.findViewById(R.id.tv_inputpsw_date);
		dot1 = (ImageView) view.findViewById(R.id.iv_inputpsw_dot_1);
		dot2 = (ImageView) view.findViewById(R.id.iv_inputpsw_dot_2);
		dot3 = (ImageView) view.findViewById(R.id.iv_inputpsw_dot_3);
		dot4 = (ImageView) view.findViewById(R.id.iv_inputpsw_dot_4);
		dot5 = (ImageView) view.findViewById(R.id.iv_inputpsw_dot_5);
		dot6 = (ImageView) view.findViewById(R.id.iv_inputpsw_dot_6);
		tvOne.setOnClickListener(this);
		tvTwo.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv7.setOnClickListener(this);
		tv8.setOnClickListener(this);
		tv9.setOnClickListener(this);
		tv0.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		tvForget.setOnClickListener(this);
		tvVerifyCode.setOnClickListener(this);

		tvTitle.setText(title);
		tvVerifyCode.setVisibility(isShowVerifyCodeAgain ? View.VISIBLE : View.GONE);
		if (!TextUtils.isEmpty(date)) {
			tvDate.setVisibility(View.VISIBLE);
			// Exactly three '#'-separated parts go into the transfer_date string rendered as HTML;
			// any other count shows the text unchanged. Example: "a#b#c" gives the three format
			// arguments a, b and c.
			String[] dates = date.split("#");
			if (dates.length == 3) {
				tvDate.setText(Html.fromHtml(mContext.getString(R.string.transfer_date, dates[0], dates[1], dates[2])));
			} else {
				tvDate.setText(date);
			}
		} else {
			tvDate.setVisibility(View.GONE);

		}
		tvForget.setVisibility(isForgetPassword ? View.VISIBLE : View.GONE);
		this.setContentView(view);
		// Focusable so the popup takes input while shown; outside taps do not dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// PopupWindow needs a background drawable set to handle its window touches; an empty
		// BitmapDrawable serves that role.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.scalein_scaleout_animstyle);
	}

	/**
	 * Redraws all six dots from inputLength so the display never keeps stale dots after a delete.
	 * A value outside 0 to 6 matches no case and leaves the dots unchanged.
	 */
	private void refreshDots() {
		switch (inputLength) {
		case 0:
			dot1.setImageResource(0);
			dot2.setImageResource(0);
			dot3.setImageResource(0);
			dot4.setImageResource(0);
			dot5.setImageResource(0);
			dot6.setImageResource(0);
			break;

		case 1:
			dot1.setImageResource(R.drawable.login_point_blue);
			dot2.setImageResource(0);
			dot3.setImageResource(0);
			dot4.setImageResource(0);
			dot5.setImageResource(0);
			dot6.setImageResource(0);
			break;

		case 2:
			dot1.setImageResource(R.drawable.login_point_blue);
			dot2.setImageResource(R.drawable.login_point_blue);
			dot3.setImageResource(0);
			dot4.setImageResource(0);
			dot5.setImageResource(0);
			dot6.setImageResource(0);
			break;

		case 3:
			dot1.setImageResource(R.drawable.login_point_blue);
			dot2.setImageResource(R.drawable.login_point_blue);
			dot3.setImageResource(R.drawable.login_point_blue);
			dot4.setImageResource(0);
			dot5.setImageResource(0);
			dot6.setImageResource(0);
			break;

		case 4:
			dot1.setImageResource(R.drawable.login_point_blue);
			dot2.setImageResource(R.drawable.login_point_blue);
			dot3.setImageResource(R.drawable.login_point_blue);
			dot4.setImageResource(R.drawable.login_point_blue);
			dot5.setImageResource(0);
			dot6.setImageResource(0);
			break;

		case 5:
			dot1.setImageResource(R.drawable.login_point_blue);
			dot2.setImageResource(R.drawable.login_point_blue);
			dot3.setImageResource(R.drawable.login_point_blue);
			dot4.setImageResource(R.drawable.login_point_blue);
			dot5.setImageResource(R.drawable.login_point_blue);
			dot6.setImageResource(0);
			break;

		// The completion callback runs each time refreshDots sees six, so the popup reaches the
		// listener and can be dismissed there.
		case 6:
			dot1.setImageResource(R.drawable.login_point_blue);
			dot2.setImageResource(R.drawable.login_point_blue);
			dot3.setImageResource(R.drawable.login_point_blue);
			dot4.setImageResource(R.drawable.login_point_blue);
			dot5.setImageResource(R.drawable.login_point_blue);
			dot6.setImageResource(R.drawable.login_point_blue);
			// 输入完毕后，监听，做相应的处理
			if (listener != null) {
				listener.onPwdInputComplete(password, this);
			}
			break;
		}

	}

	/**
	 * At six presses nothing is appended, but refreshDots still runs, so another key press calls
	 * the completion listener again with the same password.
	 */
	private void appendDigit(String digit) {
		if (inputLength < 6) {
			password = password + digit;
			inputLength++;
		}
		refreshDots();
	}

	/**
	 * The password length check is separate from the counter, so the counter is lowered even when
	 * password is already empty.
	 */
	private void deleteDigit() {
		if (inputLength > 0) {
			if (password.length() > 0) {
				password = password.substring(0, password.length() - 1);
			}
			inputLength--;
		}
		refreshDots();
	}

	public void setListener(PutInPswPopupWindowListener listener) {
		this.listener = listener;
	}

	

	/**
	 * The delete key and the digit keys change the input; the close key dismisses; the forgot and
	 * resend keys only notify the listener when one is set.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_inputpsw_delete:
			deleteDigit();
			break;
		case R.id.tv_inputpsw_close:
			dismiss();
			break;
		case R.id.tv_inputpsw_1:
			appendDigit("");
			break;
		case R.id.tv_inputpsw_2:
			appendDigit("");
			break;
		case R.id.tv_inputpsw_3:
			appendDigit("");
			break;
		case R.id.tv_inputpsw_4:
			appendDigit("");
			break;
		case R.id.tv_inputpsw_5:
			appendDigit("");
			break;
		case R.id.tv_inputpsw_6:
			appendDigit("");
			break;
		case R.id.tv_inputpsw_7:
			appendDigit("");
			break;
		case R.id.tv_inputpsw_8:
			appendDigit("");
			break;
		case R.id.tv_inputpsw_9:
			appendDigit("");
			break;
		case R.id.tv_inputpsw_0:
			appendDigit("");
			break;
		case R.id.tv_inputpsw_forgetpsw:
			if (listener != null) {
				listener.forgetPwd();
			}
			break;

		case R.id.tv_inputpsw_verifycode_again:
			if (listener != null) {
				listener.getVerifyCodeAgain();
			}
			break;
		}

	}
}
