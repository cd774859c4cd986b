/*
 * Wraps another adapter and shows its items in rows of `columns` cells, building each row as a new
 * horizontal LinearLayout. Cells past the inner adapter's last item are blank views, so column
 * widths stay equal. Each real cell gets its own click handler, which reports the inner adapter's
 * position and id with a null AdapterView.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 把一个普通适配器按每行 columns 个排成多列列表；点击回调里的 position 是内部适配器的位置
 */
public class HHMultiItemRowListAdapter extends BaseAdapter {
    private Context context;
    private BaseAdapter adapter;
    private int columns;
    private int spacing;
    private AdapterView.OnItemClickListener itemClickListener;

    public HHMultiItemRowListAdapter(Context context, BaseAdapter adapter, int columns, int spacing,
                                     AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.columns = columns;
        this.spacing = spacing;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items in 3 columns gives (7+2)/3 = 3 rows, with the last row holding
        // one item and two blanks; 0 items gives 0 rows.
        return (adapter.getCount() + columns - 1) / columns;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call builds a new row and asks the inner adapter
        // for views with a null convertView.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Spacing works twice: as bottom padding under each row and as a left margin on every cell
        // except the first.
        row.setPadding(0, 0, 0, spacing);
        for (int i = 0; i < columns; i++) {
            // For example, row 2 with 3 columns covers inner positions 6, 7 and 8.
            final int itemPosition = position * columns + i;
            // Zero width with weight 1 splits the row's width equally among the cells.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (i > 0) {
                params.leftMargin = spacing;
            }
            if (itemPosition < adapter.getCount()) {
                View itemView = adapter.getView(itemPosition, null, row);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(null, v, itemPosition, adapter.getItemId(itemPosition));
                        }
                    }
                });
                row.addView(itemView, params);
            } else {
                // 最后一行不满时用空白占位，保持列宽一致
                row.addView(new View(context), params);
            }
        }
        return row;
    }
}
