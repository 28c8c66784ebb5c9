// Stand-in for the TA3 framework class com.pelronor.core.app.api.util.WebUtil: request helpers.
package com.pelronor.core.app.api.util;

import javax.servlet.http.HttpServletRequest;

public class WebUtil {

    /** An AJAX request carries the header X-Requested-With: XMLHttpRequest. */
    public static boolean isAjaxRequest(HttpServletRequest request) {
        return "XMLHttpRequest".equalsIgnoreCase(request.getHeader("X-Requested-With"));
    }
}
