/*
 * Binds each CarManagerModel into a recycled item_fixed_fleet row that shows the plate, audit
 * state, fleet signing state, trailer and driver details. getView inflates a row once and caches
 * its child views in a CarManagerViewHolder stored as the view's tag. On every call it then
 * re-applies visibility, text, colours and click listeners from the model, because a recycled row
 * still carries the previous item's state. Clicks go through ItemClickListener2, which handles the
 * expand toggle itself by flipping the model's showAll flag and rebinding. Every other click is
 * forwarded, with the row position and the clicked view, to the AdapterViewClickListener passed to
 * the constructor.
 */
package com.zenvirix.nanyangfreight.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.second.model.carsource.CarManagerModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.List;

public class CarManagerAdapter extends HHBaseAdapter<CarManagerModel> {
    /**
     * Receives forwarded row clicks; both ItemClickListener2 and the add-driver lambda check it
     * for null, so a null listener silently drops those clicks.
     */
    private AdapterViewClickListener listener;

    public CarManagerAdapter(Context context, List<CarManagerModel> list, AdapterViewClickListener l) {
        super(context, list);
        this.listener = l;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CarManagerViewHolder holder = null;
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and every child view is looked up once here.
        if (null == convertView) {
            holder = new CarManagerViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_fixed_fleet, null);
            holder.licensePlate = (TextView) convertView.findViewById(R.id.car_manager_item_licnese_tv);// 车牌号
            holder.auditStateName = (TextView) convertView.findViewById(R.id.car_manager_item_audit_state_tv);// 审核状态信息
            holder.realName = (TextView) convertView.findViewById(R.id.car_manager_item_driver_name);// 司机名称
            holder.driverTel = (TextView) convertView.findViewById(R.id.car_manager_item_driver_tel_tv);// 司机电话
            holder.detailButton = (TextView) convertView.findViewById(R.id.car_manager_item_enter_detail);// 车辆详情按钮
            holder.reasonLayout = (LinearLayout) convertView.findViewById(R.id.car_manager_item_refuesd_ll);// 车头驳回布局
            holder.noPassReason = (TextView) convertView.findViewById(R.id.car_manager_item_reason_tv);// 车头审核未通过理由
            holder.statusButton = (TextView) convertView.findViewById(R.id.car_manager_item_update_status);// 车辆是否确认出车
            holder.contactButtonOne = (TextView) convertView.findViewById(R.id.car_manager_item_contact_customer_service);// 联系客服
            holder.contactButtonTwo = (TextView) convertView.findViewById(R.id.car_manager_item_contact_driver);// 联系司机
            holder.contactButtonThree = (TextView) convertView.findViewById(R.id.car_manager_item_contact_aliance_service);// 联系车队客服
            holder.trailerLayout = (LinearLayout) convertView.findViewById(R.id.car_manager_item_trailer_layout);// 车挂布局
            holder.trailerPlate = (TextView) convertView.findViewById(R.id.car_manager_item_trailer);// 车挂牌照
            holder.trailerIcon = (ImageView) convertView.findViewById(R.id.car_manager_item_update_trailer);
            holder.signIcon = (ImageView) convertView.findViewById(R.id.car_manager_item_sign_iv);
            holder.signLayout = (LinearLayout) convertView.findViewById(R.id.car_manager_item_fleetlogin_layout);// 司机和车队绑定布局
            holder.fleetLoginName = (TextView) convertView.findViewById(R.id.car_manager_item_fleet_tel);// 车队电话
            holder.fleetAuditedText = (TextView) convertView.findViewById(R.id.car_manager_item_fleet_audited);// 车队的审核状态
            holder.signText = (TextView) convertView.findViewById(R.id.car_manager_item_apply_for_sign);// 申请认证
            holder.signButton = (TextView) convertView.findViewById(R.id.car_manager_item_sign_button);//申请签约车辆
            holder.addDriverButton = (ImageView) convertView.findViewById(R.id.car_manager_item_add_driver);// 添加司机
            holder.expandToggle = (TextView) convertView.findViewById(R.id.car_manager_fold_unfold);// 展开与收起
            holder.expandLayout = (LinearLayout) convertView.findViewById(R.id.car_manager_item_filter_ll);//展开后的布局
            // Keeping the holder in the tag lets the else branch skip all the findViewById calls
            // when a row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (CarManagerViewHolder) convertView.getTag();
        }
        CarManagerModel model = getList().get(position);
        // The arrow icon and the expanded section both follow the model's showAll flag, which
        // ItemClickListener2 flips; for example, showAll false gives the down icon and a GONE
        // expandLayout.
        holder.expandToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, model.isShowAll() ? R.drawable.icon_up_aero : R.drawable.icon_down, 0);
        holder.expandLayout.setVisibility(model.isShowAll() ? View.VISIBLE : View.GONE);
        //车牌号
        holder.licensePlate.setText(model.getLicense_plate_num());

        //审核状态信息
        holder.auditStateName.setText(model.getAudit_state_name());

        // A record_id of "0" hides the fleet binding section with INVISIBLE, so it keeps its
        // space; any other value shows the masked fleet phone and the signing state.
        if ("0".equals(model.getRecord_id())) {
            holder.signIcon.setImageResource(R.drawable.icon_check_nor);
            holder.signLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.signLayout.setVisibility(View.VISIBLE);

            //设置车队电话
            holder.fleetLoginName.setText(UiUtils.maskPhone(model.getFleet_login_name()));

            //1 已签约
            if ("1".equals(model.getFleet_audit_state())) {
                // Fleet audit state "1" shows only the audited text. Otherwise, is_show_sign "1"
                // shows the apply text and button, and any other value shows the sign icon with
                // the selected image instead.
                holder.fleetAuditedText.setVisibility(View.VISIBLE);
                holder.signIcon.setVisibility(View.GONE);
                holder.signText.setVisibility(View.GONE);
                holder.signButton.setVisibility(View.GONE);
            } else {
                holder.fleetAuditedText.setVisibility(View.GONE);
                //未签约,显示申请签约
                if ("1".equals(model.getIs_show_sign())) {
                    holder.signIcon.setVisibility(View.GONE);
                    holder.signText.setVisibility(View.VISIBLE);
                    holder.signButton.setVisibility(View.VISIBLE);
                } else {
                    holder.signIcon.setVisibility(View.VISIBLE);
                    holder.signText.setVisibility(View.GONE);
                    holder.signButton.setVisibility(View.GONE);
                    holder.signIcon.setImageResource(R.drawable.icon_check_sel);
                }
            }

        }


        //审核状态的颜色
        if ("3".equals(model.getAudit_state())) {
            // Only audit state "3" gets the approved text colour and border; every other value,
            // including null, gets the orange no-audit style.
            holder.auditStateName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_four));
            holder.auditStateName.setBackgroundResource(R.drawable.shape_audited_border);
        } else {
            holder.auditStateName.setTextColor(Color.parseColor("#FFFF5700"));
            holder.auditStateName.setBackgroundResource(R.drawable.shape_no_audit_border);
        }
        // The plate colour is set on every bind, so it never depends on what the recycled row
        // showed before.
        holder.licensePlate.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_four));

        //审核状态（1未审核，2待补充信息，3已审核通过，4审核驳回，5类型变更未认证，6司机有变更）
        if ("1".equals(model.getAudit_state())) {
            //未申请认证
            holder.reasonLayout.setVisibility(View.GONE);
            // States 1, 2, 5 and 6 all hide both the rejection reason and the transport status
            // button; only state 3 shows the button, and only state 4 can show a reason.
            holder.statusButton.setVisibility(View.GONE);

        } else if ("2".equals(model.getAudit_state())) {
            //待补充信息
            holder.reasonLayout.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.GONE);
        } else if ("3".equals(model.getAudit_state())) {
            //已审核通过
            holder.reasonLayout.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.VISIBLE);
            // A transport_status of "1" shows the orange not_make_car label; any other value shows
            // bt_car_status in the approved style.
            if ("1".equals(model.getTransport_status())) {
                holder.statusButton.setBackgroundResource(R.drawable.shape_no_audit_border);
                holder.statusButton.setTextColor(Color.parseColor("#FFFF5700"));
                holder.statusButton.setText(R.string.not_make_car); //否
            } else {
                holder.statusButton.setBackgroundResource(R.drawable.shape_audited_border);
                holder.statusButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_four));
                holder.statusButton.setText(R.string.bt_car_status); //是

            }

        } else if ("4".equals(model.getAudit_state())) {
            //审核驳回
            if (TextUtils.isEmpty(model.getNo_pass_reason())) {
                // An empty or null rejection reason hides the layout and clears the old text.
                // Otherwise the reason fills the placeholder of the refusal_reason format string.
                holder.reasonLayout.setVisibility(View.GONE);
                holder.noPassReason.setText("");
            } else {
                holder.reasonLayout.setVisibility(View.VISIBLE);
                String text = String.format(getContext().getString(R.string.refusal_reason), model.getNo_pass_reason());
                holder.noPassReason.setText(text);
            }
            holder.statusButton.setVisibility(View.GONE);
        } else if ("5".equals(model.getAudit_state())) {
            //类型变更待审核
            holder.reasonLayout.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.GONE);
        } else if ("6".equals(model.getAudit_state())) {
            //更换司机待审核
            holder.reasonLayout.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.GONE);
        }
        //是否显示车挂信息
        if ("1".equals(model.getVehicle_type())) {
            // Vehicle type "1" shows the trailer row. With no trailer plate, the plate text
            // becomes INVISIBLE and keeps its space, and the icon shows the unselected image.
            holder.trailerLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(model.getTrailer_vehicle_plate_num())) {
                holder.trailerPlate.setVisibility(View.INVISIBLE);
                holder.trailerIcon.setImageResource(R.drawable.icon_check_nor);
            } else {
                holder.trailerPlate.setVisibility(View.VISIBLE);
                holder.trailerPlate.setText(model.getTrailer_vehicle_plate_num());
                holder.trailerIcon.setImageResource(R.drawable.icon_check_sel);
            }


        } else {
            holder.trailerLayout.setVisibility(View.GONE);
        }
        //添加司机
        if ("0".equals(model.getDriver_user_id())) {
            // A driver_user_id of "0" means no driver is bound. Name and phone become invisible,
            // the contact-driver and fleet-service buttons are hidden and their listeners cleared,
            // and the add-driver button is shown and routed through ItemClickListener2.
            holder.realName.setVisibility(View.INVISIBLE);
            holder.driverTel.setVisibility(View.INVISIBLE);
            holder.addDriverButton.setVisibility(View.VISIBLE);

            holder.contactButtonTwo.setVisibility(View.GONE);
            holder.contactButtonThree.setVisibility(View.GONE);
            holder.addDriverButton.setImageResource(R.drawable.icon_check_nor);
            holder.addDriverButton.setOnClickListener(new ItemClickListener2(position));
            holder.contactButtonTwo.setOnClickListener(null);
            holder.contactButtonThree.setOnClickListener(null);
        } else {
            holder.realName.setVisibility(View.VISIBLE); //司机名字
            holder.realName.setText(model.getReal_name());
            holder.driverTel.setVisibility(View.VISIBLE);
            holder.driverTel.setText(UiUtils.maskPhone(model.getDriver_tel()));//司机电话
            holder.contactButtonTwo.setVisibility(View.VISIBLE); //联系司机
            holder.contactButtonThree.setVisibility(View.VISIBLE);//联系车队客服

            holder.realName.setOnClickListener(null);
            holder.contactButtonTwo.setOnClickListener(new ItemClickListener2(position));
            holder.contactButtonThree.setOnClickListener(new ItemClickListener2(position));

            // With a driver bound, the add-driver button is shown only when the session user type
            // is "3"; its lambda forwards the click just like ItemClickListener2's non-toggle
            // branch.
            if ("3".equals(SessionPrefs.getUserType(getContext()))) {
                holder.addDriverButton.setVisibility(View.VISIBLE);
                holder.addDriverButton.setImageResource(R.drawable.icon_check_sel);
                holder.addDriverButton.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.adapterViewClick(position, v);
                    }
                });
            } else {
                holder.addDriverButton.setVisibility(View.GONE);
                holder.addDriverButton.setOnClickListener(null);
            }

        }
        // These listeners are re-created on every bind with the current position, so a recycled
        // row never reports the position of an item it showed earlier.
        holder.driverTel.setOnClickListener(new ItemClickListener2(position));
        holder.detailButton.setOnClickListener(new ItemClickListener2(position));
        holder.contactButtonOne.setOnClickListener(new ItemClickListener2(position));
        holder.trailerIcon.setOnClickListener(new ItemClickListener2(position));
        holder.signIcon.setOnClickListener(new ItemClickListener2(position));
        holder.signText.setOnClickListener(new ItemClickListener2(position));
        holder.signButton.setOnClickListener(new ItemClickListener2(position));
        holder.expandToggle.setOnClickListener(new ItemClickListener2(position));
        holder.statusButton.setOnClickListener(new ItemClickListener2(position));
        return convertView;
    }

    /**
     * Static holder for the cached child views of one row; getView fills it once per inflated row
     * and reads it back from the view's tag.
     */
    private static class CarManagerViewHolder {
        TextView licensePlate;
        TextView auditStateName;
        TextView realName, driverTel; //司机名称;// 司机电话
        LinearLayout reasonLayout; //车头驳回布局
        TextView noPassReason, statusButton; //车头审核未通过理由;//车辆是否确认出车
        TextView detailButton;
        TextView contactButtonOne, contactButtonTwo, contactButtonThree; //联系客服,联系司机,联系车队客服
        LinearLayout trailerLayout;// 车挂布局
        TextView trailerPlate; //车挂牌照
        ImageView trailerIcon;
        ImageView signIcon;
        LinearLayout signLayout; //司机和车队绑定布局
        TextView fleetLoginName, fleetAuditedText; //车队电话,车队审核状态
        TextView signText, signButton;
        ImageView addDriverButton;// 添加司机
        TextView expandToggle; // 展开与收起
        LinearLayout expandLayout;// 展开与收起布局
    }

    /**
     * Captures the row position at bind time; getView attaches a new instance to each clickable
     * control on every bind.
     */
    private class ItemClickListener2 implements View.OnClickListener {
        int position;

        public ItemClickListener2(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.car_manager_fold_unfold) {
                // The toggle's model lives in the adapter's list, so flipping showAll and calling
                // notifyDataSetChanged makes getView redraw the arrow and the expanded section
                // from the new value.
                getList().get(position).setShowAll(!getList().get(position).isShowAll());
                notifyDataSetChanged();
            } else {
                // Every other control is forwarded, and the receiver tells the controls apart by
                // the clicked view's id.
                if (listener != null) {
                    listener.adapterViewClick(position, v);
                }
            }

        }

    }

}
