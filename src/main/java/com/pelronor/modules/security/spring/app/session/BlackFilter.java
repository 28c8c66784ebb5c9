/*
 * A filter that hands every request and response, unchanged, to the next element of the chain;
 * init and destroy do nothing.
 */
package com.pelronor.modules.security.spring.app.session;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 本地会话时的springSessionRepositoryFilter: 会话留在容器中, 请求原样放行
 */
public class BlackFilter implements Filter {
    private ServletContext servletContext;

    public void setServletContext(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        // If this call were removed, the request would stop here and no later filter or servlet
        // would run.
        chain.doFilter(request, response);
    }

    public void destroy() {
    }
}
