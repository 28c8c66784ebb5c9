/*
 * Checks the two answers of the session-timeout handler without any login. A request marked as
 * AJAX by X-Requested-With gets a __timeout header and a failure JSON message, while a plain
 * request is redirected to login.jsp.
 */
package com.pelronor.modules.security.spring.app.controller;

import com.pelronor.modules.security.spring.app.SecurityTestSupport;

import org.junit.jupiter.api.Test;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

class SessionTimeOutControllerTest extends SecurityTestSupport {

    @Test
    void ajaxRequestGetsTimeoutJson() throws Exception {
        mvc.perform(get("/sessionTimeOutHandle.do").header("X-Requested-With", "XMLHttpRequest"))
                .andExpect(header().string("__timeout", "true"))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.msg").value("登陆超时，请重新登陆"));
    }

    @Test
    void pageRequestGoesToTheLoginPage() throws Exception {
        // Relative redirect to login.jsp; under the cas profile, CasLoginTest expects the CAS
        // logout URL here instead.
        mvc.perform(get("/sessionTimeOutHandle.do")).andExpect(redirectedUrl("login.jsp"));
    }
}
