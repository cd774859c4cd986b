// Stands in for the Agricultural Bank of China mobile-banking caller (a vendor SDK, not on Maven;
// the app also used it as bankabc.sdk.pay.BankAbcPayUtils and obfuscated as e.d.a.a_2).
// This stand-in cannot hand an order to the bank app, so it answers that the bank app is not
// installed: the callers then open their web payment page. Nothing is ever paid through it.
package bank.app.pay;

import android.app.Activity;

public class BankAppPay {

    public static boolean isBankAppInstalled(Activity activity) {
        return false;
    }

    /**
     * The bank app, after paying, starts the caller's activity (packageName/className) again with
     * the extra "from_bankabc_param". There is no bank app here: nothing happens and the order
     * stays unpaid.
     */
    public static void startBankAppPay(Activity activity, String packageName, String className,
                                       String method, String token) {
    }
}
