/*
 * Provides a reusable six-digit PIN pad shown in a full-screen popup, left abstract so that
 * subclasses decide what to do with the finished code and with the forget link. Digit and delete
 * taps go through onClick into addDot and deleteDot. Those keep psw and num in step and then call
 * updateDots, which fills one indicator per entered digit. When the sixth digit arrives,
 * updateDots passes the code and the popup to onPasswordComplete; this class itself dismisses the
 * popup only from the close button.
 */
package com.zenvirix.nanyangfreight.activity.common;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;

public abstract class PutInPswActivity extends HHBaseDataActivity implements OnClickListener {

    private ImageView dotOne;
    private ImageView dotTwo;
    private ImageView dotThree;
    private ImageView dotFour;
    private ImageView dotFive;
    private ImageView dotSix;
    /**
     * Created once and reused; each showPasswordPopup call swaps in a freshly inflated content
     * view.
     */
    private PopupWindow popupWindow;

    /**
     * Count of digits entered, kept equal to psw.length() and capped at 6.
     */
    private int num = 0;
    private String psw = "";

    /**
     * Digits past the sixth are not appended, but updateDots still runs, so a tap after completion
     * reaches case 6 and calls onPasswordComplete again with the same code.
     */
    private void addDot(String num) {
        if (this.num < 6) {
            this.psw = this.psw + num;
            this.num++;
        }
        updateDots();
    }

    /**
     * Deleting with nothing entered changes nothing apart from redrawing the empty dots.
     */
    private void deleteDot() {
        if (num > 0) {
            psw = psw.substring(0, psw.length() - 1);
            num--;
        }
        updateDots();
    }

    private void updateDots() {
        // Dots 1 to num get the filled image and the rest are cleared with resource 0; e.g. num 3
        // fills the first three dots and clears the last three.
        switch (num) {
            case 0:
                dotOne.setImageResource(0);
                dotTwo.setImageResource(0);
                dotThree.setImageResource(0);
                dotFour.setImageResource(0);
                dotFive.setImageResource(0);
                dotSix.setImageResource(0);
                break;
            case 1:
                dotOne.setImageResource(2131231352);
                dotTwo.setImageResource(0);
                dotThree.setImageResource(0);
                dotFour.setImageResource(0);
                dotFive.setImageResource(0);
                dotSix.setImageResource(0);
                break;
            case 2:
                dotOne.setImageResource(2131231352);
                dotTwo.setImageResource(2131231352);
                dotThree.setImageResource(0);
                dotFour.setImageResource(0);
                dotFive.setImageResource(0);
                dotSix.setImageResource(0);
                break;
            case 3:
                dotOne.setImageResource(2131231352);
                dotTwo.setImageResource(2131231352);
                dotThree.setImageResource(2131231352);
                dotFour.setImageResource(0);
                dotFive.setImageResource(0);
                dotSix.setImageResource(0);
                break;
            case 4:
                dotOne.setImageResource(2131231352);
                dotTwo.setImageResource(2131231352);
                dotThree.setImageResource(2131231352);
                dotFour.setImageResource(2131231352);
                dotFive.setImageResource(0);
                dotSix.setImageResource(0);
                break;
            case 5:
                dotOne.setImageResource(2131231352);
                dotTwo.setImageResource(2131231352);
                dotThree.setImageResource(2131231352);
                dotFour.setImageResource(2131231352);
                dotFive.setImageResource(2131231352);
                dotSix.setImageResource(0);
                break;
            case 6:
                dotOne.setImageResource(2131231352);
                dotTwo.setImageResource(2131231352);
                dotThree.setImageResource(2131231352);
                dotFour.setImageResource(2131231352);
                dotFive.setImageResource(2131231352);
                dotSix.setImageResource(2131231352);

                // Called only after all six dots are drawn, so the last digit is visible when the
                // subclass handles the code.
                onPasswordComplete(psw, popupWindow);
                break;
            default:
        }
    }

