/*
 * Adapter for a grid of licence-plate province abbreviations; each cell is a plain TextView
 * showing one model's name.
 */
package com.zenvirix.nanyangfreight.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.third.model.ProvinceAbbreviationModel;

import java.util.List;

/**
 * Grid of the province abbreviations of licence plates (京, 豫, ...), one short label a cell.
 */
public class CarAddRegionAdapter extends HHBaseAdapter<ProvinceAbbreviationModel> {

    public CarAddRegionAdapter(Context context, List<ProvinceAbbreviationModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Only a newly created TextView gets centring and a
        // minimum height of 36 dp converted to pixels; every cell then gets the text for its
        // position.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setMinHeight(DensityUtils.dip2px(getContext(), 36));
        }
        textView.setText(getList().get(position).getProvince_abbreviation_name());
        return textView;
    }
}
