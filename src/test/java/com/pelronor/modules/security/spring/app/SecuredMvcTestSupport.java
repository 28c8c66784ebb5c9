package com.pelronor.modules.security.spring.app;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.pelronor.test.WebAppTestSupport;

import javax.servlet.Filter;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/** MockMvc through the program's Spring Security filter chain; login as the seeded users. */
public abstract class SecuredMvcTestSupport extends WebAppTestSupport {

    @BeforeEach
    void buildSecuredMockMvc() {
        // webAppContextSetup alone runs no servlet filters; without this, requests would skip
        // login and the URL checks.
        mvc = MockMvcBuilders.webAppContextSetup(webContext).addFilters(webContext.getBean("springSecurityFilterChain", Filter.class)).build();
    }

    /** The session of a login with password 123456 (developer, or zhangsan: positions 2 and 3). */
    protected MockHttpSession loginAs(String loginid) throws Exception {
        MockHttpSession session = new MockHttpSession();
        // The result is not checked: a failed login just leaves the session without a user, which
        // callers only notice in later asserts.
        mvc.perform(post("/login").param("username", loginid).param("password", "123456").session(session));
        return session;
    }
}
