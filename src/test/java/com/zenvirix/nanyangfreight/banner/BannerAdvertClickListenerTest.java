/*
 * Robolectric test of BannerAdvertClickListener on a real HHBannerView that holds three parsed
 * adverts, one of each type. The first page is clicked through the laid-out banner; the other two
 * are reached by calling the listener directly with their positions. The test checks three
 * outcomes. Type 2 opens WebViewHelperActivity with a title and url, and type 3 opens
 * FillDetailActivity with the station id. Type 1 with an empty link starts nothing and shows a
 * toast.
 */
package com.zenvirix.nanyangfreight.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.albetia.hhbaseutils.JsonUtils;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.activity.fill.FillDetailActivity;
import com.zenvirix.nanyangfreight.model.common.CommonAdvertModel;
import com.zenvirix.nanyangfreight.utils.banner.view.HHBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdvertClickListenerTest {

    @Test
    public void advertTypesOpenTheWebPageTheStationOrWarnOnAMissingLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Positions 0, 1 and 2 hold types 2, 3 and 1. The title is percent-encoded, and the title
        // extra checked below shows that the parsed model holds it decoded.
        List<CommonAdvertModel> adverts = JsonUtils.getModelList("code", "result", CommonAdvertModel.class,
                "{\"code\":100,\"result\":[{\"advert_type\":\"2\",\"advert_title\":\"%E6%B4%BB%E5%8A%A8\",\"link_url\":\"http://h/a\"},"
                        + "{\"advert_type\":\"3\",\"key_id\":\"88\"},{\"advert_type\":\"1\",\"link_url\":\"\"}]}", true);
        HHBannerView banner = new HHBannerView(activity);
        banner.setPages(adverts, AdvertBannerHolder::new);
        BannerAdvertClickListener listener = new BannerAdvertClickListener(activity, adverts);
        banner.setBannerPageClickListener(listener);
        // Measuring and laying out at 720 by 300 creates the page views, so the first page can be
        // clicked through the view tree.
        activity.setContentView(banner, new ViewGroup.LayoutParams(720, 300));
        banner.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 720, 300);

        // 点第一页（网页广告）
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewHelperActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("活动", web.getStringExtra("title"));
        assertEquals("http://h/a", web.getStringExtra("url"));

        // A null view is passed, so the position alone selects the advert: index 1 is the type 3
        // advert with key_id "88".
        listener.onItemClick(null, 1);
        Intent station = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillDetailActivity.class.getName(), station.getComponent().getClassName());
        assertEquals("88", station.getStringExtra("filling_station_id"));

        listener.onItemClick(null, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The empty link_url of the type 1 advert produces this toast and no started activity.
        assertEquals("link url is empty", ShadowToast.getTextOfLatestToast());
    }
}
