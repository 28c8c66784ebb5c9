// Stand-in for the TA3 framework's view resolution: the view name "AJAX" writes the request's
// result bean as JSON; any other name is a JSP page under /WEB-INF/views of the web app.
package com.pelronor.core.app.ta3.web.view;

import java.util.Locale;

import org.springframework.web.servlet.View;
import org.springframework.web.servlet.view.InternalResourceViewResolver;

public class TaViewResolver extends InternalResourceViewResolver {
    public static final String AJAX = "AJAX";

    public TaViewResolver() {
        setPrefix("/WEB-INF/views/");
        setSuffix(".jsp");
    }

    @Override
    public View resolveViewName(String viewName, Locale locale) throws Exception {
        if (AJAX.equals(viewName)) {
            return new JsonResultView();
        }
        return super.resolveViewName(viewName.startsWith("/") ? viewName.substring(1) : viewName, locale);
    }
}
