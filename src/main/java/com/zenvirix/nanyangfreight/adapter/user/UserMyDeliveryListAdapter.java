/*
 * Binds shipments the user has sent to recycled rows showing origin, destination, goods type and
 * send time, and passes taps on the driver view to an AdapterClickListener with the row's
 * position. The goods type and time are put into format resources and then parsed as HTML, so
 * those resources may carry markup.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.user.UserMyDeliveryListModel;

import java.util.List;

public class UserMyDeliveryListAdapter extends HHBaseAdapter<UserMyDeliveryListModel> {
    /**
     * May be null; taps are then ignored in OnSingleClickListener.
     */
    private AdapterClickListener adapterClickListener;
    public UserMyDeliveryListAdapter(Context context, List<UserMyDeliveryListModel> list,AdapterClickListener adapterClickListener) {
        super(context, list);
        this.adapterClickListener = adapterClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row inflates the layout and looks up its views; a recycled row takes the
        // cached holder from its tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), 2131493170, null);
            holder = new ViewHolder();

            holder.startTextView = ViewUtils.findView(convertView, 2131298362);
            holder.endTextView = ViewUtils.findView(convertView, 2131297840);
            holder.typeTextView = ViewUtils.findView(convertView, 2131298413);
            holder.timeTextView = ViewUtils.findView(convertView, 2131298398);
            holder.driverTextView = ViewUtils.findView(convertView, 2131298407);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserMyDeliveryListModel model = getList().get(position);
        // A new listener per bind captures this row's position, since the recycled view may have
        // shown another row before.
        OnSingleClickListener listener = new OnSingleClickListener(position);
        holder.driverTextView.setOnClickListener(listener);

        holder.startTextView.setText(model.getOrigin_address());
        holder.endTextView.setText(model.getTermini_address());
        String typeText = String.format(getContext().getString(2131822401), model.getGoods_type_name());
        // Html.fromHtml turns any tags in the formatted text into styled spans before it is shown.
        holder.typeTextView.setText(Html.fromHtml(typeText));

        String timeText = String.format(getContext().getString(2131822399), model.getAdd_time());
        holder.timeTextView.setText(Html.fromHtml(timeText));
        return convertView;
    }

    private class ViewHolder {
        //起点
        TextView startTextView;
        //终点
        TextView endTextView;
        //货物类型
        TextView typeTextView;
        //发货时间
        TextView timeTextView;
        //司机
        TextView driverTextView;
    }
    private class OnSingleClickListener implements View.OnClickListener {
        private int posi = 0;

        /**
         * The no-argument form leaves posi at 0, so its taps would report the first row.
         */
        public OnSingleClickListener() {

        }

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            // Logs the position under the "dev" tag, then forwards the tap, only when a listener
            // was given.
            if (null != adapterClickListener) {
                Logger.log("dev", "onClick==" + posi);
                adapterClickListener.onAdapterClick(posi, v);
            }
        }
    }
}
