/*
 * Builds a BlackFilter bound to the given servlet context and returns it as a plain servlet
 * Filter.
 */
package com.pelronor.modules.security.spring.app.session;

import javax.servlet.Filter;
import javax.servlet.ServletContext;

public class MyLocalHttpSessionConfiguration {

    public Filter springSessionRepositoryFilter(ServletContext servletContext) {
        BlackFilter sessionRepositoryFilter = new BlackFilter();
        sessionRepositoryFilter.setServletContext(servletContext);
        return sessionRepositoryFilter;
    }

}
