/*
 * Checks whether a whole non-empty input matches a regular expression. Null or empty input always
 * gives false.
 */
package com.zenvirix.nanyangfreight.util;

import java.util.regex.Pattern;

public class RegexUtils {
    /**
     * 使用固定的正则表达式校验
     */
    public static boolean matchesDefaultRegex(CharSequence input) {
        return matchesRegex("", input);
    }

    /**
     * 判断输入是否匹配正则表达式
     */
    public static boolean matchesRegex(String expression, CharSequence input) {
        // Pattern.matches compiles the expression on every call and requires the entire input to
        // match, not just a part of it.
        return input != null && input.length() > 0 && Pattern.matches(expression, input);
    }
}
