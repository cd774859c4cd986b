/*
 * Shows the recharge amount choices as a list whose row contents are rebuilt on every bind. Every
 * row except the last shows a fixed amount, highlighted green when selected, and the last row is
 * an input for a custom amount. Each edit of that input is passed with its position to
 * OnRewardOtherListener, and its focus changes go to OnFocusChangedListener. The owner calls
 * setPosition to record which row has focus. On the next bind, the input is focused with its
 * cursor at the end when that recorded position is the last index, and its focus is cleared
 * otherwise.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.user.UserRechargeCountModel;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.ArrayList;

/**
 * 充值金额适配器
 *
 */
public class UserRechargeCountAdapter extends HHBaseAdapter<UserRechargeCountModel> {
	public static final String tag = UserRechargeCountAdapter.class.getName();
	/**
	 * 记录获得焦点的位置
	 */
	private int mPosition = 0;
	/**
	 * Receives the typed custom amount; when null, edits are not reported.
	 */
	private OnRewardOtherListener listener;
	private OnFocusChangedListener focusListener;
	/**
	 * @param context 上下文
	 * @param list 集合
	 * @param listener 打赏监听
	 *
	 */
	public UserRechargeCountAdapter(Context context, ArrayList<UserRechargeCountModel> list, OnRewardOtherListener listener,OnFocusChangedListener focusListener) {
		super(context, list);
		this.listener = listener;
		this.focusListener = focusListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.layout_recharge_count_item, null);
			holder.countLinearLayout = (LinearLayout) ViewUtils.findView(convertView, R.id.ll_rci_count);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		UserRechargeCountModel model = getList().get(position);
		// The row's children are discarded and recreated on each bind, so a recycled row never
		// keeps a previous amount view or input. Text watchers do not pile up, because each new
		// EditText gets only one.
		holder.countLinearLayout.removeAllViews();
		TextView countTextView = new TextView(getContext());
		EditText otherEditText = new EditText(getContext());
		otherEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		UiUtils.setDecimalFilter(otherEditText, 2,11);
		// Only the last index gets the input. For example, with six amounts, positions 0 to 4 show
		// fixed amounts and position 5 takes free entry.
		if(position == getList().size()-1){
			otherEditText.setPadding(0, DensityUtils.dip2px(getContext(), 12), 0, DensityUtils.dip2px(getContext(), 12));
			otherEditText.setGravity(Gravity.CENTER);
			otherEditText.setTextSize(12);
			otherEditText.setMaxLines(1);
			otherEditText.setId(R.id.et_rci_other);
			// This replaces the plain number type set above so that the custom amount also accepts
			// a decimal point.
			otherEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			otherEditText.setHint(getContext().getString(R.string.recharge_money_other));
			otherEditText.setHintTextColor(ContextCompat.getColor(getContext(),R.color.app_sub));
			otherEditText.setTextColor(ContextCompat.getColor(getContext(),R.color.app_sub));
			otherEditText.setBackgroundResource(R.drawable.rounded_thin_gray_gray_corner_white);
			holder.countLinearLayout.addView(otherEditText);
			// The stored amount is restored before the watcher is attached, so filling in the
			// field does not call rewardAmount.
			otherEditText.setText(model.getRecharge_amount());
			otherEditText.setOnFocusChangeListener(new MyFocusChangeListener());
			otherEditText.addTextChangedListener(new MyTextWatcher(position));
		}else{
			countTextView.setPadding(0, DensityUtils.dip2px(getContext(), 12), 0, DensityUtils.dip2px(getContext(), 12));
			countTextView.setGravity(Gravity.CENTER);
			countTextView.setTextSize(12);
			// The selection flag decides both the text colour and the background, and both are set
			// in each branch so that a recycled row cannot keep a stale highlight.
			if (model.isSelect()) {
				countTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.clour_white));
				countTextView.setBackgroundResource(R.drawable.rounded_green);
			}else {
				countTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.app_sub));
				countTextView.setBackgroundResource(R.drawable.rounded_thin_gray_gray_corner_white);
			}
			holder.countLinearLayout.addView(countTextView);
			// The fixed amount is shown with the yuan suffix taken from resources.
			countTextView.setText(model.getRecharge_amount()+getContext().getString(R.string.yuan));
		}
		/*记录的焦点位置是最后一项时，让输入框获得焦点*/
		if((getList().size()-1)==mPosition){
			otherEditText.requestFocus();
			// The cursor is placed after the existing text so that further typing extends the
			// amount instead of inserting at the start.
			otherEditText.setSelection(otherEditText.getText().length());
		}else {
			otherEditText.clearFocus();
		}
		return convertView;
	}

	/**
	 * Nothing else reads this index, so it takes effect only when getView next runs for a row.
	 */
	public void setPosition(int position) {
		mPosition = position;
	}

	public interface OnFocusChangedListener {
		public void onFocusChanged(View v, boolean hasFocus);
	}
	/**
	 * 打赏监听
	 */
	public interface OnRewardOtherListener { 
		/**
		 * 打赏金额
		 * @param position 当前位置
		 * @param amount 金额
		 */
		void rewardAmount(int position, String amount); 
	}

	private class MyFocusChangeListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (focusListener != null) {
				focusListener.onFocusChanged(v,hasFocus);
		}
		}
	}
	/**
	 * Bound to one input and its position. Only afterTextChanged reports, and it passes the whole
	 * current text, which is an empty string when the field is cleared.
	 */
	private class MyTextWatcher implements TextWatcher {
		private int position;
		public MyTextWatcher(int position) {  
			this.position = position;  
		}  
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		} 

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (null!= listener) { 
				listener.rewardAmount(position, s.toString());
			}  
		}
	}
	private class ViewHolder{
		LinearLayout countLinearLayout;
	}
}
