/*
 * Input filter that allows only ASCII letters, digits and underscore by returning an empty
 * replacement for bad input, and null to keep the input as typed.
 */
package com.renvarex.wukong.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlphaNumericInputFilter implements InputFilter {

    public static final AlphaNumericInputFilter INSTANCE = new AlphaNumericInputFilter();
    public static final Pattern NON_WORD_PATTERN = Pattern.compile("[^a-zA-Z0-9_]");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher matcher = NON_WORD_PATTERN.matcher(source);
        // The loop returns on the first match, so one bad character drops the whole insertion,
        // e.g. pasting "ab-c" inserts nothing.
        while (matcher.find()) {
            return "";
        }
        return null;
    }
}
