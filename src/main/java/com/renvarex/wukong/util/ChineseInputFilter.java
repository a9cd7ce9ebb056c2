/*
 * Input filter that rejects a whole insertion if any character falls outside U+4E00–U+9FA5 or
 * underscore. Returning null keeps the input, so deletions, which have an empty source, pass.
 */
package com.renvarex.wukong.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>文件描述：只允许中文输入<p>
 */
public final class ChineseInputFilter implements InputFilter {

    public static final ChineseInputFilter INSTANCE = new ChineseInputFilter();
    public static final Pattern NON_CHINESE_PATTERN = Pattern.compile("[^\\u4E00-\\u9FA5_]");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
        Matcher m = NON_CHINESE_PATTERN.matcher(source);
        return m.find() ? "" : null;
    }
}
