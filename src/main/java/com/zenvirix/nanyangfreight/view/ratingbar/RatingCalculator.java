/*
 * Converts touches on the rating bar's star views into ratings and normalizes ratings.
 * computeRating maps a touch x to a rating through the star's tag and the step size, snapToStep
 * clamps and rounds a rating to the step grid, and isTap tells a short, nearly still press from a
 * drag. The first two share one lazily built formatter, whose output is parsed back with
 * Float.parseFloat.
 */
package com.zenvirix.nanyangfreight.view.ratingbar;

import android.view.MotionEvent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RatingCalculator {

    /**
     * Built on first use by getFormatter and reused by every later call.
     */
    private static DecimalFormat formatter;

    /**
     * Takes the touch offset inside the star as a fraction of its width, rounds it to the nearest
     * multiple of stepSize, then subtracts the unfilled part from the star's integer tag. Example:
     * tag 3, step 0.5, fraction 0.62 gives round(1.24) = 1, so partialValue 0.5 and rating 3 - 0.5
     * = 2.5.
     */
    static float computeRating(PartialView partialView, float stepSize, float touchX) {
        final DecimalFormat df = getFormatter();
        float partialLength = Float.parseFloat(
                df.format((touchX - partialView.getLeft()) / partialView.getWidth()));
        float partialValue = stepSize * (Math.round(partialLength / stepSize));
        float rating = Float.parseFloat(df.format((int) partialView.getTag() - (1 - partialValue)));
        return rating;
    }

    static DecimalFormat getFormatter() {
        if (formatter == null) {
            // An English locale with '.' as separator keeps the "#.##" output readable by
            // Float.parseFloat on any device locale; at most two decimals are kept.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            symbols.setDecimalSeparator('.');
            formatter = new DecimalFormat("#.##", symbols);
        }
        return formatter;
    }

    /**
     * A tap is at most 200 in event time and moves no more than 5 pixels on either axis between
     * down and up.
     */
    static boolean isTap(float downX, float downY, MotionEvent eventUp) {
        float timeElapsed = eventUp.getEventTime() - eventUp.getDownTime();
        if (timeElapsed > 200) {
            return false;
        }
        float moveDiffX = Math.abs(downX - eventUp.getX());
        float moveDiffY = Math.abs(downY - eventUp.getY());
        return moveDiffX <= 5 && moveDiffY <= 5;
    }

    /**
     * Clamps to the range 0 to stars, then rounds to the nearest step multiple unless already on
     * one. Example: 3.3 with step 0.5 gives round(6.6) = 7, so 3.5.
     */
    static float snapToStep(float rating, int stars, float stepSize) {
        rating = rating < 0 ? 0 : rating;
        rating = rating > stars ? stars : rating;
        boolean isEven = rating % stepSize == 0;
        return isEven ? rating : stepSize * Math.round(rating / stepSize);
    }
}
