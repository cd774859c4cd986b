/*
 * Binds exchange orders to recycled rows: the order number, the first goods item's picture, name,
 * up to two specification lines, point and price text and quantity, then a state label and up to
 * two action buttons chosen from the order's state code. getView fills the goods fields and then
 * calls setOrderDelByTypeAndState. That method sets the state text and the button bar's
 * visibility, and sets both button labels through setDelViewVisiable and setDelViewContent. Taps
 * on either button reach the AdapterViewClickListener with the row position, and the host decides
 * the action.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.shops.ShopsGoodsOrderListModel;
import com.zenvirix.nanyangfreight.model.shops.ShopsOrderGoodsListModel;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

/**
 * 用户--兑换
 */
public class UserExchangeAdapter extends HHBaseAdapter<ShopsGoodsOrderListModel> {
    /**
     * May be null; button taps are then ignored.
     */
    private AdapterViewClickListener listener;

    public UserExchangeAdapter(Context context, List<ShopsGoodsOrderListModel> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Without a view to recycle, the layout is inflated and every child view is looked up
        // once; reused rows take the cached holder from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), 2131493151, null);

            holder.orderSnTextView = ViewUtils.findView(convertView, 2131298091);
            holder.stateTextView = ViewUtils.findView(convertView, 2131298092);
            holder.goodsImageView = ViewUtils.findView(convertView, 2131296985);
            holder.nameTextView = ViewUtils.findView(convertView, 2131298128);
            holder.colorTextView = ViewUtils.findView(convertView, 2131298125);
            holder.sizeTextView = ViewUtils.findView(convertView, 2131298129);
            holder.integralTextView = ViewUtils.findView(convertView, 2131298127);
            holder.countTextView = ViewUtils.findView(convertView, 2131298126);

            holder.btnLinearLayout = ViewUtils.findView(convertView, 2131297108);
            holder.oneTextView = ViewUtils.findView(convertView, 2131298089);
            holder.twoTextView = ViewUtils.findView(convertView, 2131298090);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopsGoodsOrderListModel listModel = getList().get(position);
        holder.orderSnTextView.setText(listModel.getOrder_sn());
        // This text is replaced in setOrderDelByTypeAndState, which sets stateTextView in every
        // branch, including the default branch, where it becomes empty.
        holder.stateTextView.setText(listModel.getOrder_state_name());
        // Only the first goods entry of the order is shown, and the order must hold at least one
        // entry, or get(0) throws.
        ShopsOrderGoodsListModel model = listModel.getOrder_goods_list().get(0);
        GlideLoader.getInstance().loadRounded(getContext(), 2131230927, model.getGoods_photo(), holder.goodsImageView);
        holder.nameTextView.setText(model.getGoods_name());
        // If either the name or the value is blank, the line is cleared instead of showing half a
        // pair; name "Color" with value "Red" reads "Color:Red".
        if (TextUtils.isEmpty(model.getFirst_specification_name())
                || TextUtils.isEmpty(model.getFirst_specification_value_name())) {
            holder.colorTextView.setText("");
        } else {
            holder.colorTextView.setText(model.getFirst_specification_name() + ":" + model.getFirst_specification_value_name());
        }

        // The second specification follows the same rule, so a blank name or value clears the size
        // line.
        if (TextUtils.isEmpty(model.getSecond_specification_name())
                || TextUtils.isEmpty(model.getSecond_specification_value_name())) {
            holder.sizeTextView.setText("");
        } else {
            holder.sizeTextView.setText(model.getSecond_specification_name() + ":" + model.getSecond_specification_value_name());
        }

        // Points and price are merged into one text by UiUtils.formatCountAndAmount.
        holder.integralTextView.setText(UiUtils.formatCountAndAmount(getContext(), model.getGoods_point(), model.getGoods_price()));
        // The quantity is prefixed with a multiplication sign, so a buy count of 2 shows as "×2".
        holder.countTextView.setText("×" + model.getBuy_num());

        // 根据订单状态设置对应的按钮
        setOrderDelByTypeAndState(holder, position);

        // Listeners are rebuilt on each bind so the captured position belongs to the row now
        // shown.
        holder.oneTextView.setOnClickListener(new MyClickListener(position));
        holder.twoTextView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    /**
     * Child views of one row, created with it and kept in its tag for reuse.
     */
    private class ViewHolder {
        //订单编号
        TextView orderSnTextView;
        //订单状态
        TextView stateTextView;
        //商品图片
        ImageView goodsImageView;
        //商品名称
        TextView nameTextView;
        //颜色
        TextView colorTextView;
        //尺寸
        TextView sizeTextView;
        //积分
        TextView integralTextView;
        //数量
        TextView countTextView;
        //底部按钮布局LinearLayout
        LinearLayout btnLinearLayout;
        //两个按钮
        TextView oneTextView, twoTextView;
    }

    /**
     * Takes View visibility constants such as VISIBLE or GONE and applies them to the first and
     * second button in that order.
     */
    private void setDelViewVisiable(ViewHolder holder, int oneVisibility, int twoVisibility) {
        holder.oneTextView.setVisibility(oneVisibility);
        holder.twoTextView.setVisibility(twoVisibility);
    }

    /**
     * Sets both labels together; callers pass an empty second text when the second button is
     * hidden.
     */
    private void setDelViewContent(ViewHolder holder, String oneText, String twoText) {
        holder.oneTextView.setText(oneText);
        holder.twoTextView.setText(twoText);
    }

    /**
     * 不同订单类型和对应状态下button的显示
     *
     * @param holder
     * @param position 当前Item的位置
     */
    private void setOrderDelByTypeAndState(ViewHolder holder, int position) {
        ShopsGoodsOrderListModel model = getList().get(position);
        // The bar is made visible first because a recycled row may have had it hidden by state
        // "8", "11" or an unknown code; those branches hide it again.
        holder.btnLinearLayout.setVisibility(View.VISIBLE);
        // "1" shows both buttons; "2", "3", "6", "9" and "10" show only the first; "4" and "5"
        // show only the second; "8", "11" and every other code, "7" included, hide the bar.
        switch (model.getOrder_state()) {
            case "1":
                holder.stateTextView.setText(getContext().getString(2131821152));
                setDelViewVisiable(holder, View.VISIBLE, View.VISIBLE);
                setDelViewContent(holder, getContext().getString(2131821138), getContext().getString(2131820708));
                break;
            case "2":
                holder.stateTextView.setText(getContext().getString(2131821153));
                setDelViewVisiable(holder, View.VISIBLE, View.GONE);
                setDelViewContent(holder, getContext().getString(2131820654), "");
                break;
            case "3":
                holder.stateTextView.setText(getContext().getString(2131821154));
                setDelViewVisiable(holder, View.VISIBLE, View.GONE);
                setDelViewContent(holder, getContext().getString(2131820900), "");
                break;
            // States "4" and "5" share this branch; the first button gets a label but stays GONE,
            // so only the second text is seen.
            case "4":
            case "5":
                holder.stateTextView.setText(getContext().getString(2131821156));
                setDelViewVisiable(holder, View.GONE, View.VISIBLE);
                setDelViewContent(holder, getContext().getString(2131820654), getContext().getString(2131820940));
                break;
            case "6":
                holder.stateTextView.setText(getContext().getString(2131821157));
                setDelViewVisiable(holder, View.VISIBLE, View.GONE);
                setDelViewContent(holder, getContext().getString(2131820940), "");
                break;
            case "8":
                holder.stateTextView.setText(getContext().getString(2131821148));
                holder.btnLinearLayout.setVisibility(View.GONE);
                break;
            case "9":
                holder.stateTextView.setText(getContext().getString(2131821149));
                setDelViewVisiable(holder, View.VISIBLE, View.GONE);
                setDelViewContent(holder, getContext().getString(2131820940), "");
                break;
            case "10":
                holder.stateTextView.setText(getContext().getString(2131821150));
                setDelViewVisiable(holder, View.VISIBLE, View.GONE);
                setDelViewContent(holder, getContext().getString(2131821429), "");
                break;
            case "11":
                holder.stateTextView.setText(getContext().getString(2131821151));
                holder.btnLinearLayout.setVisibility(View.GONE);
                break;
            // An unknown code clears the state text, so the order_state_name set in getView does
            // not remain.
            default:
                holder.stateTextView.setText("");
                holder.btnLinearLayout.setVisibility(View.GONE);
                break;
        }

    }

    private class MyClickListener implements View.OnClickListener {
        int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Only clicks from the two button views, matched by the ids they were looked up with,
            // are forwarded; any other id falls through with no action.
            switch (view.getId()) {
                case 2131298089:
                case 2131298090:
                    if (listener != null) {
                        listener.adapterViewClick(position, view);
                    }
                    break;
            }
        }
    }
}
