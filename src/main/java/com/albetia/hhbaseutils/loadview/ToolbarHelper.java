/*
 * Builds a Toolbar from the base toolbar layout and styles its title from
 * TopViewManager.DEFAULT_INFO. It then installs it as the activity's support action bar and adds
 * it to the activity's top layout at the top-bar height. All setup runs in the constructor, so
 * DEFAULT_INFO must be configured before a helper is created.
 */
package com.albetia.hhbaseutils.loadview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.model.HHTopViewInfo;
import com.albetia.hhbaseutils.ui.HHActivity;

public class ToolbarHelper {
    private HHActivity activity;
    private Toolbar toolbar;
    private TextView titleView;

    public ToolbarHelper(HHActivity activity) {
        this.activity = activity;
        setupToolbar();
    }

    private void setupToolbar() {
        HHTopViewInfo defaultInfo = TopViewManager.DEFAULT_INFO;
        toolbar = (Toolbar) View.inflate(activity, R.layout.hh_item_base_toolbar, null);
        titleView = (TextView) ViewUtils.findView(toolbar, R.id.hh_id_top_title);
        titleView.setTextSize(defaultInfo.titleSize);
        titleView.setTextColor(defaultInfo.titleTextColor);
        toolbar.setTitleTextColor(defaultInfo.titleTextColor);
        activity.setSupportActionBar(toolbar);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.hh_top_height));

        activity.getBaseTopLayout().addView(toolbar, lp);

        int backLeftDrawable = defaultInfo.backLeftDrawable;
        // A value of 0 means no icon is configured, so the toolbar's own navigation icon is left
        // as it is.
        if (backLeftDrawable != 0) {
            toolbar.setNavigationIcon(backLeftDrawable);
        }

        // This relies on setSupportActionBar above, which makes getSupportActionBar return this
        // toolbar's action bar.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.inflateMenu(R.menu.hh_top_menu);
    }
}
