/*
 * Callback an adapter calls with the clicked item's position and view.
 */
package com.zenvirix.nanyangfreight.imp;

import android.view.View;

public interface AdapterClickListener {
	void onAdapterClick(final int position,View v);
}
