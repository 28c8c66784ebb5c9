// Stand-in for the TA3 framework annotation com.pelronor.core.app.ta3.web.annotation.TaVO: a controller
// parameter marked with it is a VO filled from the request parameters (TaVOArgumentResolver).
package com.pelronor.core.app.ta3.web.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface TaVO {
}
