/*
 * Checks the WeChat pay manager and both WeChat callback activities under Robolectric. Results are
 * read from the latest toast and from the broadcasts recorded on the application's shadow. The pay
 * test runs with no WeChat app present. The callback tests build each entry activity with an empty
 * Intent and feed it hand-made responses.
 */
package com.zenvirix.nanyangfreight.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvirix.nanyangfreight.model.WXRechargeModel;
import com.zenvirix.nanyangfreight.wxpay.WxPayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** WeChat pay and the WeChat callbacks: the WeChat app isn't here, so nothing gets paid. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutWeChatAPaymentIsNotSent() {
        Activity payScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty WXRechargeModel is enough here: the only outcomes the test expects are the
        // unsupported-version toast and no broadcast at all.
        WxPayManager.getInstance(payScreen).pay(payScreen, new WXRechargeModel());
        assertEquals("当前微信版本不支持支付", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(context).getBroadcastIntents().isEmpty());
    }

    @Test
    public void aPaymentAnswerIsBroadcastAsPaidCancelledOrFailed() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp unpaid = new PayResp();
        // The failed and cancelled answers are sent in this order, so broadcasts 0 and 1 must
        // carry the failed and cancel actions. Swapping the onResp calls would swap what the
        // assertions see.
        unpaid.errCode = BaseResp.ErrCode.ERR_COMM;
        entry.onResp(unpaid);
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
        assertEquals("yikauyun_pay_state_failed", broadcasts.get(0).getAction());
        assertEquals("yikauyun_pay_state_cancel", broadcasts.get(1).getAction());
        // The entry activity must close itself after answering, whatever the result.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aShareAnswerIsBroadcast() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // ERR_OK is the only answer sent, so the first recorded broadcast must be the
        // share-success action.
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(shared);
        assertEquals("action_share_success", shadowOf(context).getBroadcastIntents().get(0).getAction());
        assertTrue(entry.isFinishing());
    }
}
