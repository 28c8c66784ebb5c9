/* Stand-in for the TA3 framework class com.pelronor.core.app.api.web.interceptor.ControllerInterceptor:
   an interceptor around each controller call (preHandle, postHandle before the view, afterCompletion),
   registered as a Spring MVC interceptor. */
package com.pelronor.core.app.api.web.interceptor;

import org.springframework.web.servlet.HandlerInterceptor;

public interface ControllerInterceptor extends HandlerInterceptor {
}
