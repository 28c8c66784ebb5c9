// Stand-in for the TA3 framework class com.pelronor.core.common.api.util.ValidateUtil:
// emptiness checks on strings, collections, maps, arrays and null.
package com.pelronor.core.common.api.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ValidateUtil {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return obj.toString().trim().length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
