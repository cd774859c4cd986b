/*
 * Shows a page titled for contacting the owner, with a text field for the message and a submit
 * control. initListeners uses submitText, so it needs initView to have run first and bound that
 * view from the inflated layout.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;

public class AddCarReplyOwnerActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText contentEdit;
	private TextView submitText;

	@Override
	public void initValues() {
		setPageTitle(R.string.contact_the_owner);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_add_car_reply_owner, null);
		contentEdit = (EditText) view.findViewById(R.id.et_apply_for_content);
		submitText = (TextView) view.findViewById(R.id.tv_apply_for_submit);
		return view;
	}

	@Override
	public void initListeners() {
		submitText.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_apply_for_submit:
			break;

		default:
			break;
		}
	}

}
