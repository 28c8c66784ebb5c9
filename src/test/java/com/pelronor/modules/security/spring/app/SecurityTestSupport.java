/*
 * Adds to SecuredMvcTestSupport the state that the login tests share and must put back. A
 * listener, added once per JVM to the parent context, collects log_offline payloads into a static
 * list that is cleared before each test. After each test, the feature switches in SETTINGS are
 * cleared as system properties, and user 1's fault count, lock flag and password date are reset in
 * TAUSER. login posts as developer through the instance session, and loginError reads the
 * exception Spring Security stored there.
 */
package com.pelronor.modules.security.spring.app;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventResource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.PayloadApplicationEvent;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** MockMvc with the Spring Security filter chain; the developer user back to unlocked after each test; the log_offline events. */
public abstract class SecurityTestSupport extends SecuredMvcTestSupport {
    /**
     * Static because the listener outlives test instances. Copy-on-write so a read in
     * offlineEvents never meets a concurrent add as a ConcurrentModificationException.
     */
    private static final List<TaParamDto> OFFLINE = new CopyOnWriteArrayList<TaParamDto>();
    /**
     * Without this flag, each new test instance would add one more listener and every event would
     * be recorded several times.
     */
    private static boolean listening;
    private static final String[] SETTINGS = {"useCheckCode", "checkCodeType", "passwordValidationErrorNumber", "passwordFirstlogin"};

    @Resource
    protected JdbcTemplate jdbcTemplate;
    protected MockHttpSession session = new MockHttpSession();

    @BeforeEach
    void recordOfflineEvents() {
        // The parent context is cast to ConfigurableApplicationContext to add the listener at run
        // time. Only PayloadApplicationEvents whose TaEventResource has the target log_offline are
        // kept.
        if (!listening) {
            ((ConfigurableApplicationContext) webContext.getParent()).addApplicationListener(event -> {
                if (event instanceof PayloadApplicationEvent && ((PayloadApplicationEvent<?>) event).getPayload() instanceof TaEventResource) {
                    TaEventResource res = (TaEventResource) ((PayloadApplicationEvent<?>) event).getPayload();
                    if ("log_offline".equals(res.getTarget())) {
                        OFFLINE.add((TaParamDto) res.getResource());
                    }
                }
            });
            listening = true;
        }
        // Cleared before each test, so offlineEvents returns only the current test's events.
        OFFLINE.clear();
    }

    @AfterEach
    void resetUser() {
        // Tests switch login features by setting these as system properties; clearing them keeps
        // one test's settings out of the next.
        for (String key : SETTINGS) {
            System.clearProperty(key);
        }
        // USERID 1 is the developer account that login uses. Resetting the count, the lock and the
        // password date undoes lockouts and first-login changes made by a test.
        jdbcTemplate.update("update TAUSER set PASSWORDFAULTNUM = 0, ISLOCK = '0', PWDLASTMODIFYDATE = null where USERID = 1");
    }

    protected List<TaParamDto> offlineEvents() {
        // Returns a copy, so later events do not change a list the caller already holds.
        return OFFLINE.stream().collect(Collectors.toList());
    }

    /** POST /login as developer, with the captcha answer if given. */
    protected ResultActions login(String password, String... checkCode) throws Exception {
        MockHttpServletRequestBuilder request = post("/login").session(session).param("username", "developer").param("password", password);
        // Only the first checkCode is sent; with none, the request carries no checkCode parameter
        // at all.
        return mvc.perform(checkCode.length == 0 ? request : request.param("checkCode", checkCode[0]));
    }

    /** The message of the last failed login. */
    protected String loginError() {
        // Meant for use after a failed login, when the session holds the exception under this key;
        // after a success it finds nothing and the cast result is null.
        return ((Exception) session.getAttribute("SPRING_SECURITY_LAST_EXCEPTION")).getMessage();
    }
}
