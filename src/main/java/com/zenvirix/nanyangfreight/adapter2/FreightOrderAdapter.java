/*
 * Binds GoodsFreightOrderModel rows into the item_freight_order layout for a list view. getView
 * reuses recycled rows through a ViewHolder and fills the text fields. It shows the arrival count
 * and the change description only for certain order states. It then hands the order flags to
 * updateActionButtons, which picks a label for each of five action buttons and hides any button
 * that gets no label, and the whole operate row when buttons 1 to 4 all get none. Each button gets
 * a new PositionClickListener on every bind, which forwards the row position and the clicked view
 * to the AdapterViewClickListener given at construction.
 */
package com.zenvirix.nanyangfreight.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.second.model.GoodsFreightOrderModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 运单适配器
 */
public class FreightOrderAdapter extends HHBaseAdapter<GoodsFreightOrderModel> {
    /**
     * Receiver of button clicks, set once in the constructor and read by every
     * PositionClickListener.
     */
    private AdapterViewClickListener clickListener;

    public FreightOrderAdapter(Context context, List<GoodsFreightOrderModel> list, AdapterViewClickListener listener) {
        super(context, list);
        clickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up only once. The holder is then stored
        // as the view's tag, so binds of a recycled row skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_freight_order, null);
            holder = new ViewHolder();
            holder.orderSn = (TextView) ViewUtils.findView(convertView, R.id.tv_itemfo_ordersn);
            holder.plateNum = (TextView) ViewUtils.findView(convertView, R.id.tv_itemfo_plate);
            holder.deliverState = (TextView) ViewUtils.findView(convertView, R.id.tv_itemfo_deliverstatename);
            holder.startCity = (TextView) ViewUtils.findView(convertView, R.id.tv_itemfo_startcityname);
            holder.endCity = (TextView) ViewUtils.findView(convertView, R.id.tv_itemfo_endcityname);
            holder.arrivalNum = (TextView) convertView.findViewById(R.id.tv_itemfo_arrivalnum);
            holder.addTime = (TextView) ViewUtils.findView(convertView, R.id.tv_itemfo_addtime);
            holder.changeApplyDesc = (TextView) convertView.findViewById(R.id.tv_itemfo_changeapplydesc);

            holder.layout = (LinearLayout) ViewUtils.findView(convertView, R.id.ll_itemfo_operate);

            holder.actionButton1 = (TextView) ViewUtils.findView(convertView, R.id.btn_itemfo_operate1);
            holder.actionButton2 = (TextView) ViewUtils.findView(convertView, R.id.btn_itemfo_operate2);
            holder.actionButton3 = (TextView) ViewUtils.findView(convertView, R.id.btn_itemfo_operate3);
            holder.actionButton4 = (TextView) ViewUtils.findView(convertView, R.id.btn_itemfo_operate4);
            holder.actionButton5 = (TextView) ViewUtils.findView(convertView, R.id.btn_itemfo_operate5);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row still shows the previous item's state, so each field below is set on both
        // branches of its condition. Leaving out a branch would let stale drawables, visibility or
        // labels carry over from one row to another.
        GoodsFreightOrderModel model = getList().get(position);
        holder.orderSn.setText(model.getOrder_sn());
        holder.plateNum.setText(model.getLicense_plate_num());
        // Orders with is_append_order "1" get the xg_time drawable at the end of the plate text.
        // All others have it removed, because a recycled row may still carry it.
        if ("1".equals(model.getIs_append_order())) {
            holder.plateNum.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.xg_time, 0);
        } else {
            holder.plateNum.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.deliverState.setText(model.getDeliver_state_name());
        holder.startCity.setText(model.getStart_city_name());
        holder.endCity.setText(model.getEnd_city_name());

        // The actual arrival count is shown only when the order state is "10" or "11", formatted
        // with the freight unit through the item_actual_arrival_num template. For any other state
        // the view is GONE and takes no space.
        if ("10".equals(model.getFreight_order_state()) || "11".equals(model.getFreight_order_state())) {
            holder.arrivalNum.setVisibility(View.VISIBLE);
            holder.arrivalNum.setText(String.format(getContext().getString(R.string.item_actual_arrival_num), model.getActual_arrival_num(), model.getFreight_unit_name()));
        } else {
            holder.arrivalNum.setVisibility(View.GONE);
        }

        // The change description appears only in state "6" and only when its text is non-empty, so
        // a blank description never leaves an empty line.
        if ("6".equals(model.getFreight_order_state()) && !TextUtils.isEmpty(model.getChange_apply_desc())) {
            holder.changeApplyDesc.setVisibility(View.VISIBLE);
            holder.changeApplyDesc.setText(model.getChange_apply_desc());
        } else {
            holder.changeApplyDesc.setVisibility(View.GONE);
        }
        String addTime = String.format(getContext().getString(R.string.item_tex_addtime), model.getAdd_time());
        holder.addTime.setText(addTime);

        // Button labels depend on these order flags plus the user type stored in SessionPrefs, and
        // updateActionButtons also sets the visibility of the operate row.
        updateActionButtons(getContext(), model.getIs_driver(), model.getIs_show_complete(), model.getShow_new_btn_type(),
                model.getIs_need_manifest(), model.getIs_need_contract(), model.getTransport_agreement_sn(),
                model.getFreight_order_state(), model.getIs_driver_comment(),
                holder.actionButton1, holder.actionButton2, holder.actionButton3, holder.actionButton4, holder.actionButton5,
                holder.layout);

        // A new listener is attached on every bind rather than once at inflation. The same button
        // view is reused for different positions and must report the position it currently shows.
        holder.actionButton1.setOnClickListener(new PositionClickListener(position));
        holder.actionButton2.setOnClickListener(new PositionClickListener(position));
        holder.actionButton3.setOnClickListener(new PositionClickListener(position));
        holder.actionButton4.setOnClickListener(new PositionClickListener(position));
        holder.actionButton5.setOnClickListener(new PositionClickListener(position));
        return convertView;
    }

