/*
 * Trims the text, then requires one @, a domain, and a last label of two or more letters; null
 * gives false.
 */
package cn.com.calnovan.alliance.utils;

import java.util.regex.Pattern;

public class MatchString {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}
