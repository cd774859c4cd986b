/*
 * Static helpers that build and show dialogs. The custom dialogs inflate a layout into a styled
 * Dialog, size the window to the screen width minus a fixed margin with wrap-content height, wire
 * click handlers that call the optional listeners, and then show it. The remaining helpers
 * configure a library DialogBuilder and show the dialog it creates.
 */
package com.zenvirix.nanyangfreight.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.DialogBuilder;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.news.TextAdapter;
import com.zenvirix.nanyangfreight.imp.CountClickListener;
import com.zenvirix.nanyangfreight.imp.ItemClickListener;
import com.zenvirix.nanyangfreight.imp.OnApplyServiceListener;

import java.util.List;

public class DialogUtils {

	/**
	 * 输入框弹窗
	 *
	 */
	public static void showInputDialog(final Context context, String title, final String hintMessage, String hintText,
									   final HHDialogListener listener, final CountClickListener countListener) {
		// Cancel calls listener (if set) and then dismisses. Submit checks the trimmed text only
		// when countListener is set.
		final Dialog dialog = new Dialog(context, 2131887162);
		View dialogView = View.inflate(context, 2131493034, null);
		TextView titleView = ViewUtils.findView(dialogView, R.id.tv_information_title);
		final EditText inputEditText = ViewUtils.findView(dialogView, R.id.del_area);
		final TextView cancelTextView = ViewUtils.findView(dialogView, R.id.dialog_cancel);
		TextView submitTextView = ViewUtils.findView(dialogView, R.id.submit);
		dialog.setContentView(dialogView);
		titleView.setText(title);
		inputEditText.setHint(hintMessage);
		LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 50.0f);
		params.height = LayoutParams.WRAP_CONTENT;
		// getAttributes returns the window's params object, and it is changed before setAttributes
		// so that the window applies the new width and height.
		dialog.getWindow().setAttributes(params);
		cancelTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener receives the dialog and the cancel view while the dialog is
					// still showing. The dismiss comes after it returns.
					listener.onClick(dialog, cancelTextView);
				}
				dialog.dismiss();
			}
		});

		submitTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String input = inputEditText.getText().toString().trim();
				// With countListener set, empty trimmed input shows hintMessage as a toast and
				// keeps the dialog open. Without countListener, submit just dismisses, even on
				// empty input.
				if (countListener != null) {
					if (TextUtils.isEmpty(input)) {
						HHToastUtils.getInstance().showToast(context, hintMessage);
						return;
					}
					countListener.explain(input);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 弹窗列表
	 *
	 */
	public static void showListDialog(Context context, List<String> list,ItemClickListener listener) {
		// listener is not null-checked, so callers must pass one. Row positions follow the order
		// of list.
		final Dialog dialog = new Dialog(context, 2131887163);
		View dialogView = View.inflate(context, 2131493042, null);
		dialog.setContentView(dialogView);
		ListView listView = ViewUtils.findView(dialogView, R.id.lv_list);

		listView.setAdapter(new TextAdapter(context, list));

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed before the position is reported, so the listener runs
				// after it has closed.
				dialog.dismiss();
				listener.onItemClick(position);
			}
		});

		Window dialogWindow = dialog.getWindow();
		LayoutParams params = dialogWindow.getAttributes();
		params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 56.0f);
		params.height = LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(params);

		dialog.show();
	}

	/**
	 * Same as showOptionsDialog with showOptions fixed at 0. What 0 selects is decided by
	 * DialogBuilder.
	 */
	public static void showSimpleDialog(Context context, String message, int resId, HHDialogListener firstListener, HHDialogListener secondListener, boolean showMode) {
		showOptionsDialog(context, message, resId, firstListener, secondListener, showMode, 0);
	}

	/**
	 * Of the builder-based helpers here, only this one passes resId to the builder.
	 */
	public static void showOptionsDialog(Context context, String message, int resId, HHDialogListener firstListener, HHDialogListener secondListener, boolean showMode, int showOptions) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setMessage(message);
		builder.setFirstButtonListener(firstListener);
		builder.setSecondButtonListener(secondListener);
		builder.setShowOptions(showOptions);
		builder.setResId(resId);
		builder.setShowMode(showMode);
		builder.create().show();
	}

	/**
	 * 单一提示信息类型弹窗
	 *
	 */
	public static void showConfirmDialog(Context context, String message, HHDialogListener firstListener, HHDialogListener secondListener, boolean showMode) {
		// Forwards with showOptions 0. No resId or title reaches the builder.
		showConfirmDialogWithType(context, message, firstListener, secondListener, showMode, 0);
	}

	/**
	 * 单一提示信息类型弹窗
	 *
	 */
	public static void showConfirmDialogWithType(Context context, String message, HHDialogListener firstListener, HHDialogListener secondListener, boolean showMode, int showOptions) {
		// Differs from showOptionsDialog only in that it never sets resId.
		DialogBuilder builder = new DialogBuilder(context);
		builder.setMessage(message);
		builder.setFirstButtonListener(firstListener);
		builder.setSecondButtonListener(secondListener);
		builder.setShowOptions(showOptions);
		builder.setShowMode(showMode);
		builder.create().show();
	}

	/**
	 * 带副标题的双按钮弹窗
	 *
	 */
	public static void showSubtitleDialog(Context context, String title, String message, HHDialogListener firstListener, HHDialogListener secondListener, boolean showMode) {
		// Sets a title and never calls setShowOptions, so the builder keeps its own default for
		// that option.
		DialogBuilder builder = new DialogBuilder(context);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setFirstButtonListener(firstListener);
		builder.setSecondButtonListener(secondListener);
		builder.setShowMode(showMode);
		builder.create().show();
	}

	/**
	 * 双选项弹窗
	 *
	 */
	public static void showTwoButtonDialog(Context context, String message, String firstButtonHint, String secondButtonHint, HHDialogListener firstListener, HHDialogListener secondListener, boolean showMode) {
		// showOptions is fixed at 0. Both button labels come from the caller instead of the
		// builder defaults.
		DialogBuilder builder = new DialogBuilder(context);
		builder.setMessage(message);
		builder.setFirstButtonListener(firstListener);
		builder.setSecondButtonListener(secondListener);
		builder.setShowOptions(0);
		builder.setFirstButtonText(firstButtonHint);
		builder.setSecondButtonText(secondButtonHint);
		builder.setShowMode(showMode);
		builder.create().show();
	}

	/**
	 * 申请服务
	 *
	 */
	public static void showApplyServiceDialog(final Context context, HHDialogListener firstListener, final OnApplyServiceListener applyListener) {
		// Close calls firstListener (if set) and then dismisses.
		final Dialog dialog = new Dialog(context, 2131887162);
		View dialogView = View.inflate(context, 2131493281, null);
		final EditText contentEditText = ViewUtils.findView(dialogView, R.id.et_ads_input_content);
		final TextView closeTextView = ViewUtils.findView(dialogView, R.id.tv_ds_close);
		TextView submitTextView = ViewUtils.findView(dialogView, R.id.tv_ds_submit);
		dialog.setContentView(dialogView);

		LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 50.0f);
		params.height = LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		closeTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (firstListener != null) {
					firstListener.onClick(dialog, closeTextView);
				}
				dialog.dismiss();
			}
		});

		submitTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With applyListener set, empty trimmed input shows a toast and keeps the dialog
				// open. Otherwise applyService gets the dialog and the text, and the dialog is
				// dismissed right after it returns.
				if (applyListener != null) {
					String input = contentEditText.getText().toString().trim();
					if (TextUtils.isEmpty(input)) {
						HHToastUtils.getInstance().showToast(context, context.getString(2131821313));
						return;
					}
					applyListener.applyService(dialog, input);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 双选项弹窗
	 */
	public static void showTwoOptionDialog(Context context, HHDialogListener firstListener, final HHDialogListener secondListener) {
		// Neither button dismisses the dialog. Each listener gets the dialog and has to close it
		// itself, and a button whose listener is null does nothing.
		final Dialog dialog = new Dialog(context, 2131887162);
		View dialogView = View.inflate(context, 2131493369, null);
		dialog.setContentView(dialogView);
		TextView firstTextView = ViewUtils.findView(dialogView, R.id.tv_do_first);
		final TextView secondTextView = ViewUtils.findView(dialogView, R.id.tv_do_second);
		dialog.setContentView(dialogView);
		LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 50.0f);
		params.height = LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);

		firstTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (firstListener != null) {
					firstListener.onClick(dialog, v);
				}
			}
		});
		secondTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (secondListener != null) {
					secondListener.onClick(dialog, v);
				}
			}
		});
		dialog.show();
	}

	public static void showExplainDialog(Context context, String contentTitle, HHDialogListener listener, final CountClickListener countListener) {
		// Nothing is shown when contentTitle is null or empty.
		if (TextUtils.isEmpty(contentTitle)) {
			return;
		}
		final Dialog dialog = new Dialog(context, 2131887162);
		View dialogView = View.inflate(context, 2131493051, null);
		final EditText contentEditText = ViewUtils.findView(dialogView, R.id.et_de_input_content);
		TextView titleTextView = ViewUtils.findView(dialogView, R.id.tv_sde_title);
		final TextView closeTextView = ViewUtils.findView(dialogView, R.id.tv_sde_close);
		TextView submitTextView = ViewUtils.findView(dialogView, R.id.tv_sde_submit);
		dialog.setContentView(dialogView);
		// The first character of contentTitle is dropped, so "#Reason" shows "Reason" and a
		// one-character title shows empty.
		titleTextView.setText(contentTitle.substring(1));
		LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 50.0f);
		params.height = LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		closeTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, closeTextView);
				}
				dialog.dismiss();
			}
		});

		submitTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = contentEditText.getText().toString().trim();
				// Unlike showInputDialog, empty input with countListener set returns with no
				// toast, leaving the dialog open.
				if (countListener != null) {
					if (TextUtils.isEmpty(input)) {
						return;
					}
					countListener.explain(input);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
