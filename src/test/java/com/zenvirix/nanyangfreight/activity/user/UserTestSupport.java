package com.zenvirix.nanyangfreight.activity.user;

import android.app.Activity;

import com.zenvirix.nanyangfreight.TestSupport;

/** A step of the user-area tests; the steps all areas share are in TestSupport. */
final class UserTestSupport {
    private UserTestSupport() {
    }

    static void waitFinished(Activity activity) {
        TestSupport.waitFor(activity::isFinishing);
    }
}
