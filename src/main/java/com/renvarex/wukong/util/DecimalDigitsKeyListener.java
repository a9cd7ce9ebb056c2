/*
 * Key listener for unsigned decimal input. It caps digits after the point at decimalDigits, turns
 * a leading point into "0.", and allows only a point after a lone 0.
 */
package com.renvarex.wukong.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class DecimalDigitsKeyListener extends DigitsKeyListener {
    public int decimalDigits = 2;

    public DecimalDigitsKeyListener() {
        super(false, true);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        // A replacement returned by DigitsKeyListener's own check becomes the text that is judged.
        if (filtered != null) {
            end = filtered.length();
            source = filtered;
            start = 0;
        }
        int inputLength = end - start;
        if (inputLength == 0) {
            return source;
        }
        if (".".equals(source.toString()) && dstart == 0) {
            return "0.";
        }
        if (!".".equals(source.toString()) && "0".equals(dest.toString())) {
            return "";
        }
        int length = dest.length();
        // If a point lies before the cursor, the digits after it, once edited, must stay within
        // the limit. For example, dest "1.23" plus "4" at the end gives 2 + 1 = 3 > 2, so the
        // input is rejected.
        for (int destIndex = 0; destIndex < dstart; destIndex++) {
            if (dest.charAt(destIndex) == '.') {
                return (length - (destIndex + 1)) - (dend - dstart) + inputLength <= this.decimalDigits ? new SpannableStringBuilder(source, start, end) : "";
            }
        }
        int sourceIndex = start;
        while (true) {
            if (sourceIndex >= end) {
                break;
            } else if (source.charAt(sourceIndex) == '.') {
                // An inserted point counts the source digits after it plus the dest text after
                // dend.
                if ((length - dend) + (end - (sourceIndex + 1)) > this.decimalDigits) {
                    return "";
                }
                break;
            } else {
                sourceIndex++;
            }
        }
        return new SpannableStringBuilder(source, start, end);
    }
}
