/*
 * Runs the web application with sessions held in Redis, with the web.xml filters added to MockMvc
 * so that login state goes through Spring Session. The tests check that a login is written to
 * Redis and can be read back with the cookie alone. They check that logout removes the session and
 * publishes log_offline, that deleting the Redis hash ends the login, and that an expired session
 * yields an offlineTypeTimeOut event. One listener, registered once, collects log_offline payloads
 * into the static OFFLINE list, which is emptied before each test. offlineOf polls that list
 * because the timeout event comes from Redis expiry, not from a request.
 */
package com.pelronor.modules.security.spring.app.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventResource;
import com.pelronor.modules.security.api.vo.UserAccountInfo;
import com.pelronor.test.RedisWebAppTestSupport;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;
import javax.servlet.Filter;
import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.PayloadApplicationEvent;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import redis.clients.jedis.Jedis;

/** With profile redisSession the web.xml filters springSessionRepositoryFilter and springSecurityFilterChain keep the login in Redis. */
class MyRedisHttpSessionConfigurationTest extends RedisWebAppTestSupport {
    /**
     * Static because JUnit makes a new test instance per test, while the listener that fills the
     * list lives in the shared context for as long as that context does.
     */
    private static final List<TaParamDto> OFFLINE = new CopyOnWriteArrayList<TaParamDto>();
    /**
     * Guards the listener so it is added once; without it, each test would add another listener
     * and every event would be recorded several times.
     */
    private static boolean listening;

    @Resource
    private SessionRepository<Session> sessionRepository;
    private Jedis redis;

    @BeforeEach
    void webXmlFilters() {
        // Replaces the filterless mvc built by the base class, whose @BeforeEach runs first.
        // Without these two filters the login would not be stored in Redis.
        mvc = MockMvcBuilders.webAppContextSetup(webContext).addFilters(
                webContext.getBean("springSessionRepositoryFilter", Filter.class),
                webContext.getBean("springSecurityFilterChain", Filter.class)).build();
        // A new Jedis connection is opened for each test and closed again in close().
        redis = new Jedis(SysConfig.getSysConfig("redisHostName"), Integer.parseInt(SysConfig.getSysConfig("redisPort")));
        if (!listening) {
            ((ConfigurableApplicationContext) webContext.getParent()).addApplicationListener(event -> {
                Object payload = event instanceof PayloadApplicationEvent ? ((PayloadApplicationEvent<?>) event).getPayload() : null;
                if (payload instanceof TaEventResource && "log_offline".equals(((TaEventResource) payload).getTarget())) {
                    OFFLINE.add((TaParamDto) ((TaEventResource) payload).getResource());
                }
            });
            listening = true;
        }
        // Emptied after the listener exists, so only events of the current test are looked at.
        OFFLINE.clear();
    }

    @AfterEach
    void close() {
        redis.close();
    }

    /** Logs developer in; the session cookie. */
    private Cookie login() throws Exception {
        String setCookie = mvc.perform(post("/login").param("username", "developer").param("password", "123456"))
                .andExpect(status().isOk()).andReturn().getResponse().getHeader("Set-Cookie");
        // For a header such as "SESSION=xyz==; Path=/", the text before the first ';' is
        // "SESSION=xyz==". Splitting at the first '=' only gives the name SESSION and the value
        // xyz==, so any '=' padding stays in the value. The header must contain a ';'.
        String[] pair = setCookie.substring(0, setCookie.indexOf(';')).split("=", 2);
        return new Cookie(pair[0], pair[1]);
    }

    private static String sessionId(Cookie cookie) {
        // The cookie value is the Base64 form of the session id; the decoded id is the suffix of
        // the Redis keys.
        return new String(Base64.getDecoder().decode(cookie.getValue()), StandardCharsets.UTF_8);
    }

    /**
     * Checks OFFLINE up to 50 times, 200 ms apart (about 10 s), for an event with this session id
     * and, unless offlineType is null, with that offline type. It gives false if none turns up.
     */
    private boolean offlineOf(String id, String offlineType) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (TaParamDto dto : OFFLINE) {
                if (id.equals(dto.get("login_sessionid")) && (offlineType == null || offlineType.equals(dto.get("offlineType")))) {
                    return true;
                }
            }
            Thread.sleep(200);
        }
        return false;
    }

    @Test
    void loginLivesInRedisUntilLogout() throws Exception {
        Cookie cookie = login();
        // The session is a Redis hash, and each session attribute is a field prefixed with
        // sessionAttr:.
        String key = "spring:session:sessions:" + sessionId(cookie);
        assertTrue(redis.hexists(key, "sessionAttr:SPRING_SECURITY_CONTEXT"));
        assertEquals("developer", ((UserAccountInfo) sessionRepository.findById(sessionId(cookie))
                .getAttribute("ta3.userinfo")).getUser().getLoginid());
        // the cookie alone is enough: the login is read back from Redis
        mvc.perform(get("/cache/cacheMgAction.do").cookie(cookie)).andExpect(status().isOk());

        mvc.perform(get("/logout").cookie(cookie)).andExpect(redirectedUrl("login.jsp"));
        // Spring Session keeps the data of a deleted session 5 minutes for its listeners, without the expires key
        assertFalse(redis.exists("spring:session:sessions:expires:" + sessionId(cookie)));
        // After logout the repository no longer finds the session.
        assertNull(sessionRepository.findById(sessionId(cookie)));
        // A null type accepts an offline event of any type for this session.
        assertTrue(offlineOf(sessionId(cookie), null));
        mvc.perform(get("/cache/cacheMgAction.do").cookie(cookie)).andExpect(redirectedUrl("http://localhost/sessionTimeOutHandle.do"));
    }

    @Test
    void sessionGoneFromRedisEndsTheLogin() throws Exception {
        Cookie cookie = login();
        // Deleting the hash stands for a session lost from Redis; the next request with the cookie
        // then finds no login.
        redis.del("spring:session:sessions:" + sessionId(cookie));
        mvc.perform(get("/cache/cacheMgAction.do").cookie(cookie)).andExpect(redirectedUrl("http://localhost/sessionTimeOutHandle.do"));
    }

    @Test
    void timedOutSessionEndsWithTimeoutOfflineEvent() throws Exception {
        Cookie cookie = login();
        String id = sessionId(cookie);
        // A new session's max inactive interval is the sessionTimeout of sysconfig, in seconds.
        assertEquals(Duration.ofSeconds(Long.parseLong(SysConfig.getSysConfig("sessionTimeout"))),
                sessionRepository.findById(id).getMaxInactiveInterval());
        Session session = sessionRepository.findById(id);
        // Cutting the interval to 1 s and saving it lets Redis expire the session soon; offlineOf
        // then waits up to about 10 s for the timeout event.
        session.setMaxInactiveInterval(Duration.ofSeconds(1));
        sessionRepository.save(session);

        assertTrue(offlineOf(id, "offlineTypeTimeOut"));
        assertFalse(redis.exists("spring:session:sessions:expires:" + id));
        mvc.perform(get("/cache/cacheMgAction.do").cookie(cookie)).andExpect(redirectedUrl("http://localhost/sessionTimeOutHandle.do"));
    }
}
