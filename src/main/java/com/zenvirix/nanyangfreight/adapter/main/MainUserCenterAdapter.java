/*
 * Binds user-center menu entries into rows, each showing a name and an image taken straight from
 * the UserCenterModel. Inflated rows are reused through a ViewHolder kept in the view's tag.
 */
package com.zenvirix.nanyangfreight.adapter.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.user.UserCenterModel;

import java.util.List;

public class MainUserCenterAdapter extends HHBaseAdapter<UserCenterModel> {

    public MainUserCenterAdapter(Context context, List<UserCenterModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_center, null);
            holder.nameTextView = ViewUtils.findView(convertView, R.id.tv_uc_name);
            holder.imageView = ViewUtils.findView(convertView, R.id.iv_uc_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserCenterModel model = getList().get(position);

        // Both values are set on every bind, so a reused row always shows the current entry.
        // getImageRes supplies a drawable resource id, since it is passed to setImageResource.
        holder.nameTextView.setText(model.getNameRes());
        holder.imageView.setImageResource(model.getImageRes());

        return convertView;
    }

    /**
     * One holder per inflated row keeps the two views found once at inflation.
     */
    private class ViewHolder {
        TextView nameTextView;
        ImageView imageView;
    }
}
