/*
 * Callback delivering its data as an Android Bundle.
 */
package com.zenvirix.nanyangfreight.imp;

import android.os.Bundle;

public interface OnSendClickListener {
    void onSendClick(Bundle bundle);
}
