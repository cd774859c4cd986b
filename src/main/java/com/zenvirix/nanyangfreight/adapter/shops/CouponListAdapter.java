/*
 * Binds coupon records to list rows, caching a view holder in each row's tag so that recycled rows
 * skip the view lookups. The state string given at construction applies to every row. "3" greys
 * the amount, unit and name and shows the outline image, "0" shows the get text, and any other
 * value uses the normal colours. Taps on the get text go, with the row position, to the
 * AdapterClickListener passed to the constructor, so the caller decides what claiming a coupon
 * does.
 */
package com.zenvirix.nanyangfreight.adapter.shops;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.CouponListModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 优惠券列表适配器
 */
public class CouponListAdapter extends HHBaseAdapter<CouponListModel> {
    /**
     * List-wide state code that getView compares against "3" and "0". It is private with no
     * setter, so every row bound by this adapter uses the same value.
     */
    private String state;

    /**
     * Receiver of get-text taps. It may be null, in which case taps are ignored.
     */
    private AdapterClickListener listener;

    public CouponListAdapter(Context context, List list, String state, AdapterClickListener listener) {
        super(context, list);
        this.state = state;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so the layout is inflated and its child
        // views are looked up once and stored in the tag.
        if (null == view) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_coupon_list, null);
            holder.moneyTextView = ViewUtils.findView(view, R.id.tv_icl_money);
            holder.nameTextView = ViewUtils.findView(view, R.id.tv_icl_name);
            holder.timeTextView = ViewUtils.findView(view, R.id.tv_icl_time);
            holder.useLimitTextView = ViewUtils.findView(view, R.id.tv_icl_limit);
            holder.outTimeImageView = ViewUtils.findView(view, R.id.iv_icl_outline);
            holder.getTextView = ViewUtils.findView(view, R.id.tv_icl_get);
            holder.topLinearLayout = ViewUtils.findView(view, R.id.ll_icl_top);
            holder.yuanTextView = ViewUtils.findView(view, R.id.tv_icl_yuan);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CouponListModel model = getList().get(position);
        holder.moneyTextView.setText(model.getCoupon_amount());
        holder.nameTextView.setText(model.getCoupon_name());
        // Builds the threshold line from the use_fees_up string, the raw use_limit_fees value and
        // the yuan_up string, with no number formatting in between.
        holder.useLimitTextView.setText(getContext().getString(R.string.use_fees_up) + model.getUse_limit_fees() +
                getContext().getString(R.string.yuan_up));
        // The end time is expected as dash-separated year-month-day and is re-rendered in the
        // Chinese year/month/day pattern, then prefixed with the till_time string.
        Date date = InputValidator.parseDate(model.getEnd_time(), "yyyy-MM-dd");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String time = dateFormat.format(date);
        holder.timeTextView.setText(getContext().getString(R.string.till_time) + time);
        if ("3".equals(state)) {
            holder.outTimeImageView.setVisibility(View.VISIBLE);
            holder.moneyTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
            holder.yuanTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
            holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
            holder.topLinearLayout.setBackgroundResource(R.drawable.coupon_list_red_bg);
        } else {
            // Each branch sets the same image visibility, three text colours and one background,
            // so a row's look depends only on state.
            holder.outTimeImageView.setVisibility(View.GONE);
            holder.moneyTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_bg));
            holder.yuanTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_bg));
            holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
            holder.topLinearLayout.setBackgroundResource(R.drawable.coupon_list_grey_bg);
        }
        if ("0".equals(state)) {
            holder.getTextView.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        holder.getTextView.setOnClickListener(new CouponListClickLisnear(position));
        return view;
    }

    /**
     * Cached child views of one row, kept in the row's tag for reuse by getView.
     */
    private class ViewHolder {
        private TextView moneyTextView, nameTextView, timeTextView, useLimitTextView, getTextView, yuanTextView;
        private LinearLayout topLinearLayout;
        private ImageView outTimeImageView;
    }

    /**
     * 领取
     */
    private class CouponListClickLisnear implements View.OnClickListener {
        /**
         * Position captured at bind time and passed back unchanged to onAdapterClick.
         */
        private int posi;

        public CouponListClickLisnear(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onAdapterClick(posi, view);
            }
        }
    }
}
