/*
 * Abstract clickable span that keeps the default link colour but draws without an underline or
 * shadow. Subclasses supply onClick.
 */
package com.zenvirix.nanyangfreight.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(false);
        textPaint.clearShadowLayer();
    }

}
