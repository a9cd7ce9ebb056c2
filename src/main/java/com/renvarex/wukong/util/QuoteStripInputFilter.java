/*
 * Input filter that strips single and double quotes, newlines, carriage returns, other whitespace
 * and asterisks from inserted text. When any such character is present it returns the stripped
 * copy, and otherwise it returns null to keep the input.
 */
package com.renvarex.wukong.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QuoteStripInputFilter implements InputFilter {

    public static final QuoteStripInputFilter INSTANCE = new QuoteStripInputFilter();
    public static final Pattern QUOTE_PATTERN = Pattern.compile("['\"\\n\\s*\\r]");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher matcher = QUOTE_PATTERN.matcher(source);
        while (matcher.find()) {
            StringBuilder temp = new StringBuilder();
            if (source != null) {
                // Each character is tested on its own against the pattern, e.g. pasting it's ok
                // gives itsok.
                for (char c : source.toString().toCharArray()) {
                    matcher = QUOTE_PATTERN.matcher(String.valueOf(c));
                    if (!matcher.find()) {
                        temp.append(c);
                    }
                }
            }
            return temp;
        }
        return null;
    }
}
