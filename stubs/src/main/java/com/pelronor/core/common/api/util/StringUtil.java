// Stand-in for the TA3 framework class com.pelronor.core.common.api.util.StringUtil: string helpers.
package com.pelronor.core.common.api.util;

public class StringUtil {

    /** Null-safe equality of two strings. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Splits on any of the separator characters; empty parts are dropped (commons-lang3 StringUtils.split). */
    public static String[] split(String str, String separatorChars) {
        return org.apache.commons.lang3.StringUtils.split(str, separatorChars);
    }
}
