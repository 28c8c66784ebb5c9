/*
 * Checks the login log tables written through the Spring Security filter chain. A login inserts a
 * taonlinelog row holding the session id, the client details parsed from the User-Agent header,
 * the screen size parameter and the client IP. A logout or a destroyed session removes that row
 * and writes a taloginhistorylog row. OFFLINETYPE is null in that row after a logout and
 * offlineTypeTimeOut after a timeout. Both tables are emptied before each test, so queryForMap
 * finds the single row a test creates.
 */
package com.pelronor.modules.security.spring.domain.service.impl;

import com.pelronor.modules.security.spring.app.SecurityTestSupport;
import com.pelronor.modules.security.spring.app.listener.TaSessionListener;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSessionEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 登录写在线表, 登出经log_offline事件移到登录历史表(经Spring Security过滤器链)
 */
class LoginLogRecordTest extends SecurityTestSupport {

    /**
     * queryForMap fails unless exactly one row matches, so rows left by earlier tests would break
     * the single-row reads.
     */
    @BeforeEach
    void noLogs() {
        jdbcTemplate.update("delete from taonlinelog");
        jdbcTemplate.update("delete from taloginhistorylog");
    }

    @Test
    void loginWritesTheOnlineRowAndLogoutMovesItToHistory() throws Exception {
        MvcResult login = mvc.perform(post("/login").param("username", "analyst").param("password", "123456")
                .param("login_clientscreensize", "1366x768").header("X-Requested-With", "XMLHttpRequest")
                .header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64; rv:121.0) Gecko/20100101 Firefox/121.0")).andReturn();
        // The session the login created is reused for the logout, so both table rows carry the
        // same session id.
        MockHttpSession session = (MockHttpSession) login.getRequest().getSession(false);
        Map<String, Object> online = jdbcTemplate.queryForMap("select * from taonlinelog");
        // analyst is expected to have USERID 14 in the test data.
        assertEquals(14L, ((Number) online.get("USERID")).longValue());
        assertEquals(session.getId(), online.get("SESSIONID"));
        // From "X11; Linux x86_64" the system is Linux, and from "Firefox/121.0" the browser is
        // Firefox.
        assertEquals("Linux", online.get("CLIENTSYSTEM"));
        assertEquals("Firefox", online.get("CLIENTBROWSER"));
        assertEquals("1366x768", online.get("CLIENTSCREENSIZE"));
        assertEquals("127.0.0.1", online.get("CLIENTIP"));

        MvcResult logout = mvc.perform(get("/logout").session(session)).andReturn();
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from taonlinelog", Integer.class));
        Map<String, Object> history = jdbcTemplate.queryForMap("select * from taloginhistorylog");
        assertEquals(session.getId(), history.get("SESSIONID"));
        // An explicit logout leaves OFFLINETYPE null; only a timeout fills it in.
        assertNull(history.get("OFFLINETYPE"));
        // 下线事件都是登出的会话的, 登出后没有新建会话
        assertEquals(1, offlineEvents().size());
        assertEquals(session.getId(), offlineEvents().get(0).get("login_sessionid"));
        // After logout the request has no session, so logging out does not start a new one.
        assertNull(logout.getRequest().getSession(false));
    }

    @Test
    void sessionTimeoutMovesTheRowAsTimedOut() throws Exception {
        MockHttpSession session = (MockHttpSession) mvc.perform(post("/login").param("username", "developer").param("password", "123456"))
                .andReturn().getRequest().getSession(false);
        // Destroying the session by hand takes the timeout path, so the history row is marked
        // offlineTypeTimeOut.
        new TaSessionListener().sessionDestroyed(new HttpSessionEvent(session));
        Map<String, Object> history = jdbcTemplate.queryForMap("select * from taloginhistorylog");
        assertEquals(session.getId(), history.get("SESSIONID"));
        assertEquals("offlineTypeTimeOut", history.get("OFFLINETYPE"));
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from taonlinelog", Integer.class));
    }

    @Test
    void userAgentGivesSystemAndBrowser() throws Exception {
        mvc.perform(post("/login").param("username", "developer").param("password", "123456")
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36 Edg/120.0.0.0"));
        // "curl/8.0" matches no known system or browser, so both columns stay null.
        mvc.perform(post("/login").param("username", "developer").param("password", "123456").header("User-Agent", "curl/8.0"));
        // Ordered by logid so that the rows come back in login order: the Edge login first, the
        // curl login second.
        List<Map<String, Object>> rows = jdbcTemplate.queryForList("select clientsystem, clientbrowser from taonlinelog order by logid");
        // "Windows NT 10.0" gives "Windows 10", and the "Edg/" token gives Edge even though Chrome
        // and Safari tokens also appear.
        assertEquals("Windows 10", rows.get(0).get("CLIENTSYSTEM"));
        assertEquals("Edge", rows.get(0).get("CLIENTBROWSER"));
        assertNull(rows.get(1).get("CLIENTSYSTEM"));
        assertNull(rows.get(1).get("CLIENTBROWSER"));
    }
}
