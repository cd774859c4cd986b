package com.zenvirix.nanyangfreight.util.text;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the typed letters upper-case (licence plates); the text itself is left as typed.
 */
public class AllCapsTransformation extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
