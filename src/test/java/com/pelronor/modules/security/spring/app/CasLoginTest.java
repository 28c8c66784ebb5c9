/*
 * For each test, builds a child Spring context from module-security-cas.xml with the cas profile,
 * under the web context's parent, and swaps its ticket validator for a lambda. That context's
 * springSecurityFilterChain is put in front of a MockMvc built on the web context.
 * ServiceLocator's static applicationContext points at the CAS context during the test and is put
 * back afterwards, so static bean lookups see the CAS beans. The tests follow the redirect to the
 * CAS login page, a ticket that logs in and returns to the first requested page, a refused ticket,
 * and the timeout page in CAS mode.
 */
package com.pelronor.modules.security.spring.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.pelronor.core.app.api.util.ServiceLocator;
import com.pelronor.modules.security.api.vo.UserAccountInfo;
import com.pelronor.test.WebAppTestSupport;

import javax.servlet.Filter;
import javax.servlet.http.HttpSession;

import org.jasig.cas.client.validation.AssertionImpl;
import org.jasig.cas.client.validation.TicketValidationException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.cas.authentication.CasAuthenticationProvider;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/**
 * CAS mode (profile cas): module-security-cas.xml over the running application's context. The CAS server is
 * outside, so its ticket check is replaced by one that knows the ticket ST-1 for developer.
 */
class CasLoginTest extends WebAppTestSupport {
    /**
     * The only service URL the validator accepts; it also appears URL-encoded as the service
     * parameter of the login redirect.
     */
    private static final String SERVICE = "http://localhost:8080/login/cas";
    private GenericXmlApplicationContext cas;
    /**
     * ServiceLocator's previous context, saved in casOn and restored in casOff.
     */
    private Object appContext;

    @BeforeEach
    void casOn() {
        cas = new GenericXmlApplicationContext();
        // Sharing the web context's parent lets the CAS beans use the application's services
        // without becoming part of that parent.
        cas.setParent(webContext.getParent());
        cas.getEnvironment().setActiveProfiles("cas");
        cas.load("classpath:spring/module-security-cas.xml");
        cas.refresh();
        // Accepts only ticket ST-1 for exactly SERVICE, and answers with the principal developer.
        // Any other ticket or service throws TicketValidationException, so the login fails.
        cas.getBean(CasAuthenticationProvider.class).setTicketValidator((ticket, service) -> {
            if (!"ST-1".equals(ticket) || !SERVICE.equals(service)) {
                throw new TicketValidationException("INVALID_TICKET");
            }
            return new AssertionImpl("developer");
        });
        // Rebuilt for each test because the filter chain belongs to the CAS context created just
        // above.
        mvc = MockMvcBuilders.webAppContextSetup(webContext)
                .addFilters(cas.getBean("springSecurityFilterChain", Filter.class)).build();
        // The field is static, so until casOff restores it, every caller of ServiceLocator gets
        // the CAS context.
        appContext = ReflectionTestUtils.getField(ServiceLocator.class, "applicationContext");
        ReflectionTestUtils.setField(ServiceLocator.class, "applicationContext", cas);
    }

    @AfterEach
    void casOff() {
        // Restored before close, so ServiceLocator never points at a closed context.
        ReflectionTestUtils.setField(ServiceLocator.class, "applicationContext", appContext);
        cas.close();
    }

    @Test
    void pageGoesToCasAndTheTicketLogsIn() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // Without a login, the request is redirected to the CAS login URL with SERVICE as the
        // encoded service parameter, and the session keeps the request for later.
        mvc.perform(get("/cache/cacheMgAction.do").session(session))
                .andExpect(redirectedUrl("http://localhost:8080/cas/login?service=http%3A%2F%2Flocalhost%3A8080%2Flogin%2Fcas"));

        HttpSession loggedIn = mvc.perform(get("/login/cas").param("ticket", "ST-1").session(session))
                .andExpect(redirectedUrl("http://localhost/cache/cacheMgAction.do"))
                .andReturn().getRequest().getSession();
        assertEquals("developer", ((UserAccountInfo) loggedIn.getAttribute("ta3.userinfo")).getUser().getLoginid());
        // The logged-in session now gets the page itself, which forwards to its JSP.
        mvc.perform(get("/cache/cacheMgAction.do").session((MockHttpSession) loggedIn))
                .andExpect(forwardedUrl("/WEB-INF/views/cache/cacheMg.jsp"));
    }

    @Test
    void ticketTheCasServerRefusesLogsNobodyIn() throws Exception {
        // ST-2 fails the validator: the answer is 401 and the session gets no ta3.userinfo.
        HttpSession session = mvc.perform(get("/login/cas").param("ticket", "ST-2"))
                .andExpect(status().isUnauthorized()).andReturn().getRequest().getSession();
        assertNull(session.getAttribute("ta3.userinfo"));
    }

    @Test
    void sessionTimeoutPageGoesToSsoLogoutUrl() throws Exception {
        // Under the cas profile the timeout page redirects to the CAS logout URL, whereas
        // SessionTimeOutControllerTest expects login.jsp without this profile.
        mvc.perform(get("/sessionTimeOutHandle.do")).andExpect(redirectedUrl("http://localhost:8080/cas/logout"));
    }
}
