/*
 * A reusable drop-down address picker whose content is supplied later. The constructor only
 * inflates and configures the window and its outer-click dismissal. setData must be called before
 * showing, because it installs the grid adapter, chooses the title and whether the action view is
 * visible, and attaches the item and action listeners. Item taps report the index and the clicked
 * view without dismissing, so closing or refilling is left to the caller. From API 24,
 * showAsDropDown limits the height to the space under the anchor.
 */
package com.zenvirix.nanyangfreight.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.second.adapter.source.ChooseAddressAdapter;

import java.util.List;

/**
 * 自定义地址弹窗
 */
public class AddressPickerPopup extends PopupWindow {

	/**
	 * actionView occupies the subtitle slot of the shared layout and is used as a clickable action
	 * rather than as a subtitle.
	 */
	private TextView titleView, actionView;
	private GridView gridView;

	public AddressPickerPopup(Context context) {
		super(context);
		// 设置popupWindow显示的页面
		View view = View.inflate(context, R.layout.dialog_gc_choose_address, null);
		LinearLayout llPopupParent = (LinearLayout) ViewUtils.findView(view, R.id.ll_popup_parent);
		titleView = (TextView) ViewUtils.findView(view, R.id.tv_popup_title);
		actionView = (TextView) ViewUtils.findView(view, R.id.tv_popup_subtitle);
		gridView = (GridView) ViewUtils.findView(view, R.id.gv_chooseAddress);
		// 将view添加到popupWindow中
		setContentView(view);
		// 设置popupWindow的宽、高
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 设置popuwindow持续获取焦点，当点击的是父布局的view获弹窗外的view时，会取消弹窗
		setOutsideTouchable(true);
		setFocusable(true);
		setClippingEnabled(false);
		// 设置PopuWindow弹框出现的时候外部背景的样式
		ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent));
		setBackgroundDrawable(dw);
		// 点击外层布局时关闭弹窗
		llPopupParent.setOnClickListener(this::onLayoutClick);
	}

	/**
	 * Each call builds a new adapter over list and replaces both click listeners, so the same
	 * popup can be refilled in place and shown again.
	 */
	public void setData(Context context, int type, String action, List<GcChooseAddressModel> list,
						final AdapterViewClickListener addressViewClickListener, View.OnClickListener actionListener) {
		ChooseAddressAdapter chooseAddressAdapter = new ChooseAddressAdapter(context, list);
		gridView.setAdapter(chooseAddressAdapter);
		String title;
		// Type 1 hides the action view and fills the prompt's format placeholder with the city
		// string. Any other type shows the action view and fills the placeholder with action as
		// given.
		if (1 == type) {
			actionView.setVisibility(View.GONE);
			title = String.format(context.getString(R.string.please_choose_address), context.getString(R.string.hh_city));
		} else {
			actionView.setVisibility(View.VISIBLE);
			title = String.format(context.getString(R.string.please_choose_address), action);
		}
		titleView.setText(title);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The listener receives only the grid index and the tapped view, so mapping the
				// index back to list is up to it. The window stays open.
				if (addressViewClickListener != null) {
					addressViewClickListener.adapterViewClick(arg2, arg1);
				}
			}
		});
		actionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A null actionListener makes the action view tap do nothing, but the view is
				// still shown for types other than 1.
				if (actionListener != null) {
					actionListener.onClick(view);
				}
			}
		});
	}

	/**
	 * 外层布局的点击事件
	 */
	private void onLayoutClick(View view) {
		dismiss();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Below API 24 the default wrap-content height applies. Otherwise the height becomes the
		// display height minus the anchor's visible bottom edge, recomputed on each show, so the
		// popup fills only the area beneath the anchor.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			super.showAsDropDown(anchor, xoff, yoff);
		} else {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			// 高度为锚点下方到屏幕底部的距离
			int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
			setHeight(height);
			super.showAsDropDown(anchor, xoff, yoff);
		}
	}
}
