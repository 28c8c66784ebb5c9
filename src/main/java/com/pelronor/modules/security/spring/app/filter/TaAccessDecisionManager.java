/*
 * Decides for each request whether the principal may reach the URL: returning allows it and
 * throwing AccessDeniedException denies it. The voters and config attributes passed in are never
 * consulted. The checks run in order. Developer accounts come first, then URLs open to any
 * logged-in user, then the service's no-security URLs, then the permission URL set kept in the
 * session. The URL is trimmed step by step between checks, so the login-only check sees a leading
 * slash and the later checks do not.
 */
package com.pelronor.modules.security.spring.app.filter;

import com.pelronor.modules.security.api.service.IAccountPerviewService;
import com.pelronor.modules.security.api.util.SecurityUtil;
import com.pelronor.modules.security.api.vo.TaUserDetails;
import com.pelronor.modules.security.spring.app.matcher.UrlPathMatcher;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.vote.AffirmativeBased;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.web.FilterInvocation;

public class TaAccessDecisionManager extends AffirmativeBased {

    Logger logger = LoggerFactory.getLogger(TaAccessDecisionManager.class);

    //登录后即可访问的URL
    private List<String> accessLoginCanUrls;

    /**
     * Must be injected, since decide queries it for every request that the earlier checks do not
     * allow.
     */
    private IAccountPerviewService accountPerviewService;

    public TaAccessDecisionManager(List<AccessDecisionVoter<?>> decisionVoters) {
        super(decisionVoters);
    }

    public List<String> getAccessLoginCanUrls() {
        return accessLoginCanUrls;
    }

    public void setAccessLoginCanUrls(List<String> accessLoginCanUrls) {
        this.accessLoginCanUrls = accessLoginCanUrls;
    }

    public IAccountPerviewService getAccountPerviewService() {
        return accountPerviewService;
    }

    public void setAccountPerviewService(
            IAccountPerviewService accountPerviewService) {
        this.accountPerviewService = accountPerviewService;
    }

    /**
     * 验证当前用户对访问资源是否有权限。
     * 若不能访问该资源就抛出AccessDeniedException异常。
     * object是FilterInvocation类，其为HttpServletRequest, HttpServletResponse,
     * FilterChain的封装
     */
    @Override
    public void decide(Authentication authentication, Object object, Collection<ConfigAttribute> configAttributes)
            throws AccessDeniedException, InsufficientAuthenticationException {

        Object principal = authentication.getPrincipal();

        //开发者帐号放开操作
        if (principal instanceof User) {
            TaUserDetails user = (TaUserDetails) principal;
            // Developer accounts, identified by their user id, skip every other check.
            if (SecurityUtil.isDeveloperByUserId(user.getUser().getUserid())) {
                return;
            }
        }

        String requestUrl = ((FilterInvocation) object).getRequestUrl();


        // Strips an encoded session id, for example "/a/b.do;jsessionid=X" becomes "/a/b.do".
        // Because the test is index > 0, an id at position 0 is left in place.
        if (requestUrl.indexOf(";jsessionid") > 0)
            requestUrl = requestUrl.substring(0, requestUrl.indexOf(";jsessionid"));

        // Drops the query string, for example "/a/b.do?x=1" becomes "/a/b.do".
        if (requestUrl.indexOf("?") > -1)
            requestUrl = requestUrl.substring(0, requestUrl.indexOf("?"));

        //登录用户即可访问的资源由此判断
        if (!"anonymousUser".equals(principal)) {
            // The anonymous principal is the string "anonymousUser", so only real logins reach
            // this list. A null list means no URL is open merely by logging in.
            if (accessLoginCanUrls != null) {
                // An exact match is tried first. Otherwise each configured entry is tried as a
                // path pattern against the request URL.
                if (accessLoginCanUrls.contains(requestUrl)) {
                    return;
                } else {
                    for (String url : accessLoginCanUrls) {
                        //按路径模式匹配URL
                        if (UrlPathMatcher.pathMatchesUrl(url, requestUrl)) {
                            return;
                        }
                    }
                }
            }
        }


        // The no-security and permission lists are matched without the leading slash.
        if (requestUrl.startsWith("/")) {
            requestUrl = requestUrl.substring(1);
        }

        String url = "";
        // Maps "name!method" action URLs to "name.do", so a permission for the base action covers
        // all of its methods. For example, "sys/user!query.do" becomes "sys/user.do". Without a
        // "!", url stays empty.
        if (requestUrl.indexOf("!") > -1) {
            url = requestUrl.substring(0, requestUrl.indexOf("!")) + ".do";
        }

        // The service must return a non-null list. A match on either the raw path or the mapped
        // ".do" form allows the request.
        List<String> noSecurityUrls = accountPerviewService.getNoSecurityUrls();
        if (noSecurityUrls.contains(requestUrl) || noSecurityUrls.contains(url)) {
            return;
        }


        // Passing false avoids creating a session just to check access.
        HttpSession session = ((FilterInvocation) object).getRequest().getSession(false);

        if (null != session) {

            Set<String> currentUserPermissionUrls = SecurityUtil.getCurrentUserPermissionUrls(session);
            // A null set means no permissions are loaded in the session. The request then falls
            // through to the final check, where anonymous requests return and are allowed.
            if (null != currentUserPermissionUrls) {
                // Access is granted if the set holds either form of the URL.
                if (!currentUserPermissionUrls.contains(url)
                        && !currentUserPermissionUrls.contains(requestUrl)) {
                    logger.info("没有" + requestUrl + "的使用权限");
                    throw new AccessDeniedException(" 对不起，您没有访问该资源的权限！ ");
                } else {
                    return;
                }
            }
        }

        //已登录但会话中没有权限URL时无法判断, 拒绝访问(未登录时到此的只有<http>已放开的URL)
        if (!"anonymousUser".equals(principal)) {
            logger.info("没有" + requestUrl + "的使用权限");
            throw new AccessDeniedException(" 对不起，您没有访问该资源的权限！ ");
        }
    }

    /**
     * 支持所有配置属性，始终返回true。
     */
    @Override
    public boolean supports(ConfigAttribute attribute) {
        return true;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        // Accepts every secured-object type, even though decide casts object to FilterInvocation.
        return true;
    }

}
