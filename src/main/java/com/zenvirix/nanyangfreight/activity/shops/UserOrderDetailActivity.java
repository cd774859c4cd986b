/*
 * Shows one shop order, fetched by the "order_id" intent extra, and drives its state changes from
 * two bottom buttons. onPageLoad fills detailModel on a worker thread and posts what=0 with the
 * result code, which processHandlerMsg turns into a load state. initValues binds detailModel to
 * the views and calls refreshOrderState to set the state label and buttons. onClick routes on the
 * tapped button's text rather than its id, so the labels set in refreshOrderState decide the
 * action. Successful updates rewrite order_state locally, refresh the buttons, and set isOperate
 * so goBack reports the change to the caller.
 */
package com.zenvirix.nanyangfreight.activity.shops;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.PayActivity;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.imp.OnApplyServiceListener;
import com.zenvirix.nanyangfreight.model.shops.ShopsGoodsOrderDetailModel;
import com.zenvirix.nanyangfreight.model.shops.ShopsOrderGoodsListModel;
import com.zenvirix.nanyangfreight.model.user.UserAddressListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

/**
 * 用户订单详情页面
 */
public class UserOrderDetailActivity extends HHBaseDataActivity implements View.OnClickListener {
	/**
	 * The two bottom buttons; refreshOrderState sets their texts and onClick reads them back to
	 * pick the action, so a label and its action must always change together.
	 */
	private TextView leftTextView,rightTextView;
	private TextView orderNoTextView,orderStateTextView,consigneeTextView,telTextView,addressTextView;
	/**
	 * Written by the loading thread in getOrderDetail and read on the main thread afterwards; its
	 * order_state is also rewritten locally after each successful action, so refreshOrderState can
	 * redraw without a reload.
	 */
	private ShopsGoodsOrderDetailModel detailModel;
	private ImageView goodsImageView;
	private TextView goodsNameTextView,firstSpecificationTextView,secondSpecificationTextView,priceTextView,buyNumTextView;
	private TextView totalTextView;
	private LinearLayout logisticsLayout;
	private TextView logisticsCompanyTextView;
	private LinearLayout logisticsNumberLayout;
	private TextView logisticsNumberTextView;
	private TextView placeTimeTextView;
	/**
	 * Container of both buttons, hidden as a whole for states 8, 11 and unlisted states instead of
	 * hiding each button.
	 */
	private LinearLayout operateLayout;
	
	//订单状态是否有改动，1表示有改动
	private int isOperate = 0;

