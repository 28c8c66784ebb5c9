/*
 * Counts bad-password failures, then hands off to the standard redirect-to-failure-URL behaviour.
 * A failure counts only when the exception message equals the bad-credentials message, so captcha
 * and first-login rejections from the login filter are not counted. Each counted failure raises
 * the user's stored fault number, which can lock the account. It also raises a session counter
 * that the login filter reads to decide whether a captcha is required.
 */
package com.pelronor.modules.security.spring.app.handle;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.modules.org.api.bpo.IUserBpo;
import com.pelronor.modules.org.api.vo.user.UserVo;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.MessageSource;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;

public class TaAuthenticationFailureHandler extends
        SimpleUrlAuthenticationFailureHandler {
    private IUserBpo userBpo;

    private MessageSource messageSource;

    public void setUserBpo(IUserBpo userBpo) {
        this.userBpo = userBpo;
    }


    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }


    @Override
    public void onAuthenticationFailure(HttpServletRequest request,
                                        HttpServletResponse response, AuthenticationException exception)
            throws IOException, ServletException {
        // The exception message is compared as text, so both must come from the same message key
        // and locale.
        String message = messageSource.getMessage("AbstractUserDetailsAuthenticationProvider.badCredentials", null,
                null);
        //如果密码错误，进行密码错误次数操作
        if (message.equals(exception.getMessage())) {
            // An unknown login id counts nothing, though the parent still handles the failure.
            UserVo userVo = userBpo.getUserByLoginId(request
                    .getParameter("username"));
            if (!ValidateUtil.isEmpty(userVo)) {
                int count = request.getSession().getAttribute("passwordValidationErrorNumber") == null ? 0 :
                        (Integer) request.getSession().getAttribute("passwordValidationErrorNumber");
                //每次密码错误都计入人员的错误次数(与会话无关), 达到最大次数锁定
                int passwordFaultNum = userVo.getPasswordfaultnum() + 1;
                userBpo.updateUserFaultNum(userVo.getUserid(), passwordFaultNum);
                // For example, a stored fault number of 2 becomes 3. With the default maximum of
                // 3, 3 ≥ 3 locks the user. A maximum of zero or less turns locking off.
                if (SysConfig.getSysConfigToInteger("passwordMaxFaultNumber", 3) > 0
                        && passwordFaultNum >= SysConfig.getSysConfigToInteger("passwordMaxFaultNumber", 3)) {
                    userBpo.lockUser(userVo.getUserid());
                }
                //会话中的错误次数达到passwordValidationErrorNumber后登录须验证码
                if (count < SysConfig.getSysConfigToInteger("passwordValidationErrorNumber", 2)) {
                    // The session counter stops at the threshold. With the default of 2, it goes
                    // 0, 1, 2, and from then on the filter keeps asking for a captcha.
                    request.getSession().setAttribute("passwordValidationErrorNumber", count + 1);
                }
            }
        }
        // The parent then redirects to, or forwards to, the configured failure URL.
        super.onAuthenticationFailure(request, response, exception);
    }

}
