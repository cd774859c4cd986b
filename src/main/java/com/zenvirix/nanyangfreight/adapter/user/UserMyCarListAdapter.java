/*
 * Binds the user's vehicles to recycled rows showing plate number, add time and truck length, and,
 * depending on the user type stored in SessionPrefs, the fleet name. The fleet line follows
 * session state, not the row model, so every row in one list follows the same rule.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.model.user.UserMyCarListModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 个人中心-我的车--列表Adapter
 */
public class UserMyCarListAdapter extends HHBaseAdapter<UserMyCarListModel> {

    public UserMyCarListAdapter(Context context, List<UserMyCarListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and caches its four text views in a holder on the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = View.inflate(getContext(), 2131493169, null);
            holder = new ViewHolder();

            holder.carNumberTextView = ViewUtils.findView(convertView, 2131297737);
            holder.timeTextView = ViewUtils.findView(convertView, 2131298398);
            holder.fleetNameTextView = ViewUtils.findView(convertView, 2131297887);
            holder.carLongTextView = ViewUtils.findView(convertView, 2131297726);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserMyCarListModel model = getList().get(position);

        holder.carNumberTextView.setText(model.getLicense_plate_num());
        holder.timeTextView.setText(model.getAdd_time());
        // "user_type" is read on every bind. "1" makes the fleet line INVISIBLE, which keeps its
        // space in the layout. "2" and "3" show it with the fleet name.
        switch (SessionPrefs.getString(getContext(), "user_type")) {
            case "1":
                holder.fleetNameTextView.setVisibility(View.INVISIBLE);
                break;
            case "2":
            case "3":
                holder.fleetNameTextView.setVisibility(View.VISIBLE);
                // String.format fills the resource's format specifier with the fleet name from the
                // model.
                String fleetNameText = String.format(getContext().getString(2131822287), model.getFleet_name());
                holder.fleetNameTextView.setText(fleetNameText);
                break;
        }
        // The truck length name is inserted the same way into its own format resource, for every
        // user type.
        String carLongText = String.format(getContext().getString(2131822308), model.getTruck_len_name());
        holder.carLongTextView.setText(carLongText);
        return convertView;
    }

    private class ViewHolder {
        //车牌号
        TextView carNumberTextView;
        //时间
        TextView timeTextView;
        //车队名称
        TextView fleetNameTextView;
        //车长
        TextView carLongTextView;
    }
}
