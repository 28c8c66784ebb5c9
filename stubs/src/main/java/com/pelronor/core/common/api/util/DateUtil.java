// Stand-in for the TA3 framework class com.pelronor.core.common.api.util.DateUtil:
// formats dates with a SimpleDateFormat pattern.
package com.pelronor.core.common.api.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String datetimeToString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }
}
