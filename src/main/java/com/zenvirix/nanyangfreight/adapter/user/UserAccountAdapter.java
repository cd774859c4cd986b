/*
 * Shows the user's saved accounts, one row per account, with a type icon, holder name, optional
 * bank name and account number. getView reuses rows through a ViewHolder tag and rebinds the
 * fields from the model at the position. The account type string picks the icon. An empty bank
 * name hides the bank line but keeps its space.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.user.UserAccountModel;

import java.util.List;

public class UserAccountAdapter extends HHBaseAdapter<UserAccountModel> {
    public UserAccountAdapter(Context context,
                          List<UserAccountModel> detailList) {
        super(context, detailList);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.listiem_user_account, null);
            holder.imageView = ViewUtils.findView(convertView, R.id.member_accounts_img);
            holder.mingText = ViewUtils.findView(convertView, R.id.member_accounts_ming);
            holder.bankNameTextView = ViewUtils.findView(convertView, R.id.tv_listitem_card_bank);
            holder.haoText = ViewUtils.findView(convertView, R.id.member_accounts_haoma);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserAccountModel model= getList().get(position);
        String account_type = model.getAccount_type();
        // A switch on a String compares contents with equals. Type "1" shows icon_bank1, "2" shows
        // icon_zhifubao and "3" shows icon_weixin.
        switch (account_type){
            case "1":
                holder.imageView.setImageResource(R.drawable.icon_bank1);
                break;
            case "2":
                holder.imageView.setImageResource(R.drawable.icon_zhifubao);
                break;
            case "3":
                holder.imageView.setImageResource(R.drawable.icon_weixin);
                break;
        }
        holder.mingText.setText(model.getCard_master());
        // TextUtils.isEmpty treats null and "" alike. INVISIBLE keeps the line's space so the row
        // layout does not shift. The else branch makes the line visible again, because a recycled
        // row may have been hidden by an earlier account.
        if (TextUtils.isEmpty(model.getBank_name())) {
            holder.bankNameTextView.setVisibility(View.INVISIBLE);
        } else {
            holder.bankNameTextView.setVisibility(View.VISIBLE);
            holder.bankNameTextView.setText(model.getBank_name());
        }
        holder.haoText.setText(model.getUser_account());
        return convertView;
    }
    private class ViewHolder {
        ImageView imageView;
        TextView mingText;
        TextView bankNameTextView;
        TextView haoText;
    }
}
