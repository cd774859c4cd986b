/*
 * Opens the screen that matches a tapped advert in the banner. With itemType at 0, the tapped
 * position indexes the advert list given to the constructor. That list must be in the same order
 * as the banner's pages.
 */
package com.zenvirix.nanyangfreight.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.albetia.hhbaseutils.HHToastUtils;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.activity.fill.FillDetailActivity;
import com.zenvirix.nanyangfreight.imp.CommonGalleryImp;
import com.zenvirix.nanyangfreight.model.common.CommonAdvertModel;
import com.zenvirix.nanyangfreight.utils.banner.view.HHBannerView;

import java.util.List;

public class BannerAdvertClickListener implements HHBannerView.OnBannerItemClickListener {

    private Context context;
    private List<CommonAdvertModel> adverts;
    private List<? extends CommonGalleryImp> galleryItems;

    /**
     * Chooses which list onItemClick reads: 1 reads galleryItems and any other value reads
     * adverts.
     */
    private int itemType = 0;

    public BannerAdvertClickListener(Context context, List<CommonAdvertModel> data) {
        this.context = context;
        this.adverts = data;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (1 == itemType) {
            CommonGalleryImp galleryModel = galleryItems.get(position);
        } else {
            CommonAdvertModel advertModel = adverts.get(position);

            Log.i("wu", "type==" + advertModel.getAdvert_type());
            // Types "1" and "2" open the web view with the advert's title and link. Type "3" opens
            // the filling station detail screen and passes key_id as filling_station_id. Any other
            // type string does nothing.
            switch (advertModel.getAdvert_type()) {
                case "1"://广告
                case "2"://网页
                    // An empty or null link shows a toast instead of opening a blank web page.
                    if (!TextUtils.isEmpty(advertModel.getLink_url())) {
                        Intent intent = new Intent(context, WebViewHelperActivity.class);
                        intent.putExtra("title", advertModel.getAdvert_title());
                        intent.putExtra("url", advertModel.getLink_url());
                        context.startActivity(intent);
                    } else {
                        HHToastUtils.getInstance().showToast(context, "link url is empty");
                    }
                    break;
                case "3"://加油站
                    Intent intent = new Intent(context, FillDetailActivity.class);
                    intent.putExtra("filling_station_id", advertModel.getKey_id());
                    context.startActivity(intent);
                    break;
            }
        }

    }
}