	/**
	 * 申请售后
	 * @param reason 售后原因
	 */
	private void applyAfterSale(final String reason) {
		// Read on the main thread before the worker starts; processHandlerMsg dismisses the
		// progress dialog shown next on whatever message arrives.
		final String userId = SessionPrefs.getUserId(getPageContext());
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The reason goes in application_reason; the logistics number and images are left
				// empty.
				String result = FreightApi.applyCustomerService(userId, detailModel.getOrder_id(), reason, "", null);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				String msg = ResultHandler.getMessage(result);
				// Code 100 is success; what=10 makes processHandlerMsg set the order to after-sale
				// ("9") and toast the server message.
				if (code == 100) {
					Message message = getHandler().obtainMessage();
					message.what = 10;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					// Any other code goes to ResultHandler with the server message, and
					// order_state stays as it was.
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 点击返回按钮进行处理
	 */
	private void goBack(){
		//如果上一个页面需要操作界面，数据传回去
		if(1==isOperate){
			// Built only when an action changed the order; the caller gets isOperate=1 and the
			// latest local order_state, e.g. "5" after confirming receipt.
			Intent intentBack = new Intent();
			intentBack.putExtra("isOperate",isOperate);
			intentBack.putExtra("order_state",detailModel.getOrder_state());
			setResult(RESULT_OK,intentBack);
		}
		// Finishes in both cases; with no change, no result is set and the caller receives
		// RESULT_CANCELED.
		finish();
	}
	
	private void getOrderDetail() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The order id comes from the launching intent's "order_id" extra.
				String JsonResult = FreightApi.getOrderDetail(getIntent().getStringExtra("order_id"));
				// Parsed before the code is checked, so on a failure code detailModel holds
				// whatever JsonUtils produced from the error response.
				detailModel = JsonUtils.getModel(ShopsGoodsOrderDetailModel.class,JsonResult);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(JsonResult);
				// what=0 with the code in arg1 tells processHandlerMsg this is the initial load,
				// not the result of an action.
				Message message = getNewHandlerMessage();
				message.what =0;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	/**
	 * 设置底部按钮文本
	 * @param left 左侧按钮文本
	 * @param right 右侧按钮文本
	 */
	private void setButtonText(String left,String right) {
		leftTextView.setText(left);
		rightTextView.setText(right);
	}

	/**
	 * 设置底部按钮是否显示
	 */
	private void setButtonVisibility(int leftVisibility,int rightVisibility) {
		leftTextView.setVisibility(leftVisibility);
		rightTextView.setVisibility(rightVisibility);
	}

	private void refreshOrderState() {
		// Maps order_state to the state label and the button pair; the texts set here are exactly
		// the strings onClick compares against. Unpaid ("1"), for example, gets pay on the left
		// and close on the right.
		switch (detailModel.getOrder_state()){
			case "1"://待付款页面只显示取消订单和付款按钮
				orderStateTextView.setText(getString(R.string.unpaid));
				setButtonVisibility(View.VISIBLE,View.VISIBLE);
				setButtonText(getString(R.string.status_pay),getString(R.string.status_close));
				break;
			case "2"://待发货显示申请退款
				orderStateTextView.setText(getString(R.string.waitting));
				// Awaiting shipment offers only refund; the right button is gone and its text
				// cleared.
				setButtonVisibility(View.VISIBLE,View.GONE);
				setButtonText(getString(R.string.refund),"");		
				break;
			case "3"://待收货显示确认收货
				orderStateTextView.setText(getString(R.string.verify));
				setButtonVisibility(View.VISIBLE,View.GONE);
				setButtonText(getString(R.string.str_sure),"");		
				break;
			// States "4" and "5" share one branch; the left text is set to refund but that button
			// is hidden, so only the right delete action can be tapped.
			case "4":
			case "5"://已完成只显示右侧按钮
				orderStateTextView.setText(getString(R.string.finished));
				setButtonVisibility(View.GONE,View.VISIBLE);
				setButtonText(getString(R.string.refund),getString(R.string.market_brand_out));
				break;
			// Cancelled ("6") and after-sale ("9") orders offer only delete, on the left.
			case "6":
				orderStateTextView.setText(getString(R.string.status_cancelled));
				setButtonVisibility(View.VISIBLE,View.GONE);
				setButtonText(getString(R.string.market_brand_out),"");
				break;
			// "8" is the state a successful refund request sets locally (request 10 in
			// onActivityResult); no action is offered.
			case "8":
				orderStateTextView.setText(getString(R.string.status_closed));
				operateLayout.setVisibility(View.GONE);
				break;
			case "9":
				orderStateTextView.setText(getString(R.string.status_after_sale));
				setButtonVisibility(View.VISIBLE,View.GONE);
				setButtonText(getString(R.string.market_brand_out),"");
				break;
			// "10" offers the after-sale application, whose success moves the order to "9".
			case "10":
				orderStateTextView.setText(getString(R.string.status_apply_service));
				setButtonVisibility(View.VISIBLE,View.GONE);
				setButtonText(getString(R.string.user_apply_service),"");
				break;
			case "11":
				orderStateTextView.setText(getString(R.string.status_completed));
				operateLayout.setVisibility(View.GONE);
				break;
			// Unlisted states, such as "7", hide the buttons and keep the server's state name
			// written in initValues.
			default:
				operateLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * 更改订单状态
	 * @param state 要更改为得状态
	 * @param what 对应得标志
	 */
	private void changeOrderState(final String state,final int what){
		// Shared by close, confirm-receipt and delete: state is the target order_state sent to the
		// server, and what is the message code processHandlerMsg acts on after success (2, 3 or
		// 5).
		final String userId = SessionPrefs.getUserId(getPageContext());
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = FreightApi.updateOrderState(userId,detailModel.getOrder_id(),state);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				String msg = ResultHandler.getMessage(result);
				// The model is not touched on this thread; the handler case matching what updates
				// it on the main thread.
				if (code == 100) {
					Message message = getHandler().obtainMessage();
					message.what =what;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}
	
	@Override
	public void initListeners() {
		leftTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.nysw_orderdetail);
		TitleBarView titleBarView = (TitleBarView)getTopManager().getManager();
		// Sends the title bar's back view through onClick to goBack, so it returns the same result
		// as the back key.
		titleBarView.getBackTextView().setOnClickListener(this);
		return false;
	}

	@Override
	public void initValues() {
		orderNoTextView.setText(detailModel.getOrder_no());
		// Server-provided state name; refreshOrderState overwrites it for every state it lists, so
		// it only stays for unlisted ones.
		orderStateTextView.setText(detailModel.getOrder_state_name());
		placeTimeTextView.setText(detailModel.getAdd_time());
		//状态不同则显示内容不同
		switch (detailModel.getOrder_state()){
			// Shipped states "3", "4" and "5" show carrier and tracking number; every other state
			// hides both rows.
			case "3"://已发货状态显示物流信息
			case "4":
			case "5":
				logisticsLayout.setVisibility(View.VISIBLE);
				logisticsNumberLayout.setVisibility(View.VISIBLE);
				logisticsCompanyTextView.setText(detailModel.getLogistics_company());
				logisticsNumberTextView.setText(detailModel.getLogistics_number());
				break;
			default:
				logisticsLayout.setVisibility(View.GONE);
				logisticsNumberLayout.setVisibility(View.GONE);
				break;
		}
		
		
		//收货人信息
		UserAddressListModel userAddressListModel = detailModel.getUser_address_info();
		consigneeTextView.setText(userAddressListModel.getConsignee());
		telTextView.setText(userAddressListModel.getTelphone());
		addressTextView.setText(userAddressListModel.getAddress_detail());
		
		// Only the first goods entry is shown; get(0) throws on an empty list, so the order must
		// hold at least one item.
		ShopsOrderGoodsListModel model = detailModel.getOrder_goods_list().get(0);
		GlideLoader.getInstance().load2(getPageContext(),R.drawable.default_icon,model.getGoods_photo(),goodsImageView);
		goodsNameTextView.setText(model.getGoods_name());
		//两个规格判断是否为空
		if(!TextUtils.isEmpty(model.getFirst_specification_name())&&!TextUtils.isEmpty(model.getFirst_specification_value_name())){
			// Gives e.g. "Color:Red" only when both name and value are non-empty; otherwise the
			// row is cleared so no lone colon shows.
			firstSpecificationTextView.setText(model.getFirst_specification_name()+":"+model.getFirst_specification_value_name());
		}else{
			firstSpecificationTextView.setText("");
		}
		if(!TextUtils.isEmpty(model.getSecond_specification_name())&&!TextUtils.isEmpty(model.getSecond_specification_value_name())){
			secondSpecificationTextView.setText(model.getSecond_specification_name()+":"+model.getSecond_specification_value_name());
		}else{
			secondSpecificationTextView.setText("");
		}
		// The unit price and the order total below both pass a points value and a money value to
		// UiUtils.formatCountAndAmount.
		priceTextView.setText(UiUtils.formatCountAndAmount(getPageContext(),model.getGoods_point(),model.getGoods_price()));
		// A buy_num of 3 shows as "×3".
		buyNumTextView.setText("×"+model.getBuy_num());

		totalTextView.setText(UiUtils.formatCountAndAmount(getPageContext(),detailModel.getGoods_total_point(),detailModel.getOrder_total_fees()));

		// Called last so the state label it sets replaces the server name written above.
		refreshOrderState();
	}

	@Override
	public View initView() {
		// Inflates the detail layout and caches every view that initValues and refreshOrderState
		// use, so this must run before either.
		View view = View.inflate(getPageContext(), R.layout.fragment_formal_order_detail, null);
		orderNoTextView= (TextView) getViewByID(view,R.id.tv_fformal_order_detail_order_no);
		orderStateTextView= (TextView) getViewByID(view,R.id.tv_fformal_order_detail_order_state);
		consigneeTextView= (TextView) getViewByID(view,R.id.tv_fformal_order_detail_consignee);
		telTextView= (TextView) getViewByID(view,R.id.tv_fformal_order_detail_tel);
		addressTextView= (TextView) getViewByID(view,R.id.tv_fformal_order_detail_address);
		goodsImageView= (ImageView) getViewByID(view,R.id.iv_fformal_order_detail_goods);
		goodsNameTextView= (TextView) getViewByID(view,R.id.tv_item_order_user_center_goods_name);
		firstSpecificationTextView= (TextView) getViewByID(view,R.id.tv_item_order_user_center_first_specification);
		secondSpecificationTextView= (TextView) getViewByID(view,R.id.tv_item_order_user_center_second_specification);
		priceTextView= (TextView) getViewByID(view,R.id.tv_item_order_user_center_point);
		buyNumTextView= (TextView) getViewByID(view,R.id.tv_item_order_user_center_buy_num);
		totalTextView= (TextView) getViewByID(view,R.id.tv_fformal_order_detail_total);
		logisticsLayout= (LinearLayout) getViewByID(view,R.id.ll_fformal_order_detail_logistics);
		logisticsCompanyTextView= (TextView) getViewByID(view,R.id.tv_fformal_order_detail_logistics_company);
		logisticsNumberLayout= (LinearLayout) getViewByID(view,R.id.ll_fformal_order_detail_logistics_number);
		logisticsNumberTextView= (TextView) getViewByID(view,R.id.tv_fformal_order_detail_logistics_number);
		placeTimeTextView= (TextView) getViewByID(view,R.id.tv_fformal_order_detail_placetime);
		operateLayout= (LinearLayout) getViewByID(view,R.id.ll_fformal_order_detail_operate);
		leftTextView = (TextView) getViewByID(view,R.id.tv_fformal_order_detail_left);
		rightTextView = (TextView) getViewByID(view,R.id.tv_fformal_order_detail_right);
		
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK marks the order as changed, even for request codes not handled below.
		if(resultCode==RESULT_OK){
			isOperate = 1;
			switch (requestCode){
				case 1: //付款成功
					// Request 1 is PayActivity; a successful payment moves the order locally to
					// awaiting shipment ("2") without refetching.
					detailModel.setOrder_state("2");
					refreshOrderState();
					break;
				case 10://申请退款成功
					// Request 10 is the refund screen; success sets state "8", which hides the
					// buttons.
					detailModel.setOrder_state("8");
					refreshOrderState();
					break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fformal_order_detail_left:
		case R.id.tv_fformal_order_detail_right:
			// Both buttons share this branch; the action is chosen by the trimmed label, and the
			// checks are separate ifs, so each label must equal only one of the strings below.
			String content = ((TextView)v).getText().toString().trim();
			//付款
			if(content.equals(getString(R.string.status_pay))){
				Intent intent = new Intent(getPageContext(), PayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("order_sn",detailModel.getOrder_no());
				bundle.putString("money",detailModel.getOrder_total_fees());
				// Extras go in a nested bundle under "bundle": the order number as "order_sn", the
				// total fees as "money", and "mark" as "1".
				bundle.putString("mark","1");
				intent.putExtra("bundle",bundle);
				startActivityForResult(intent,1);
			}
			//申请售后
			if(content.equals(getString(R.string.user_apply_service))){
				// The first listener only dismisses; the second receives the typed reason,
				// dismisses, and submits it through applyAfterSale.
				DialogUtils.showApplyServiceDialog(getPageContext(), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, new OnApplyServiceListener() {
					@Override
					public void applyService(Dialog informDialog, String string) {
						informDialog.dismiss();
						applyAfterSale(string);
					}
				});
			}
			//申请退款
			if(content.equals(getString(R.string.refund))){
				Intent intent = new Intent(getPageContext(), UserOrderApplyRefundActivity.class);
				// The refund screen gets the order id and current state; its RESULT_OK comes back
				// as request 10.
				intent.putExtra("order_id",detailModel.getOrder_id());
				intent.putExtra("order_state",detailModel.getOrder_state());
				startActivityForResult(intent,10);
			}
			//确认收货
			if(content.equals(getString(R.string.str_sure))){
				// Target state "5" with message code 3, so success shows the order as finished.
				changeOrderState("5",3);
			}
			//删除订单
			if(content.equals(getString(R.string.market_brand_out))){
				DialogUtils.showConfirmDialog(getPageContext(),getString(R.string.str_sure_info_verify),new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						// Sends state "7" with message code 5; the dialog closes right after the
						// worker starts, before the server answers.
						changeOrderState("7",5);
						dialog.dismiss();
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, true);
			}
			//废弃订单
			if(content.equals(getString(R.string.status_close))){
				DialogUtils.showConfirmDialog(getPageContext(),getString(R.string.str_sure_info_giveup),new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						// Sends state "6" with message code 2, which marks the order cancelled on
						// success.
						changeOrderState("6",2);
						dialog.dismiss();
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, true);
			}
			break;
		// The title-bar back view wired in initOnCreate.
		case R.id.hh_tv_top_back:
			goBack();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key also goes through goBack so the caller still gets the change
		// result; returning true skips the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageLoad() {
		// Each page load refetches the detail from the server.
		getOrderDetail();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message ends a pending request, so the progress dialog is dismissed first, even
		// for the initial load, which showed none.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// Load result: 100 is success, -1 is failure, and any other code counts as no data.
			switch (msg.arg1){
				case 100:
					changeLoadState(HHLoadState.SUCCESS);
					break;
				case -1:
					changeLoadState(HHLoadState.FAILED);
					break;
				default:
					changeLoadState(HHLoadState.NODATA);
					break;
			}
			break;
		case 2://废弃成功
			// Close succeeded: the order becomes "6" locally and isOperate tells the caller on
			// return.
			isOperate = 1;
			HHToastUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
			detailModel.setOrder_state("6");
			refreshOrderState();
			break;
		case 3://确认收货成功
			isOperate = 1;
			HHToastUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
			detailModel.setOrder_state("5");
			refreshOrderState();
			break;
		case 5://删除成功
			HHToastUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
			// Delete does not set isOperate; it returns a "delete" flag with RESULT_OK and
			// finishes at once, bypassing goBack.
			Intent intent = new Intent();
			intent.putExtra("delete",true);
			setResult(RESULT_OK,intent);
			finish();
			break;
		case 10://售后申请成功
			// After-sale application succeeded; the order now shows as after-sale ("9").
			isOperate = 1;
			HHToastUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
			detailModel.setOrder_state("9");
			refreshOrderState();
			break;
		// Error results: msg.obj is shown unless arg1 is -1, which falls back to the generic
		// operate_failed text.
		case 100:
			if(msg.arg1!=-1){
				HHToastUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
			}else{
				HHToastUtils.getInstance().showToast(getPageContext(),getString(R.string.operate_failed));
			}
			break;
		}
	}

}
