/*
 * Shows the signed-in user's coupons for one state as a paged list of 15, fetched from FreightApi
 * on each page request, and lets the user pick or delete them. When the host intent carries a
 * positive "money" extra and the state is "1", a tap hands the coupon back to the caller. When
 * that extra is 0, a long press asks for confirmation and deletes the coupon on a background
 * thread. The delete result reaches processHandlerMsg through the base class handler, which also
 * reports a tab count to the host CouponListActivity and reloads the list. requestData keeps the
 * last successful response so processHandlerMsg can count it again.
 */
package com.zenvirix.nanyangfreight.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.fragment.BaseListFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.shops.CouponCenterListActivity;
import com.zenvirix.nanyangfreight.activity.shops.CouponListActivity;
import com.zenvirix.nanyangfreight.adapter.shops.CouponListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.CouponListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListFragment extends BaseListFragment<CouponListModel> implements View.OnClickListener, AdapterClickListener {

   /**
    * Set only from the "state" argument in initData and sent with every list request. "1" is the
    * only value that allows choosing a coupon.
    */
   private String state = "";

   /**
    * These hold "100" and the raw response from the most recent list request whose code was "100".
    * A failing request leaves both as they were, and processHandlerMsg reads them to choose and
    * compute the tab count.
    */
   private String loadSucceeded = "";
   private String loadResponse = "";


   @Override
   protected List<CouponListModel> requestData(int pageIndex) {
      // Keeping the whole response lets processHandlerMsg parse it again later without another
      // request. The returned list is parsed from the same response on its own.
      String code = "100";
      String responseStr = FreightApi.getCouponList(state, pageIndex, SessionPrefs.getUserId(getPageContext()));
      if (code.equals(JsonUtils.getCode(responseStr) + "")) {
         loadSucceeded = code;
         loadResponse = responseStr;
      }
      return com.albetia.hhbaseutils.JsonUtils.getModelList("code", "result", CouponListModel.class, responseStr, true);
   }

   @Override
   protected int getPageSize() {
      return 15;
   }

   @Override
   protected BaseAdapter createAdapter(List<CouponListModel> dataList) {
      // The adapter receives state and this fragment as its AdapterClickListener, so its clicks
      // arrive in onAdapterClick.
      return new CouponListAdapter(getPageContext(), dataList, state, this);
   }

   @Override
   protected void initData() {

      // state must be set here before any request, because requestData and createAdapter both read
      // it. The fragment therefore needs arguments holding a "state" string.
      state = getArguments().getString("state");
      getTopLayout().removeAllViews();
   }

   @Override
   protected void onItemSelected(int position) {
      //判断是否是从确认订单过来的，如果是显示未选择的状态，点击后跳转到确认订单页显示选择的状态
      double money = getActivity().getIntent().getDoubleExtra("money", 0);
      // Taps do something only in selection mode, which needs a positive "money" amount and state
      // "1". In every other case a tap is ignored.
      if (money > 0d&&"1".equals(state)) {
         //金额大于0，为了选择优惠卷使用
         double mMoney = getActivity().getIntent().getDoubleExtra("money", 0);
         // A coupon is usable when its use limit is at most the order amount. With money 120, a
         // limit of "100" returns the coupon, while a limit of "150" shows the disabled toast.
         if (NumberUtils.parseDouble(getItems().get(position).getUse_limit_fees(), 0) <= mMoney) {
            Intent intent = new Intent();
            intent.putExtra("coupon_id", getItems().get(position).getCoupon_id());
            intent.putExtra("discount_money", getItems().get(position).getCoupon_amount());
            // The caller receives coupon_id and discount_money with RESULT_OK, and then this
            // activity closes.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
         } else {
            //有优惠卷，订单用不了，所以提示
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.coupon_disabled);
         }
      }
   }

   @Override
   public void initListeners() {
      super.initListeners();
      double money = getActivity().getIntent().getDoubleExtra("money", 0);
      // Deleting by long press is offered only outside selection mode, that is, when the "money"
      // extra is missing or 0.
      if (money == 0d) {
         getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
               // The list-view position is one ahead of the item index, so a long press at
               // position 3 deletes item 2. Returning true consumes the long press, so it does not
               // also count as a tap.
               confirmDeleteCoupon(position - 1);
               return true;
            }
         });
      }
   }

   /**
    * 确认删除优惠券
    *
    * @param position
    */
   private void confirmDeleteCoupon(final int position) {
      // The first listener starts the delete and then closes the dialog. The second listener only
      // closes it.
      DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.affirm_delete_coupon_title), new HHDialogListener() {
         @Override
         public void onClick(Dialog dialog, View v) {
            deleteCoupon(position);
            dialog.dismiss();
         }
      }, new HHDialogListener() {
         @Override
         public void onClick(Dialog dialog, View v) {
            dialog.dismiss();
         }
      }, true);
   }

   /**
    * 删除优惠券操作
    *
    * @param position
    */
   private void deleteCoupon(final int position) {
      HHToastUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.deleting));
      new Thread() {
         @Override
         public void run() {
            String code = "100";
            // The network call runs on a new thread, and its outcome is posted to getHandler() so
            // that processHandlerMsg handles it.
            String responseStr = FreightApi.deleteUserCoupon(getItems().get(position).getCoupon_id(), SessionPrefs.getUserId(getPageContext()));
            int resultCode = JsonUtils.getCode(responseStr);
            String msg = ResultHandler.getMessage(responseStr);
            // On code 100 the message carries what 0, the server's text as obj and the deleted
            // position as arg1, which processHandlerMsg uses to remove the item.
            if (code.equals(resultCode + "")) {
               Message handlerMsg = getHandler().obtainMessage();
               handlerMsg.what = 0;
               handlerMsg.obj = msg;
               handlerMsg.arg1 = position;
               sendMessage(handlerMsg);
            } else {
               ResultHandler.sendErrorMessage(getHandler(), resultCode, msg);
            }
         }
      }.start();

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request code 10 belongs to the coupon center started in onClick. Coming back from it with
      // RESULT_OK reloads this list.
      if (Activity.RESULT_OK == resultCode && requestCode == 10) {
         onRefresh();
      }
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.tv_public_menu_title_icon) {//领取优惠券
         Intent Intent = new Intent(getPageContext(), CouponCenterListActivity.class);
         // The request code 10 lets onActivityResult recognise this screen's return.
         startActivityForResult(Intent, 10);
      }
   }

   @Override
   public void processHandlerMsg(Message msg) {
      super.processHandlerMsg(msg);
      // Every handler message closes the progress dialog opened by deleteCoupon, whichever case
      // follows.
      HHToastUtils.getInstance().dismissProgressDialog();
      //更新 tab上的数量
      if (TextUtils.equals(loadSucceeded, "100")) {
         // The count is the number of items loaded so far across all pages. An empty first page
         // shows the no-data view and leaves the items unset or as they were, so it counts 0.
         List<CouponListModel> models = com.albetia.hhbaseutils.JsonUtils.getModelList("code", "result", CouponListModel.class, loadResponse, true);
         // && binds tighter than ||, so the count is 0 when the items are null or when page 1 came
         // back empty. The host activity must be a CouponListActivity, because the count is sent
         // to it.
         int count = null == getItems() || 1 == getPageIndex() && models.isEmpty() ? 0 : getItems().size();
         ((CouponListActivity) getActivity()).updateTabCount(state, count + "");
      } else {
         ((CouponListActivity) getActivity()).updateTabCount(state, "0");
      }
      switch (msg.what) {
         case 0://删除操作
            HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
            // The item is first removed locally, then the host's refreshList runs, and finally
            // this list reloads from the server.
            getItems().remove(msg.arg1);
            ((CouponListActivity) getActivity()).refreshList();
            onRefresh();
            break;
         case 100:
            // An arg1 of -1 shows the network error text. Any other value shows the message
            // carried in obj.
            if (msg.arg1 != -1) {
               HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
            } else {
               HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
            }
            break;
         default:
            break;
      }
   }

   @Override
   public void onAdapterClick(int position, View view) {

   }
}
