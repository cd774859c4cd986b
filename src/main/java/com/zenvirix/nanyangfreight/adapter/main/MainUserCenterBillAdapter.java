/*
 * Binds user-center bill entries into rows with a name, an image and a tag label, reusing inflated
 * rows through a ViewHolder stored as the view's tag. It differs from MainUserCenterAdapter only
 * in its layout and the tag. The tag shows for every entry except the one whose image is the
 * bill_icon2 drawable.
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

public class MainUserCenterBillAdapter extends HHBaseAdapter<UserCenterModel> {

    public MainUserCenterBillAdapter(Context context, List<UserCenterModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_center_bill, null);
            holder.nameTextView = ViewUtils.findView(convertView, R.id.tv_ucb_name);
            holder.tagTextView = ViewUtils.findView(convertView, R.id.tv_ucb_tag);
            holder.imageView = ViewUtils.findView(convertView, R.id.iv_ucb_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserCenterModel model = getList().get(position);

        // Name and image are set before the tag check, and the check reads the same getImageRes
        // value that was just applied to the image.
        holder.nameTextView.setText(model.getNameRes());
        holder.imageView.setImageResource(model.getImageRes());
        // The entry is recognised by its drawable id, so changing that icon changes which entry
        // skips the tag. The tag is set VISIBLE for other entries and hidden for this one, since
        // rows are reused.
        if (model.getImageRes() != R.drawable.bill_icon2) {
            holder.tagTextView.setVisibility(View.VISIBLE);
        } else {
            holder.tagTextView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * One holder per inflated row keeps the three views found once at inflation.
     */
    private class ViewHolder {
        TextView nameTextView, tagTextView;
        ImageView imageView;
    }
}
