/*
 * Checks that both ways a login can end publish an offline record, read back through
 * offlineEvents(). The logout test sends /logout with the logged-in session and expects the
 * session to be invalidated. It then expects an event carrying user id 1 and the old session id,
 * and expects a new empty session to be sent to the timeout handler. The timeout test calls
 * TaSessionListener.sessionDestroyed directly and expects offlineType offlineTypeTimeOut.
 */
package com.pelronor.modules.security.spring.app.handle;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.security.spring.app.SecurityTestSupport;
import com.pelronor.modules.security.spring.app.listener.TaSessionListener;

import java.util.List;

import javax.servlet.http.HttpSessionEvent;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class Ta3LogoutHandlerTest extends SecurityTestSupport {

    @Test
    void logoutPublishesLogOfflineAndEndsTheSession() throws Exception {
        login("123456").andExpect(status().isOk());
        // The id is read before logout so the offline event can be matched against the session
        // that ended.
        String sessionId = session.getId();

        mvc.perform(get("/logout").session(session)).andExpect(redirectedUrl("login.jsp"));

        assertTrue(session.isInvalid());
        List<TaParamDto> events = offlineEvents();
        assertEquals(Long.valueOf(1), events.get(0).get("login_userid"));
        assertEquals(sessionId, events.get(0).get("login_sessionid"));
        // A fresh session has no login, so a protected URL is redirected to the session-timeout
        // handler instead of being served.
        mvc.perform(get("/cache/cacheMgAction.do").session(new MockHttpSession()))
                .andExpect(redirectedUrl("http://localhost/sessionTimeOutHandle.do"));
    }

    @Test
    void sessionTimeoutPublishesLogOffline() {
        MockHttpSession timedOut = new MockHttpSession();
        // Nothing expires a MockHttpSession, so the listener is called by hand, as a servlet
        // container would call it when a session is destroyed.
        new TaSessionListener().sessionDestroyed(new HttpSessionEvent(timedOut));

        TaParamDto dto = offlineEvents().get(0);
        assertEquals("offlineTypeTimeOut", dto.get("offlineType"));
        assertEquals(timedOut.getId(), dto.get("login_sessionid"));
    }
}
