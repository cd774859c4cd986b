/*
 * Shows a full-width drop-down grid of address regions and reports the tapped region to a
 * listener. The constructor inflates the layout, hides both header lines and binds the grid to an
 * adapter over the given list. The item handler reads the name and id from that same list by grid
 * index and passes them on with the caller's position, after it dismisses the window. Tapping the
 * outer layout also dismisses. From API 24, showAsDropDown sizes the window to the space under the
 * anchor.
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
import com.zenvirix.nanyangfreight.imp.AddressViewClickListener;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.second.adapter.source.ChooseAddressAdapter;

import java.util.List;

/**
 * 自定义地址弹窗
 */
public class AddressChoosePopup extends PopupWindow {

	private TextView titleView, subtitleView;
	private GridView gridView;

	public AddressChoosePopup(Context context, List<GcChooseAddressModel> list, final int position,
							  final AddressViewClickListener addressViewClickListener) {
		super(context);
		// 设置popupWindow显示的页面
		View view = View.inflate(context, R.layout.dialog_gc_choose_address, null);
		LinearLayout llPopupParent = (LinearLayout) ViewUtils.findView(view, R.id.ll_popup_parent);
		titleView = (TextView) ViewUtils.findView(view, R.id.tv_popup_title);
		subtitleView = (TextView) ViewUtils.findView(view, R.id.tv_popup_subtitle);
		gridView = (GridView) ViewUtils.findView(view, R.id.gv_chooseAddress);
		subtitleView.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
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
		ChooseAddressAdapter chooseAddressAdapter = new ChooseAddressAdapter(context, list);
		gridView.setAdapter(chooseAddressAdapter);
		// position1 is the grid index into the same list the adapter was built from. The
		// constructor's position is passed through to the listener unchanged.
		gridView.setOnItemClickListener((parent, view1, position1, id) ->
				onItemSelected(addressViewClickListener, list, position, parent, view1, position1, id));
	}

	/**
	 * 外层布局的点击事件
	 */
	private void onLayoutClick(View view) {
		dismiss();
	}

	/**
	 * gridView的点击事件
	 */
	private void onItemSelected(AddressViewClickListener addressViewClickListener,
								List<GcChooseAddressModel> addressList, int position,
								AdapterView<?> parent, View view, int position1, long id) {
		// Dismissal comes before the callback, so the window is already closing whatever the
		// listener does. With a null listener, a tap only closes it.
		dismiss();
		if (addressViewClickListener != null) {
			addressViewClickListener.addressViewClick(addressList.get(position1).getRegion_name(), addressList.get(position1).getRegion_id(),
					position);
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Below API 24 the default placement keeps the WRAP_CONTENT height. Otherwise the height
		// is the display height minus the anchor's visible bottom edge, so a 1920-pixel display
		// with the anchor bottom at 300 gives 1620, and the half-transparent background covers
		// only that area. The height is recomputed on every show.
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
