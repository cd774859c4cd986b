/*
 * Binds fleet records to recycled rows showing the fleet name, its attribute, the contact's name
 * and the contact's phone number; no click handling is attached, so rows only display data.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.model.user.UserMyFleetListModel;

import java.util.List;

public class UserMyFleetListAdapter extends HHBaseAdapter<UserMyFleetListModel> {
    public UserMyFleetListAdapter(Context context, List<UserMyFleetListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The layout is inflated and its views cached in the tag holder only for new rows; reused
        // rows skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(getContext(), 2131493172, null);
            holder = new ViewHolder();

            holder.fleetNameTextView = ViewUtils.findView(convertView, 2131297887);
            holder.fleetTypeTextView = ViewUtils.findView(convertView, 2131297888);
            holder.personNameTextView = ViewUtils.findView(convertView, 2131298168);
            holder.personTelTextView = ViewUtils.findView(convertView, 2131298169);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserMyFleetListModel model = getList().get(position);


        holder.fleetNameTextView.setText(model.getFleet_name());
        // The attribute and the contact name are each put into their own format resource by
        // String.format, while the fleet name and phone are shown as given.
        String fleetTypeText = String.format(getContext().getString(2131822381),model.getFleet_attribute());
        holder.fleetTypeTextView.setText(fleetTypeText);
        String personNameText = String.format(getContext().getString(2131822377),model.getContacts());
        holder.personNameTextView.setText(personNameText);
        holder.personTelTextView.setText(model.getTel());
        return convertView;
    }

    private class ViewHolder {
        //车队名称
        TextView fleetNameTextView;
        //车队类型
        TextView fleetTypeTextView;
        //联系人姓名
        TextView personNameTextView;
        //联系人电话
        TextView personTelTextView;
    }
}
