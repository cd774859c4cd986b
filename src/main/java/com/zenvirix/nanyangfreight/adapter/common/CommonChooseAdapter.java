/*
 * Lists choices from any model implementing CommonChooseImp, each row a single text view with the
 * choice's name. A right-hand check icon and the text colour show whether the choice is chosen.
 * getCount returns 0 and getItem returns null while the list is null. getView inflates the row
 * once and caches the text view in a ViewHolder tag.
 */
package com.zenvirix.nanyangfreight.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.CommonChooseImp;

import java.util.List;

/**
 * 选择列表适配器
 */
public class CommonChooseAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * The wildcard type lets a list of any CommonChooseImp subtype be passed in, and the adapter
     * only reads from it.
     */
    private List<? extends CommonChooseImp> mList;

    public CommonChooseAdapter(Context context, List<? extends CommonChooseImp> list) {
        mContext = context;
        this.mList = list;
    }

    protected Context getContext() {
        return mContext;
    }

    private class ViewHolder {
        TextView nameTextView;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.adapter_common_choose, null);
            holder = new ViewHolder();
            holder.nameTextView = ViewUtils.findView(convertView, R.id.iv_ach_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonChooseImp model = mList.get(position);
        holder.nameTextView.setText(model.getChooseName());
        // Only the string "1" counts as chosen, so null or any other value shows the unchosen
        // state. Both branches set the icon and colour, so a recycled row never keeps its earlier
        // look.
        if ("1".equals(model.getIsChoosed())) {
            // Zeros leave the left, top and bottom drawables empty, so the icon sits only on the
            // right.
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_choose_true, 0);
            holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorHint1));
        } else {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_choose_false, 0);
            holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorMain3));
        }
        return convertView;
    }
}
