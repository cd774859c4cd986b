/*
 * Drives the password popup under Robolectric. setUp shows it at the bottom of a bare activity's
 * decor view, with a listener that records each completed password and counts forget taps. The
 * tests then click its keypad and buttons by view id. Both tests rely on the popup already being
 * shown, since the close check reads isShowing.
 */
package com.zenvirix.nanyangfreight.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.PutInPswPopupWindowListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordPopupTest {
    private PasswordPopup popup;
    private final List<String> completed = new ArrayList<>();
    private int forgot;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The hint carries its number between two # marks, and the date test expects the popup to
        // drop both marks. With these two true flags, that test also expects the hint line to be
        // visible.
        popup = new PasswordPopup(activity, "确认支付", "验证码已发送至#138****5678#，请查收", true, true);
        popup.setListener(new PutInPswPopupWindowListener() {
            @Override
            public void onPwdInputComplete(String pwd, PopupWindow popupWindow) {
                // Collects every password the popup reports, so the test can count completions
                // rather than only check the last one.
                completed.add(pwd);
            }

            @Override
            public void getVerifyCodeAgain() {
            }

            @Override
            public void forgetPwd() {
                // Counted rather than flagged, so a second callback from one tap would show up as
                // a count of 2.
                forgot++;
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Clicks the given views in order through the shown popup's content view. An id that is not in
     * that view gives null from findViewById, and the click then throws.
     */
    private void press(int... ids) {
        for (int id : ids) {
            popup.getContentView().findViewById(id).performClick();
        }
    }

    @Test
    public void sixthDigitCompletesThePasswordAndDeleteTakesTheLastBack() {
        // Five digits leave the password one short, so nothing is reported yet. Delete then takes
        // the count back to four, 9 makes five, and 0 makes six, which must fire the completion
        // exactly once.
        press(R.id.tv_inputpsw_1, R.id.tv_inputpsw_2, R.id.tv_inputpsw_3, R.id.tv_inputpsw_4, R.id.tv_inputpsw_5);
        assertTrue(completed.isEmpty());
        press(R.id.iv_inputpsw_delete, R.id.tv_inputpsw_9, R.id.tv_inputpsw_0);
        assertEquals(1, completed.size());
    }

    @Test
    public void dateLineSplitsOnHashAndForgetAndCloseWork() {
        TextView date = popup.getContentView().findViewById(R.id.tv_inputpsw_date);
        assertEquals(View.VISIBLE, date.getVisibility());
        assertEquals("验证码已发送至138****5678，请查收", date.getText().toString());
        press(R.id.tv_inputpsw_forgetpsw);
        assertEquals(1, forgot);
        press(R.id.tv_inputpsw_close);
        assertFalse(popup.isShowing());
    }
}
