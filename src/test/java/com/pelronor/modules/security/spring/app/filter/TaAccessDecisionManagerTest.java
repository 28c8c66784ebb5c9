/*
 * Logs in as seeded users through SecuredMvcTestSupport and checks which URLs the access decision
 * lets through. The non-developer user reaches its granted menu and that menu's "!" methods, but
 * gets 403 forwarded to accessDenied.jsp on other menus. Login-only and uncontrolled URLs stay
 * reachable, including after ta3.userinfo is removed from the session. The developer reaches every
 * URL tried.
 */
package com.pelronor.modules.security.spring.app.filter;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.pelronor.modules.security.spring.app.SecuredMvcTestSupport;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class TaAccessDecisionManagerTest extends SecuredMvcTestSupport {

    // zhangsan的岗位3被授权缓存管理(cache/cacheMgAction.do), 其"!"方法同属该菜单; 其他菜单拒绝
    @Test
    void nonDeveloperOpensOnlyGrantedUrls() throws Exception {
        // loginAs does not check its response; the session alone carries the login into the
        // following requests.
        MockHttpSession session = loginAs("zhangsan");
        mvc.perform(get("/cache/cacheMgAction.do").session(session)).andExpect(status().isOk());
        // !queryCacheList is checked as part of the cacheMgAction.do menu, so it needs no grant of
        // its own.
        mvc.perform(get("/cache/cacheMgAction!queryCacheList.do").param("cacheName", "appCodeCache").session(session))
                .andExpect(status().isOk());
        mvc.perform(get("/theme/themeController.do").session(session))
                .andExpect(status().isForbidden())
                .andExpect(forwardedUrl("/WEB-INF/views/error/accessDenied.jsp"))
                .andExpect(request().attribute("SPRING_SECURITY_403_EXCEPTION",
                        Matchers.hasProperty("message", Matchers.containsString("没有访问该资源的权限"))));
        // 登录即可访问的URL(路径模式)和不受控的URL通过(MockMvc中没有JSP和静态文件: 404而不是403)
        mvc.perform(get("/index.jsp").session(session)).andExpect(status().isNotFound());
        mvc.perform(get("/css/main.css").session(session)).andExpect(status().isNotFound());
        // A 302 from the timeout handler shows that the request got past the access check.
        mvc.perform(get("/sessionTimeOutHandle.do").session(session)).andExpect(status().isFound());
        // 会话中没有权限URL(ta3.userinfo)时无法判断: 拒绝, 登录即可访问的URL照样通过
        session.removeAttribute("ta3.userinfo");
        // The same theme page is refused again, now because the session has no permission data to
        // check against.
        mvc.perform(get("/theme/themeController.do").session(session)).andExpect(status().isForbidden());
        mvc.perform(get("/index.jsp").session(session)).andExpect(status().isNotFound());
    }

    // 开发者不受URL权限限制(主题管理页面未授权给任何岗位)
    @Test
    void developerOpensAnything() throws Exception {
        MockHttpSession session = loginAs("developer");
        // Both the ungranted theme page and the cache page answer 200 for developer.
        mvc.perform(get("/theme/themeController.do").session(session)).andExpect(status().isOk());
        mvc.perform(get("/cache/cacheMgAction.do").session(session)).andExpect(status().isOk());
    }
}
