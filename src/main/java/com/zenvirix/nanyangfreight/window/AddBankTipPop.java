package com.zenvirix.nanyangfreight.window;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.albetia.hhbaseutils.ScreenUtils;

import i.a.d.c;

import razerdp.basepopup.BasePopupWindow;

public class AddBankTipPop extends BasePopupWindow {

	public AddBankTipPop(Context context) {
		super(context);

		a0(17);

		Y((int) (ScreenUtils.getScreenWidth(p()) * 0.6));
	}

	@Override
	public View C() {
		return k(2131493011);
	}
	@Override
	protected Animation D() {
		return c.a().b(i.a.d.a_2.n).c();
	}

	@Override
	protected Animation H() {
		return c.a().b(i.a.d.a_2.m).e();
	}
}
