package com.pelronor.modules.security.spring.app.interceptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventResource;
import com.pelronor.modules.authority.api.vo.MenuVo;
import com.pelronor.test.WebAppTestSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.PayloadApplicationEvent;
import org.springframework.mock.web.MockHttpSession;

class ControllerInterceptorsTest extends WebAppTestSupport {

    private List<TaEventResource> accessLogs() {
        List<TaEventResource> events = new CopyOnWriteArrayList<TaEventResource>();
        ((ConfigurableApplicationContext) webContext.getParent()).addApplicationListener(event -> {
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
        List<TaEventResource> events = accessLogs();
        MockHttpSession session = new MockHttpSession();
        mvc.perform(get("/cache/cacheMgAction!queryCacheList.do").param("cacheName", "appCodeCache").param("___businessId", "201").session(session));
        assertEquals(Long.valueOf(201), ((MenuVo) session.getAttribute("ta3.currentmenu")).getMenuid());
        assertEquals("201", session.getAttribute("sessionMemuid"));
        assertEquals(1, events.size());
        assertEquals("201", ((TaParamDto) events.get(0).getResource()).get("menuId"));

        mvc.perform(get("/cache/cacheMgAction.do").param("___businessId", "201").session(session));
        assertEquals(1, events.size());

        mvc.perform(get("/cache/cacheMgAction.do").param("___businessId", "login/login").session(session));
        assertNull(((MenuVo) session.getAttribute("ta3.currentmenu")).getMenuid());
        assertEquals(2, events.size());
    }
}
