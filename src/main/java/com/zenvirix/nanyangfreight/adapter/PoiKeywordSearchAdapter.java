/*
 * Fills rows of a location search list with a place's detail address and a second line giving
 * distance and region. A mark shows on the place currently checked. Row views are inflated once,
 * cached in a ViewHolder held as the view's tag, and reused.
 */
package com.zenvirix.nanyangfreight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.PoiAddressModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;

import java.util.List;

/**
 * 位置点搜索列表适配器
 */
public class PoiKeywordSearchAdapter extends HHBaseAdapter<PoiAddressModel> {


    public PoiKeywordSearchAdapter(Context context, List<PoiAddressModel> list) {
        super(context, list);
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.adapter_poi_keyword_search, null);
            holder.addressTextView = ViewUtils.findView(convertView, R.id.tv_apk_address);
            holder.contentTextView = ViewUtils.findView(convertView, R.id.tv_apk_content);
            holder.stateImageView = convertView.findViewById(R.id.iv_apk_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiAddressModel model = getList().get(position);
        holder.addressTextView.setText(model.getDetailAddress());
        // A distance of zero or less is shown as region only. A distance of exactly 1000 is not
        // above the threshold and still reads "1000m | ".
        if(model.getDistance()>0){
            // Above 1000 metres the distance is shown in km, e.g. 2345 becomes 2.345 before
            // formatting to one decimal. Otherwise it is shown in whole metres. Either way it is
            // followed by the region.
            holder.contentTextView.setText((model.getDistance()>1000?(NumberUtils.formatDecimal((model.getDistance()*0.001),1)+"km | "):
                    (model.getDistance()+"m | ")) + model.getProvince() + model.getCity() + model.getText());
        }else{
            holder.contentTextView.setText(model.getProvince()+model.getCity()+model.getText());
        }
        // INVISIBLE rather than GONE keeps the mark's space in the layout, so the text does not
        // shift as the checked place changes.
        holder.stateImageView.setVisibility(model.isChecked()? View.VISIBLE:View.INVISIBLE);
        return convertView;
    }

    private class ViewHolder {
        TextView addressTextView, contentTextView;
        ImageView stateImageView;
    }

}
