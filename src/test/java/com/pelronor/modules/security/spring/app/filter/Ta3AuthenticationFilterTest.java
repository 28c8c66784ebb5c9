/*
 * Drives the form login as developer through SecurityTestSupport, then checks what it leaves in
 * the session and in user 1's TAUSER row: the session user and position, the password fault count
 * and the lock flag. Captcha and first-login checks are switched on per test with system
 * properties, which the base class clears afterwards together with the user row. A successful
 * login answers 200 with an empty body. Each refusal redirects to /login.jsp?error=true, and the
 * reason is read with loginError.
 */
package com.pelronor.modules.security.spring.app.filter;

import com.pelronor.modules.security.api.vo.UserAccountInfo;
import com.pelronor.modules.security.spring.app.SecurityTestSupport;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class Ta3AuthenticationFilterTest extends SecurityTestSupport {

    /**
     * Queried fresh on each call, so assertions see the row as the last request left it.
     */
    private Map<String, Object> user() {
        return jdbcTemplate.queryForMap("select PASSWORDFAULTNUM, ISLOCK from TAUSER where USERID = 1");
    }

    @Test
    void rightPasswordRegistersTheSessionUserAndResetsTheFaultNumber() throws Exception {
        jdbcTemplate.update("update TAUSER set PASSWORDFAULTNUM = 1 where USERID = 1");
        // Before login, the protected page redirects to the timeout handler.
        mvc.perform(get("/index.jsp").session(session)).andExpect(redirectedUrl("http://localhost/sessionTimeOutHandle.do"));

        login("123456").andExpect(status().isOk()).andExpect(content().string(""));

        UserAccountInfo info = (UserAccountInfo) session.getAttribute("ta3.userinfo");
        assertEquals("developer", info.getUser().getLoginid());
        // The login also sets the session's current position, which is 1 for developer.
        assertEquals(Long.valueOf(1), info.getNowPosition().getPositionid());
        assertEquals(0, ((Number) user().get("PASSWORDFAULTNUM")).intValue());
        mvc.perform(get("/cache/cacheMgAction.do").session(session)).andExpect(status().isOk());
    }

    @Test
    void wrongPasswordsCountInTheSessionAndInTheDatabaseUntilTheUserIsLocked() throws Exception {
        login("bad").andExpect(redirectedUrl("/login.jsp?error=true"));
        login("bad");
        // After two failures, the session counter and the database count are both 2 and the
        // account is still unlocked.
        assertEquals(2, session.getAttribute("passwordValidationErrorNumber"));
        assertEquals(2, ((Number) user().get("PASSWORDFAULTNUM")).intValue());
        assertEquals("0", user().get("ISLOCK"));

        // The third failure locks the account while the session counter stays at 2.
        login("bad");
        assertEquals(2, session.getAttribute("passwordValidationErrorNumber"));
        assertEquals("1", user().get("ISLOCK"));

        // The account is locked, so even the right password is refused with Spring Security's
        // locked-account message and no session user is set.
        login("123456").andExpect(redirectedUrl("/login.jsp?error=true"));
        assertEquals("User account is locked", loginError());
        assertNull(session.getAttribute("ta3.userinfo"));
    }

    // 每次错误密码都在新的会话中: 数据库中的错误次数照样累计, 直到锁定
    @Test
    void wrongPasswordsInFreshSessionsLockTheUserToo() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // A new session each time resets the session counter, yet PASSWORDFAULTNUM goes 1, 2,
            // 3 and the third failure locks the account.
            session = new MockHttpSession();
            login("bad");
            assertEquals(i, ((Number) user().get("PASSWORDFAULTNUM")).intValue());
        }
        assertEquals("1", user().get("ISLOCK"));
    }

    @Test
    void numberCaptchaOnceTheErrorCountIsReached() throws Exception {
        System.setProperty("useCheckCode", "true");
        // With captchas on, a session count of 2 makes the captcha required, so a login without
        // checkCode fails even with the right password.
        session.setAttribute("passwordValidationErrorNumber", 2);
        login("123456").andExpect(redirectedUrl("/login.jsp?error=true"));
        assertEquals("验证码错误", loginError());

        session.setAttribute("simpleCaptcha", "4711");
        // A wrong answer fails and removes simpleCaptcha from the session, so each captcha can be
        // tried only once.
        login("123456", "1234").andExpect(redirectedUrl("/login.jsp?error=true"));
        assertEquals("验证码错误", loginError());
        assertNull(session.getAttribute("simpleCaptcha"));

        session.setAttribute("simpleCaptcha", "4711");
        // The matching answer 4711 together with the right password logs in.
        login("123456", "4711").andExpect(status().isOk());
        assertEquals("developer", ((UserAccountInfo) session.getAttribute("ta3.userinfo")).getUser().getLoginid());
    }

    @Test
    void slideCaptchaOnceTheErrorCountIsReached() throws Exception {
        System.setProperty("useCheckCode", "true");
        System.setProperty("checkCodeType", "slide");
        session.setAttribute("passwordValidationErrorNumber", 2);
        login("123456").andExpect(redirectedUrl("/login.jsp?error=true"));
        assertEquals("验证码错误", loginError());

        // The slide type checks a session flag instead of a typed code, and the flag is removed
        // after use.
        session.setAttribute("slideCheckCodeVerifyResult", true);
        login("123456").andExpect(status().isOk());
        assertNull(session.getAttribute("slideCheckCodeVerifyResult"));
    }

    @Test
    void firstLoginRefusedUntilThePasswordWasChanged() throws Exception {
        // resetUser leaves PWDLASTMODIFYDATE null, which counts as a first login and is refused.
        // Setting any date lets the same login through.
        System.setProperty("passwordFirstlogin", "true");
        login("123456").andExpect(redirectedUrl("/login.jsp?error=true"));
        assertEquals("首次登录, 请先修改密码", loginError());

        jdbcTemplate.update("update TAUSER set PWDLASTMODIFYDATE = CURRENT_TIMESTAMP where USERID = 1");
        login("123456").andExpect(status().isOk());
    }
}
