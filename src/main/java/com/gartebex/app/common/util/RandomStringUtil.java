/*
 * Builds strings of a given length by picking each character with Math.random from an alphabet.
 * The overloads choose between the 62 letters and digits, those plus 8 symbols, or an alphabet
 * supplied by the caller.
 */
package com.gartebex.app.common.util;

public class RandomStringUtil {
    private static String baseChars;
    private static String specialChars;

    static {
        baseChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
        specialChars = "!@#$%^&*";
    }

    /**
     * 生成随机数字和字母
     */
    public static String getRandomString(int length) {
        return getRandomString(length, false);
    }

    public static String getRandomString(int length, boolean containSpecialChar) {
        // With special characters the alphabet grows to 70 entries, so indices run from 0 to 69.
        String chars = containSpecialChar ? baseChars.concat(specialChars) : baseChars;
        return getRandomString(length, chars);
    }

    public static String getRandomString(int length, String chars) {
        StringBuffer buffer = new StringBuffer();
        int charsLength = chars.length();
        // A length of zero or less skips the loop and returns an empty string.
        for (int i = 0; i < length; i++) {
            //生成0-(str.length-1)之间的随机索引,
            double v = Math.random() * charsLength;
            // With 62 chars, v lies in [0, 62), and truncating it yields indices 0 to 61.
            buffer.append(chars.charAt((int) v));
        }
        return buffer.toString();
    }
}
