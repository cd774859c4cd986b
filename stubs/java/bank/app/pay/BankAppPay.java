// Stands in for the Agricultural Bank of China mobile-banking caller (a vendor SDK, not on Maven;
// the app also used it as bankabc.sdk.pay.BankAbcPayUtils and obfuscated as e.d.a.a_2).
// This stand-in cannot hand an order to the bank app, so it answers that the bank app is not
// installed: the callers then open their web payment page. Nothing is ever paid through it.
// Only a test may play the bank app, through setBankAppForTests.
package bank.app.pay;

import android.app.Activity;
import android.content.Intent;

public class BankAppPay {

    private static volatile String returnParamForTests;

    public static boolean isBankAppInstalled(Activity activity) {
        return returnParamForTests != null;
    }

    /**
     * The bank app, after paying, starts the caller's activity (packageName/className) again with
     * the extra "from_bankabc_param". Without a test playing the bank app nothing happens: the
     * order stays unpaid.
     */
    public static void startBankAppPay(Activity activity, String packageName, String className,
                                       String method, String token) {
        String returnParam = returnParamForTests;
        if (returnParam == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        intent.putExtra("from_bankabc_param", returnParam);
        activity.startActivity(intent);
    }

    /**
     * For tests only: non-null makes the bank app "installed" and return with this
     * from_bankabc_param; null (the default) restores "not installed".
     */
    public static void setBankAppForTests(String returnParam) {
        returnParamForTests = returnParam;
    }
}
