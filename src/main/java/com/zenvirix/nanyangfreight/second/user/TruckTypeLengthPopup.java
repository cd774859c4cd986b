/*
 * Full-screen popup with two single-choice grids, one for truck types and one for truck lengths.
 * bindData attaches the adapters and listeners. A tap marks one item "1" and all others "0" in the
 * caller's list and remembers its id and name. Confirm passes the chosen ids and names in a Bundle
 * to the listener only after both grids have been tapped, and does not close the popup itself.
 * Tapping outside the inner panel closes it.
 */
package com.zenvirix.nanyangfreight.second.user;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.model.second.UserCarLenthModel;
import com.zenvirix.nanyangfreight.model.second.UserCarTypeModel;
import com.zenvirix.nanyangfreight.adapter2.SingleChoiceAdapter;

import java.util.ArrayList;

public class TruckTypeLengthPopup extends PopupWindow {
    private HHAtMostGridView typeGridView;
    private HHAtMostGridView lengthGridView;
    private TextView cancelView, confirmView;

    /**
     * The last tapped selection in each grid. These stay null until a tap and are not reset when
     * bindData is called again.
     */
    private String typeName;
    private String lengthName;
    private String typeId;
    private String lengthId;

    /**
     * The popup fills the parent, takes focus so it receives touches and keys, and resizes for the
     * soft keyboard.
     */
    public TruckTypeLengthPopup(Context context) {
        super(context);
        View v = View.inflate(context, 2131493308, null);
        LinearLayout lowLayout = (LinearLayout) ViewUtils.findView(v, R.id.ll_low_layout);
        typeGridView = (HHAtMostGridView) ViewUtils.findView(v, R.id.gv_type);
        lengthGridView = (HHAtMostGridView) ViewUtils.findView(v, R.id.gv_length);
        cancelView = (TextView) ViewUtils.findView(v, R.id.tv_cancel);
        confirmView = (TextView) ViewUtils.findView(v, R.id.tv_confirm);


        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(2131886089);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, 2131099775));
        setBackgroundDrawable(dw);
        setBackgroundDrawable(new BitmapDrawable());

        // This empty listener consumes clicks inside the panel so they do not reach the root
        // view's dismiss listener.
        lowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A tap anywhere outside the inner panel reaches the root view and closes the popup.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds new adapters over the caller's lists each time, and the click handlers change those
     * same list items in place.
     */
    public void bindData(Context context, final ArrayList<UserCarTypeModel> typeList,
                         final ArrayList<UserCarLenthModel> lengthList, final OnSendClickListener sendListener) {
        final SingleChoiceAdapter typeAdapter = new SingleChoiceAdapter(context,
                typeList);
        typeGridView.setAdapter(typeAdapter);
        final SingleChoiceAdapter lengthAdapter = new SingleChoiceAdapter(context,
                lengthList);
        // Index 1 of the length grid is set as the adapter's selected index, but lengthId stays
        // unset until the user taps a length.
        lengthAdapter.setSelectedIndex(1);
        lengthGridView.setAdapter(lengthAdapter);

        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one item ends up chosen. With four types and a tap at position 2, items
                // 0, 1 and 3 get "0" and item 2 gets "1", then the adapter redraws.
                for (int i = 0; i < typeList.size(); i++) {
                    if (i == position) {
                        typeId = typeList.get(i).getId();
                        typeList.get(i).setIsChoose("1");
                        typeName = typeList.get(i).getTruck_type_name();
                    } else {
                        typeList.get(i).setIsChoose("0");
                    }
                }
                typeAdapter.notifyDataSetChanged();
            }
        });

        lengthGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice pass for lengths, recording the id and name of the tapped
                // length.
                for (int i = 0; i < lengthList.size(); i++) {
                    if (i == position) {
                        lengthId = lengthList.get(i).getId();
                        lengthList.get(i).setIsChoose("1");
                        lengthName = lengthList.get(i).getTruck_len_name();
                    } else {
                        lengthList.get(i).setIsChoose("0");
                    }
                }
                lengthAdapter.notifyDataSetChanged();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either id is empty or there is no listener, confirm does nothing. Otherwise
                // the Bundle carries truckLenId, truckTypeId, typeName and lengthName, and the
                // caller decides whether to dismiss.
                if (!TextUtils.isEmpty(lengthId) && !TextUtils.isEmpty(typeId) &&
                        null != sendListener) {
                    Bundle args = new Bundle();
                    args.putString("truckLenId", lengthId);
                    args.putString("truckTypeId", typeId);
                    args.putString("typeName", typeName);
                    args.putString("lengthName", lengthName);
                    sendListener.onSendClick(args);
                }

            }
        });
    }


}