    /**
     * Picks a label for each button, then shows only the buttons whose label is non-empty. Buttons
     * 3 and 4 are set first from the manifest, driver and show_new_btn_type flags. The state
     * switch afterwards assigns only buttons 1 and 2, so the two stages never overwrite each
     * other. Example: state "6", isDriver "1", isNeedManifest "1" and showNewBtnType "1" give
     * button 3 nothing (type is not "0") and button 4 enter_arrival_num. In the switch, button 1
     * gets nothing (type is not "0"), so only button 4 shows.
     */
    private void updateActionButtons(Context context, String isDriver, String isShowComplete, String showNewBtnType,
                                     String isNeedManifest, String isNeedContract, String transportAgreementSn,
                                     String freightOrderState, String isDriverComment,
                                     TextView actionButton1, TextView actionButton2, TextView actionButton3, TextView actionButton4, TextView actionButton5, LinearLayout layout) {
        // An empty label means the button is hidden. All five start empty, so any state the switch
        // does not name shows no state buttons.
        String freightOrderStatusBtn1 = "";
        String freightOrderStatusBtn2 = "";
        String freightOrderStatusBtn3 = "";
        String freightOrderStatusBtn4 = "";
        String freightOrderStatusBtn5 = "";
        //该用户类型不显示操作按钮
        if ("7".equals(SessionPrefs.getUserType(context))) {
            // These assignments keep the initial empty labels, so for user type "7" every button
            // and the operate row end up hidden.
            freightOrderStatusBtn1 = "";
            freightOrderStatusBtn2 = "";
            freightOrderStatusBtn3 = "";
            freightOrderStatusBtn4 = "";
        } else {
            // Button 3 gets upload_waybill only when all three hold: the manifest is needed, the
            // user is the driver, and show_new_btn_type is "0".
            if ("1".equals(isNeedManifest) && "1".equals(isDriver) && "0".equals(showNewBtnType)) {
                freightOrderStatusBtn3 = getContext().getString(R.string.upload_waybill);
            }
            // In state "6", a driver's button 4 depends on show_new_btn_type: "1", "2" and "3"
            // each pick their own label. Any other value, including "0", leaves button 4 empty.
            if ("6".equals(freightOrderState) && "1".equals(isDriver)) {
                if ("1".equals(showNewBtnType)) {
                    freightOrderStatusBtn4 = getContext().getString(R.string.enter_arrival_num);
                } else if ("2".equals(showNewBtnType)) {
                    freightOrderStatusBtn4 = getContext().getString(R.string.upload_voucher);
                } else if ("3".equals(showNewBtnType)) {
                    freightOrderStatusBtn4 = getContext().getString(R.string.toll_pending);
                }
            }

            // freightOrderState must not be null, because a switch on a null String throws
            // NullPointerException. State "2" and unlisted values such as "7" leave buttons 1 and
            // 2 empty.
            switch (freightOrderState) {
                case "1":
                    // With an agreement number present and is_need_contract not "1", only a driver
                    // gets to_sign_a_contract, and a non-driver gets no button 2. With no
                    // agreement number, or when is_need_contract is "1", anyone gets
                    // waybill_next_step.
                    if (!TextUtils.isEmpty(transportAgreementSn) && !"1".equals(isNeedContract)) {
                        if ("1".equals(isDriver)) {
                            freightOrderStatusBtn2 = getContext().getString(R.string.to_sign_a_contract);
                        }
                    } else {
                        freightOrderStatusBtn2 = getContext().getString(R.string.waybill_next_step);
                    }
                    break;
                case "2":
                    break;
                case "3":
                    freightOrderStatusBtn1 = getContext().getString(R.string.cancel_find_truck);
                    freightOrderStatusBtn2 = getContext().getString(R.string.submit_contract_request);
                    break;
                case "4":
                    // The same contract rule as state "1", giving the same labels on button 2.
                    if (!TextUtils.isEmpty(transportAgreementSn) && !"1".equals(isNeedContract)) {
                        if ("1".equals(isDriver)) {
                            freightOrderStatusBtn2 = getContext().getString(R.string.to_sign_a_contract);
                        }
                    } else {
                        freightOrderStatusBtn2 = getContext().getString(R.string.waybill_next_step);
                    }
                    break;
                case "5":
                    freightOrderStatusBtn1 = getContext().getString(R.string.waybill_finish_loading);
                    break;
                case "6":
                    // When a manifest is needed, button 1 becomes start_moving for a driver with
                    // show_new_btn_type "0", and is_show_complete is ignored. Without a manifest,
                    // is_show_complete "1" puts go_to_finish_order on button 1 and moves
                    // start_moving to button 2 under the same driver condition.
                    if ("1".equals(isNeedManifest)) {
                        if ("0".equals(showNewBtnType) && "1".equals(isDriver)) {
                            freightOrderStatusBtn1 = getContext().getString(R.string.start_moving);
                        }
                    } else if ("1".equals(isShowComplete)) {
                        freightOrderStatusBtn1 = getContext().getString(R.string.go_to_finish_order);
                        if ("0".equals(showNewBtnType) && "1".equals(isDriver)) {
                            freightOrderStatusBtn2 = getContext().getString(R.string.start_moving);
                        }
                    }
                    break;
                case "8":
                    freightOrderStatusBtn1 = getContext().getString(R.string.waybill_has_arrived);
                    break;
                case "9":
                    freightOrderStatusBtn1 = getContext().getString(R.string.waybill_finish_loading);
                    break;
                case "10":
                    // is_driver_comment "1" selects waybill_finished, and any other value,
                    // including null, selects waybill_finish_payment.
                    if ("1".equals(isDriverComment)) {
                        freightOrderStatusBtn1 = getContext().getString(R.string.waybill_finished);
                    } else {
                        freightOrderStatusBtn1 = getContext().getString(R.string.waybill_finish_payment);
                    }
                    break;
                // State "11" combines both: button 1 is waybill_finish_loading, and the
                // comment-based choice moves to button 2.
                case "11":
                    freightOrderStatusBtn1 = getContext().getString(R.string.waybill_finish_loading);
                    if ("1".equals(isDriverComment)) {
                        freightOrderStatusBtn2 = getContext().getString(R.string.waybill_finished);
                    } else {
                        freightOrderStatusBtn2 = getContext().getString(R.string.waybill_finish_payment);
                    }
                    break;

                default:
                    break;
            }
        }

        // Text is written for all five buttons, even when empty, so a recycled row cannot keep a
        // label from an earlier item.
        actionButton1.setText(freightOrderStatusBtn1);
        actionButton2.setText(freightOrderStatusBtn2);
        actionButton3.setText(freightOrderStatusBtn3);
        actionButton4.setText(freightOrderStatusBtn4);
        actionButton5.setText(freightOrderStatusBtn5);

        actionButton1.setVisibility(TextUtils.isEmpty(freightOrderStatusBtn1) ? View.GONE : View.VISIBLE);
        actionButton2.setVisibility(TextUtils.isEmpty(freightOrderStatusBtn2) ? View.GONE : View.VISIBLE);
        actionButton3.setVisibility(TextUtils.isEmpty(freightOrderStatusBtn3) ? View.GONE : View.VISIBLE);
        actionButton4.setVisibility(TextUtils.isEmpty(freightOrderStatusBtn4) ? View.GONE : View.VISIBLE);
        actionButton5.setVisibility(TextUtils.isEmpty(freightOrderStatusBtn5) ? View.GONE : View.VISIBLE);

        // The operate row is hidden only when buttons 1 to 4 all lack a label. Hiding it with GONE
        // also removes its space from the item.
        if (TextUtils.isEmpty(freightOrderStatusBtn1) && TextUtils.isEmpty(freightOrderStatusBtn2) && TextUtils.isEmpty(freightOrderStatusBtn3) && TextUtils.isEmpty(freightOrderStatusBtn4)) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the position captured at bind time. Each instance serves one button for one bind.
     */
    private class PositionClickListener implements View.OnClickListener {
        int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when the adapter was built with a null listener.
            if (clickListener != null) {
                clickListener.adapterViewClick(position, v);
            }
        }
    }

    /**
     * Caches the row's looked-up views. It is stored as the row's tag and read back when the row
     * is recycled.
     */
    private class ViewHolder {
        private TextView orderSn;
        TextView plateNum;
        TextView deliverState;
        TextView changeApplyDesc;
        TextView startCity;
        TextView endCity;
        TextView arrivalNum;
        TextView addTime;
        LinearLayout layout;
        TextView actionButton1;
        TextView actionButton2;
        TextView actionButton3;
        TextView actionButton4;
        TextView actionButton5;
    }
}
