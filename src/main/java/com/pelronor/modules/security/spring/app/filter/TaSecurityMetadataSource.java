/*
 * Gives every web request the same single attribute, ROLE_NO_USER. A security interceptor
 * therefore always has attributes and always calls the access decision manager, which makes the
 * real URL decision. getAttributes trims the URL the same way the decision manager does. The
 * collection it returns does not depend on that URL.
 */
package com.pelronor.modules.security.spring.app.filter;

import com.pelronor.modules.security.api.service.IAccountPerviewService;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;

public class TaSecurityMetadataSource implements FilterInvocationSecurityMetadataSource {

    private IAccountPerviewService accountPerviewService;

	public IAccountPerviewService getAccountPerviewService() {
		return accountPerviewService;
	}

	
	public void setAccountPerviewService(
			IAccountPerviewService accountPerviewService) {
		this.accountPerviewService = accountPerviewService;
	}

	@Override
    public Collection<ConfigAttribute> getAllConfigAttributes() {
        // Null tells the security interceptor there are no attributes to validate at startup.
        return null;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return true;
    }

    @Override
    public Collection<ConfigAttribute> getAttributes(Object object) throws IllegalArgumentException {
		/*
		 * 输入的object对象里面包含了该请求的信息，
		 * 此处取出请求的URL并去掉会话标识和参数。
		 */
		String requestUrl = ((FilterInvocation) object).getRequestUrl();
		int jSessionIndex = requestUrl.indexOf(";jsessionid");
		if (jSessionIndex > 0) {
			requestUrl = requestUrl.substring(0, jSessionIndex);
		}

		if (requestUrl.indexOf("?") > -1)
			requestUrl = requestUrl.substring(0, requestUrl.indexOf("?"));

		if (requestUrl.startsWith("/")) {
			requestUrl = requestUrl.substring(1);
		}

		// For example, "sys/user!query.do" becomes "sys/user.do".
		if (requestUrl.indexOf("!") > -1)
			requestUrl = requestUrl.substring(0, requestUrl.indexOf("!")) + ".do";

		Collection<ConfigAttribute> returnCollection = new ArrayList<ConfigAttribute>();
		
		
		// The collection is always empty here, so ROLE_NO_USER is always added. An empty result
		// would let the interceptor treat the request as public and skip the decision manager.
		if (returnCollection.size() == 0) {
			returnCollection.add(new SecurityConfig("ROLE_NO_USER"));
		}

		return returnCollection;
	}

}
