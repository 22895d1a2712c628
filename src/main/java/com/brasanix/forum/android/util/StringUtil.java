/*
 * Checks user input (email, password, digits, nickname length) with precompiled patterns and pulls
 * file extensions out of paths or URLs. The pattern checks fail on null, while isEmpty treats null
 * as empty and the length helpers count it as 0.
 */
package com.brasanix.forum.android.util;

import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern EMAIL = Pattern
            .compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** printable ASCII only: letters, digits and symbols, no blanks */
    private static final Pattern PWD = Pattern.compile("^[\\x21-\\x7E]+$");

    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmail(String email) {
        // Surrounding blanks are trimmed before matching, unlike in the password and numeric
        // checks.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isPwdMatchRule(String password) {
        return password != null && PWD.matcher(password).matches();
    }

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * Length with each full-width (e.g. Chinese) character counted twice.
     */
    public static int getDisplayLength(String str) {
        if (str == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            // Any char above 0xff counts as 2; "ab中" gives 1+1+2 = 4, and a character outside the
            // BMP, stored as two chars, counts 4.
            len += str.charAt(i) > 0xff ? 2 : 1;
        }
        return len;
    }

    public static boolean checkNickNameMinLen(String nickName, int minLen) {
        // A null name has length 0, so it passes only when minLen is 0 or less.
        return getDisplayLength(nickName) >= minLen;
    }

    public static boolean checkNickNameMaxLen(String nickName, int maxLen) {
        return getDisplayLength(nickName) <= maxLen;
    }

    /**
     * The part after the last '.' of the file name in a path or URL, without any query; "" when
     * there is none.
     */
    public static String getExtensionName(String fileName) {
        if (fileName == null) {
            return "";
        }
        String name = fileName;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        int dot = name.lastIndexOf('.');
        // A trailing dot, as in "file.", or no dot gives ""; "a.tar.gz" gives "gz", and a dot
        // before the last slash is ignored.
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1);
    }

    public static String getMD5Str(String str) {
        return MD5Util.toMD5(str);
    }
}
