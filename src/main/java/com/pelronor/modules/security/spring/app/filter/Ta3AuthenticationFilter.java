/*
 * Extends the username/password login filter with checks on both sides of the standard credential
 * check. Before it delegates to the parent, it may demand a captcha. That happens once the
 * session's count of failed passwords reaches the configured threshold and captchas are turned on.
 * The submitted captcha is checked against a one-use answer held in the session, either numeric
 * text or a slider result. After the parent authenticates, it can reject users who have never
 * changed their password. The failure handler writes the session counter, so both classes must use
 * the same attribute name.
 */
package com.pelronor.modules.security.spring.app.filter;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.modules.org.api.bpo.IUserBpo;
import com.pelronor.modules.security.api.vo.TaUserDetails;
import com.pelronor.modules.security.spring.app.exception.Ta3AuthenticationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

public class Ta3AuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    private Logger LOGGER = LoggerFactory.getLogger(this.getClass());

    private IUserBpo userBpo;

    public IUserBpo getUserBpo() {
        return userBpo;
    }

    public void setUserBpo(IUserBpo userBpo) {
        this.userBpo = userBpo;
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request,
                                                HttpServletResponse response) throws AuthenticationException {
        /*
         * 认证处理
         */
        //验证码认证
        int passValidateErrorCount = request.getSession().getAttribute("passwordValidationErrorNumber") == null ? 0 :
                (Integer) request.getSession().getAttribute("passwordValidationErrorNumber");
        //是否开启验证码验证认证
        if (passValidateErrorCount >= SysConfig.getSysConfigToInteger("passwordValidationErrorNumber", 2) && SysConfig.getSysConfigToBoolean("useCheckCode", false)) {
            // The captcha branch is entered once the counter reaches the threshold: with the
            // default of 2, the third attempt in a session needs a captcha. The type defaults to
            // "number". A type other than "number" or "slide" checks no captcha at all.
            String checkCodeType = SysConfig.getSysConfig("checkCodeType", "number");
            //默认为数据验证码验证
            if (checkCodeType.equals("number")) {
                //验证session里的验证码信息
                String answer = (String) request.getSession().getAttribute("simpleCaptcha");
                // The answer is removed before it is compared, so each stored captcha is good for
                // one attempt only, and a retry needs a newly generated one.
                request.getSession().removeAttribute("simpleCaptcha");
                // Null means no captcha was generated for this session, or an earlier attempt
                // already used it up.
                if (answer == null) {
                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("输入的验证码错误");
                    }
                    throw new Ta3AuthenticationException(messages.getMessage("Ta3Authentication.captchaInvalid"));
                }
                String checkCode = request.getParameter("checkCode");
                // The comparison is exact and case-sensitive. A missing checkCode parameter is
                // null and can never equal a non-null answer.
                if (!answer.equals(checkCode)) {
                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("输入的验证码错误");
                    }
                    throw new Ta3AuthenticationException(messages.getMessage("Ta3Authentication.captchaInvalid"));
                }
            } else if (checkCodeType.equals("slide")) {
                //滑动验证码验证
                Boolean slideCheck = (Boolean) request.getSession().getAttribute("slideCheckCodeVerifyResult");
                // The stored slider result is removed, so one successful slide covers a single
                // login attempt.
                request.getSession().removeAttribute("slideCheckCodeVerifyResult");
                if (slideCheck == null) {
                    throw new Ta3AuthenticationException(messages.getMessage("Ta3Authentication.captchaInvalid"));
                }
                if (!slideCheck) {
                    throw new Ta3AuthenticationException(messages.getMessage("Ta3Authentication.captchaInvalid"));
                }
            }


        }

        // Credentials are checked only after the captcha passes, so a failed captcha is rejected
        // before any password lookup.
        Authentication authentication = super.attemptAuthentication(request, response);

        // The cast assumes the configured user details service returns TaUserDetails principals.
        TaUserDetails user = (TaUserDetails) authentication.getPrincipal();
        boolean isFirstLogin = user.getUser().getPwdlastmodifydate() == null;

        // When passwordFirstlogin is true, a user with no password-change date is rejected even
        // with correct credentials. With the default of false, that user is let in.
        if (SysConfig.getSysConfigToBoolean("passwordFirstlogin", false) && isFirstLogin) {
            throw new Ta3AuthenticationException(messages.getMessage("Ta3Authentication.firstLogin"));
        }

        return authentication;
    }

}
