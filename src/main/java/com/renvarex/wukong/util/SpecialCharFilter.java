/*
 * Input filter that strips every character other than ASCII letters, digits, CJK U+4E00–U+9FA5 and
 * underscore from an insertion, keeping the allowed characters in order.
 */
package com.renvarex.wukong.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class SpecialCharFilter implements android.text.InputFilter {
    public static final SpecialCharFilter INSTANCE = new SpecialCharFilter();
    public static final Pattern SPECIAL_CHAR_PATTERN = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

    @Override // android.text.InputFilter
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher m = SPECIAL_CHAR_PATTERN.matcher(source);
        // Returning null leaves input with no disallowed character unchanged. Otherwise blank
        // input gives "", and any other input is rebuilt character by character, so "a b!" becomes
        // "ab".
        if (m.find()) {
            if (source == null || StringsKt.isBlank(source)) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            int length = source.length();
            for (int index = 0; index < length; index++) {
                char element = source.charAt(index);
                Matcher m2 = SPECIAL_CHAR_PATTERN.matcher(String.valueOf(element));
                if (!m2.find()) {
                    sb.append(element);
                }
            }
            return sb;
        }
        return null;
    }
}
