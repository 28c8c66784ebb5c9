/*
 * Checks what the controller interceptors do with the request parameters ___businessId and
 * __positionId, and with page field authorization. accessLogs attaches a listener to the root
 * context that gathers the access_log events published while a test runs. Each test logs in with
 * loginAs and sends every request with that same MockHttpSession. It then asserts on the session
 * attributes, on the gathered events or on the JSON result.
 */
package com.pelronor.modules.security.spring.app.interceptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventResource;
import com.pelronor.modules.authority.api.vo.MenuVo;
import com.pelronor.modules.security.api.vo.UserAccountInfo;
import com.pelronor.modules.security.spring.app.SecuredMvcTestSupport;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.PayloadApplicationEvent;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

class ControllerInterceptorsTest extends SecuredMvcTestSupport {

    /**
     * Each call adds a new listener to the root context, and nothing here removes it. The returned
     * list therefore sees only events published after the call, so a test must take its list
     * before the requests it wants to count.
     */
    private List<TaEventResource> accessLogs() {
        // A copy-on-write list lets the test read sizes and elements while the listener adds to
        // it, with no extra locking.
        List<TaEventResource> events = new CopyOnWriteArrayList<TaEventResource>();
        ((ConfigurableApplicationContext) webContext.getParent()).addApplicationListener(event -> {
            // Only payload events whose payload is a TaEventResource with target access_log are
            // kept, so events with other targets, such as log_offline, are not counted.
            if (event instanceof PayloadApplicationEvent && ((PayloadApplicationEvent<?>) event).getPayload() instanceof TaEventResource
                    && "access_log".equals(((TaEventResource) ((PayloadApplicationEvent<?>) event).getPayload()).getTarget())) {
                events.add((TaEventResource) ((PayloadApplicationEvent<?>) event).getPayload());
            }
        });
        return events;
    }

    // ___businessId切换会话的当前菜单并发布access_log; 同一菜单再次访问不再发布; 非数字的菜单号得到空菜单
    @Test
    void businessIdSwitchesTheCurrentMenu() throws Exception {
        // Taken before logging in, so that every access_log event from the three requests below is
        // counted.
        List<TaEventResource> events = accessLogs();
        MockHttpSession session = loginAs("developer");
        mvc.perform(get("/cache/cacheMgAction!queryCacheList.do").param("cacheName", "appCodeCache").param("___businessId", "201").session(session));
        // Menu 201 is stored twice: as a MenuVo with the Long id 201 under ta3.currentmenu, and as
        // the raw string "201" under sessionMemuid.
        assertEquals(Long.valueOf(201), ((MenuVo) session.getAttribute("ta3.currentmenu")).getMenuid());
        assertEquals("201", session.getAttribute("sessionMemuid"));
        assertEquals(1, events.size());
        assertEquals("201", ((TaParamDto) events.get(0).getResource()).get("menuId"));

        // The current menu is already 201, so asking for it again publishes nothing and the count
        // stays at 1.
        mvc.perform(get("/cache/cacheMgAction.do").param("___businessId", "201").session(session));
        assertEquals(1, events.size());

        // "login/login" is not a number, so the current menu becomes a MenuVo with a null id. That
        // differs from 201, so a second event is published and the count becomes 2.
        mvc.perform(get("/cache/cacheMgAction.do").param("___businessId", "login/login").session(session));
        assertNull(((MenuVo) session.getAttribute("ta3.currentmenu")).getMenuid());
        assertEquals(2, events.size());
    }

    // __positionId切换会话账户的当前岗位; 不是本人的岗位(开发者岗位1)不切换
    @Test
    void positionIdSwitchesTheNowPosition() throws Exception {
        MockHttpSession session = loginAs("zhangsan");
        UserAccountInfo account = (UserAccountInfo) session.getAttribute("ta3.userinfo");
        // zhangsan starts on position 2. Position 3 is one of his own, so it is accepted, while
        // position 1 belongs to the developer and is refused, leaving 3 in place.
        assertEquals(Long.valueOf(2), account.getNowPosition().getPositionid());
        mvc.perform(get("/cache/cacheMgAction.do").param("__positionId", "3").session(session));
        assertEquals(Long.valueOf(3), account.getNowPosition().getPositionid());
        mvc.perform(get("/cache/cacheMgAction.do").param("__positionId", "1").session(session));
        assertEquals(Long.valueOf(3), account.getNowPosition().getPositionid());
    }

    private ResultActions queryCacheList(MockHttpSession session, String menuId) throws Exception {
        return mvc.perform(get("/cache/cacheMgAction!queryCacheList.do").param("cacheName", "appCodeCache").param("___businessId", menuId).session(session));
    }

    // 菜单201字段受控, 字段cacheGrid对zhangsan的岗位隐藏: 在该菜单下结果中没有cacheGrid; 开发者看得到
    @Test
    void hiddenFieldLeavesTheResult() throws Exception {
        MockHttpSession session = loginAs("zhangsan");
        // The authorization map is keyed by menu id followed by field id; here that is 201 plus
        // cacheGrid.
        assertEquals("2", ((Map<?, ?>) session.getAttribute("__PAGE_FIELD_AUTHORIZATION__")).get("201cacheGrid"));
        // With the same query, zhangsan's JSON has no cacheGrid grid, while the developer's result
        // still has it, together with its total.
        queryCacheList(session, "201").andExpect(jsonPath("$.gridsPageData.cacheGrid").doesNotExist());
        queryCacheList(loginAs("developer"), "201").andExpect(jsonPath("$.gridsPageData.cacheGrid.total").exists());
    }
}