    /**
     * 显示密码框
     */
    protected void showPasswordPopup() {
        // Input is reset before inflating because the popup and these fields may still hold a
        // previous entry.
        psw = "";
        num = 0;
        View view = View.inflate(getPageContext(), 2131493371, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view);
        }
        TextView tvClose = (TextView) getViewByID(view, R.id.tv_close);
        TextView tvOne = (TextView) getViewByID(view, R.id.tv_one);
        TextView tvTwo = (TextView) getViewByID(view, R.id.tv_two);
        TextView tvThree = (TextView) getViewByID(view, R.id.tv_three);
        TextView tvFour = (TextView) getViewByID(view, R.id.tv_four);
        TextView tvFive = (TextView) getViewByID(view, R.id.tv_five);
        TextView tvSix = (TextView) getViewByID(view, R.id.tv_six);
        TextView tvSeven = (TextView) getViewByID(view, R.id.tv_seven);
        TextView tvEigth = (TextView) getViewByID(view, R.id.tv_eight);
        TextView tvNine = (TextView) getViewByID(view, R.id.tv_nine);
        TextView tvZero = (TextView) getViewByID(view, R.id.tv_zero);
        TextView tvForget = (TextView) getViewByID(view, R.id.tv_forget);

        dotOne = (ImageView) getViewByID(view, R.id.iv_dot_one);
        dotTwo = (ImageView) getViewByID(view, R.id.iv_dot_two);
        dotThree = (ImageView) getViewByID(view, R.id.iv_dot_three);
        dotFour = (ImageView) getViewByID(view, R.id.iv_dot_four);
        dotFive = (ImageView) getViewByID(view, R.id.iv_dot_five);
        dotSix = (ImageView) getViewByID(view, R.id.iv_dot_six);
        ImageView image = (ImageView) getViewByID(view, R.id.iv_delete);
        tvClose.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvOne.setOnClickListener(this);
        tvTwo.setOnClickListener(this);
        tvThree.setOnClickListener(this);
        tvFour.setOnClickListener(this);
        tvFive.setOnClickListener(this);
        tvSix.setOnClickListener(this);
        tvSeven.setOnClickListener(this);
        tvEigth.setOnClickListener(this);
        tvNine.setOnClickListener(this);
        tvZero.setOnClickListener(this);
        image.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        dotOne = (ImageView) getViewByID(view, R.id.iv_dot_one);
        // Each call rebinds the dot fields to the new view, so addDot and deleteDot draw into the
        // popup that is currently shown.
        popupWindow.setContentView(view);
        // Focusable and not outside-touchable, the popup covers the screen below the base top
        // layout, so a touch outside it does not dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
        popupWindow.setAnimationStyle(2131887159);
    }

    /**
     * 完成密码
     *
     * @param psw 密码
     * @param popupWindow 弹框
     */
    protected abstract void onPasswordComplete(String psw, PopupWindow popupWindow);

    /**
     * 忘记密码
     */
    protected abstract void onForgetPassword();

    @Override
    public void onClick(View v) {
        // Each digit key appends its own digit, delete removes the last one, close only dismisses
        // the popup, and forget hands off to the subclass.
        switch (v.getId()) {
            case R.id.tv_one:
                addDot("1");
                break;
            case R.id.tv_two:
                addDot("2");
                break;
            case R.id.tv_three:
                addDot("3");
                break;
            case R.id.tv_four:
                addDot("4");
                break;
            case R.id.tv_five:
                addDot("5");
                break;
            case R.id.tv_six:
                addDot("6");
                break;
            case R.id.tv_seven:
                addDot("7");
                break;
            case R.id.tv_eight:
                addDot("8");
                break;
            case R.id.tv_nine:
                addDot("9");
                break;
            case R.id.tv_zero:
                addDot("0");
                break;
            case R.id.iv_delete:
                deleteDot();
                break;
            case R.id.tv_close:
                popupWindow.dismiss();
                break;
            case R.id.tv_forget:
                onForgetPassword();
                break;
            default:
                break;
        }
    }

}
