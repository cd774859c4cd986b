/*
 * Lets the user choose a payment method and returns it to the calling screen as "pay_type",
 * "pay_type_str" and "is_bind" extras with RESULT_OK. The screen reads a
 * FillStationScanInfoUserModel from the "model" extra; its fee values label two options and its
 * is_bind flag gates them. When balancePayView or alipayView is tapped and is_bind is not "1", a
 * dialog offers UserSettingPayPwdActivity under request code 0, and a successful return sets
 * is_bind to "1" on the local model so the next tap on either option completes. The other four
 * options return at once without that check.
 */
package com.zenvirix.nanyangfreight.activity.fill;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserSettingPayPwdActivity;
import com.zenvirix.nanyangfreight.model.fill.FillStationScanInfoUserModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;

public class FillAddOrderChoosePayWayActivity extends HHBaseActivity implements View.OnClickListener {

    private TextView alipayView, wechatPayView, balancePayView, cardPayView, bankPayView, offlinePayView;

    /**
     * Read from the intent in initValues, which dereferences it at once, so the "model" extra must
     * be present; its is_bind value is updated in place after a password is set.
     */
    private FillStationScanInfoUserModel scanInfo;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131492930, null);
        balancePayView = getViewByID(view, R.id.tv_fill_add_order_choose_pay_way_balance_pay);
        alipayView = getViewByID(view, R.id.tv_fill_add_order_choose_pay_way_alipay);
        wechatPayView = getViewByID(view, R.id.tv_fill_add_order_choose_pay_way_wechat_pay);
        cardPayView = getViewByID(view, R.id.tv_fill_add_order_choose_pay_way_card_pay);
        bankPayView = getViewByID(view, R.id.tv_fill_add_order_choose_pay_way_bank_pay);
        offlinePayView = getViewByID(view, R.id.tv_fill_add_order_choose_pay_way_offline_pay);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(2131821012);
        scanInfo = (FillStationScanInfoUserModel) getIntent().getSerializableExtra("model");
        // The two fee values are format arguments for these option labels; the other four options
        // keep their layout text.
        balancePayView.setText(getString(2131821004, scanInfo.getInjection_fees()));
        alipayView.setText(getString(2131821006, scanInfo.getUser_fees()));
    }

    @Override
    public void initListeners() {
        balancePayView.setOnClickListener(this);
        alipayView.setOnClickListener(this);
        wechatPayView.setOnClickListener(this);
        cardPayView.setOnClickListener(this);
        bankPayView.setOnClickListener(this);
        offlinePayView.setOnClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // This screen sends no handler messages itself; the handler only closes any progress
        // dialog.
        HHToastUtils.getInstance().dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0://设置支付密码
                    // Only the local copy changes; the "1" is then echoed in the result extras of
                    // whichever option is chosen next.
                    scanInfo.setIs_bind("1");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fill_add_order_choose_pay_way_balance_pay://余额支付
                // The balance option returns pay_type "5" only when is_bind is exactly "1"; null
                // or any other value opens the password prompt.
                if ("1".equals(scanInfo.getIs_bind())) {
                    Intent intent = new Intent();
                    intent.putExtra("pay_type", "5");
                    intent.putExtra("pay_type_str", getString(2131821000));
                    intent.putExtra("is_bind", scanInfo.getIs_bind());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showSetPayPwdDialog();
                }
                break;
            case R.id.tv_fill_add_order_choose_pay_way_alipay://支付宝支付
                // Same gate as the balance option, returning pay_type "3".
                if ("1".equals(scanInfo.getIs_bind())) {
                    Intent intent = new Intent();
                    intent.putExtra("pay_type", "3");
                    intent.putExtra("pay_type_str", getString(2131821011));
                    intent.putExtra("is_bind", scanInfo.getIs_bind());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showSetPayPwdDialog();
                }
                break;
            case R.id.tv_fill_add_order_choose_pay_way_wechat_pay://微信支付
                // From here on the options skip the is_bind check and return codes "1", "2", "7"
                // and "6" in turn, passing the current is_bind along.
                Intent intent3 = new Intent();
                intent3.putExtra("pay_type", "1");
                intent3.putExtra("pay_type_str", getString(2131821652));
                intent3.putExtra("is_bind", scanInfo.getIs_bind());
                setResult(RESULT_OK, intent3);
                finish();
                break;
            case R.id.tv_fill_add_order_choose_pay_way_card_pay://信用卡支付
                Intent intent4 = new Intent();
                intent4.putExtra("pay_type", "2");
                intent4.putExtra("pay_type_str", getString(2131821668));
                intent4.putExtra("is_bind", scanInfo.getIs_bind());
                setResult(RESULT_OK, intent4);
                finish();
                break;
            case R.id.tv_fill_add_order_choose_pay_way_bank_pay://银联支付
                Intent intent5 = new Intent();
                intent5.putExtra("pay_type", "7");
                intent5.putExtra("pay_type_str", getString(2131821664));
                intent5.putExtra("is_bind", scanInfo.getIs_bind());
                setResult(RESULT_OK, intent5);
                finish();
                break;
            case R.id.tv_fill_add_order_choose_pay_way_offline_pay://线下支付
                Intent intent6 = new Intent();
                intent6.putExtra("pay_type", "6");
                intent6.putExtra("pay_type_str", getString(2131821650));
                intent6.putExtra("is_bind", scanInfo.getIs_bind());
                setResult(RESULT_OK, intent6);
                finish();
                break;
        }
    }

    private void showSetPayPwdDialog() {
        // The confirm button opens the password setup screen under request code 0, matched in
        // onActivityResult; the cancel button only dismisses.
        DialogUtils.showConfirmDialog(getPageContext(), getString(2131821013), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                Intent intent = new Intent(getPageContext(), UserSettingPayPwdActivity.class);
                startActivityForResult(intent, 0);
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }
}
