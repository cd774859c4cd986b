/*
 * Page base that offers sharing through a list dialog. showShareWindow sorts the given platforms
 * by position and shows them with icon and name. On a tap it dismisses the dialog, hands the model
 * to ShareManager and reports the chosen platform through onShareResult.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.share.ShareManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 可分享的页面：showShareWindow列出分享平台，选中后交给ShareManager分享，再回调onShareResult
 */
public abstract class HHShareActivity extends HHBaseImageActivity {
    /**
     * onShareResult的state：已交给系统分享
     */
    public static final int SHARE_STATE_SENT = 0;

    /**
     * Returns this page as a plain Activity.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * 分享页面本身不处理消息，子类先调用super再处理自己的消息
     */
    @Override
    public void processHandlerMsg(Message msg) {
    }

    /**
     * 显示分享面板
     *
     * @param items      分享平台，key为平台代码（0 微信，1 朋友圈，2 QQ空间），按HHShareItemInfo的position排列
     * @param title      面板标题，null时用默认标题
     * @param cancelable 点击面板外是否关闭
     */
    protected void showShareWindow(final HHShareModel model, Map<Integer, HHShareItemInfo> items, String title, boolean cancelable) {
        // Only the map's values are used. The order comes from each item's position and not from
        // the platform key.
        final List<HHShareItemInfo> itemList = new ArrayList<>(items.values());
        Collections.sort(itemList, new Comparator<HHShareItemInfo>() {
            @Override
            public int compare(HHShareItemInfo a, HHShareItemInfo b) {
                // Ascending by position: items at 2, 0 and 1 are listed as 0, 1, 2.
                return a.getPosition() - b.getPosition();
            }
        });
        ArrayAdapter<HHShareItemInfo> adapter = new ArrayAdapter<HHShareItemInfo>(this, android.R.layout.simple_list_item_1, itemList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1's root is a TextView, so the cast holds.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                HHShareItemInfo item = getItem(position);
                // Overrides the adapter's default toString text with the item's name resource.
                textView.setText(item.getNameRes());
                textView.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
                // The icon-to-text gap is 12dp converted to pixels for the current screen.
                textView.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 12));
                return textView;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title == null ? getString(R.string.hh_share_title) : title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // share receives only this page and the model; the tapped item is used
                        // just for the platform passed to the callback.
                        ShareManager.getInstance().share(HHShareActivity.this, model);
                        // which indexes the sorted list, because the adapter was built from that
                        // same list.
                        onShareResult(itemList.get(which).getPlatform(), SHARE_STATE_SENT);
                    }
                })
                .setNegativeButton(R.string.hh_dialog_cancel, null)
                .create();
        // cancelable governs only touches outside the dialog; the Cancel button is always present.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /**
     * 分享结束
     *
     * @param platform 平台代码
     * @param state    SHARE_STATE_SENT
     */
    protected abstract void onShareResult(int platform, int state);
}
