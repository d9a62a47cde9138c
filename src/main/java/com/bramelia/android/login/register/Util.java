/*
 * Title-cases each word of a string: the first character, and any character after a delimiter,
 * goes through Character.toTitleCase, and every other non-delimiter character is lowered, so
 * "hELLO wORLD" becomes "Hello World".
 */
package com.bramelia.android.login.register;

public class Util {

    public static String capitalize(final String str) {
        return capitalize(str, null);
    }

    public static String capitalize(final String str, final char[] delimiters) {
        final int delimLen = delimiters == null ? -1 : delimiters.length;
        // Null or empty strings come back unchanged, as they do for a non-null but empty delimiter
        // array; a null array means whitespace delimits words.
        if (str == null || str.length() == 0 || delimLen == 0) {
            return str;
        }
        final int strLen = str.length();
        final StringBuffer buffer = new StringBuffer(strLen);
        boolean capitalizeNext = true;
        for (int i = 0; i < strLen; i++) {
            final char ch = str.charAt(i);

            // Delimiters are copied as they are and mark the next character for title case.
            if (isDelimiter(ch, delimiters)) {
                buffer.append(ch);
                capitalizeNext = true;
            } else if (capitalizeNext) {
                buffer.append(Character.toTitleCase(ch));
                capitalizeNext = false;
            } else {
                buffer.append(Character.toLowerCase(ch));
            }
        }
        return buffer.toString();
    }

    /**
     * <p>Checks if the character is in the given array of delimiters.</p>
     * <p>If the array is null, whitespace is checked</p>
     */
    private static boolean isDelimiter(final char ch, final char[] delimiters) {
        if (delimiters == null) {
            return Character.isWhitespace(ch);
        }
        for (final char delimiter : delimiters) {
            if (ch == delimiter) {
                return true;
            }
        }
        return false;
    }
}
