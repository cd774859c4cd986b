/*
 * Shows a fixed tip popup with the content layout loaded by createPopupById. The constructor sets
 * its gravity and a width of 60% of the screen width; showing fades it in and dismissing fades it
 * out with alpha animations.
 */
package com.zenvirix.nanyangfreight.window;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.albetia.hhbaseutils.ScreenUtils;

import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;

import razerdp.basepopup.BasePopupWindow;

public class AddBankTipPop extends BasePopupWindow {

	public AddBankTipPop(Context context) {
		super(context);

		setPopupGravity(17);

		// Example: a 1080-pixel-wide screen gives 648 pixels.
		setWidth((int) (ScreenUtils.getScreenWidth(getContext()) * 0.6));
	}

	@Override
	public View onCreateContentView() {
		return createPopupById(2131493011);
	}
	@Override
	protected Animation onCreateShowAnimation() {
		return AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN).toShow();
	}

	@Override
	protected Animation onCreateDismissAnimation() {
		return AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT).toDismiss();
	}
}
