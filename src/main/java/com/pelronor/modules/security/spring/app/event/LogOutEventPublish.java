/*
 * Logout success handler that records the end of a user's session and then sends the browser to
 * the login page. An offline event carrying the user id, session id and last-access timestamp is
 * published only when four conditions hold: an authentication exists, its principal is non-null,
 * the username is non-empty, and the request still has a session. The redirect happens in every
 * case, using the loginPageName setting with login.jsp as the default.
 */
package com.pelronor.modules.security.spring.app.event;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventPublisher;
import com.pelronor.modules.security.api.vo.TaUserDetails;

import java.io.IOException;
import java.sql.Timestamp;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

public class LogOutEventPublish implements LogoutSuccessHandler {
	/**
	 * Injected through the setter, and used only when a logout still has a live session, so it
	 * must be set before then.
	 */
	private TaEventPublisher taEventPublisher;

	public void setTaEventPublisher(TaEventPublisher taEventPublisher) {
		this.taEventPublisher = taEventPublisher;
	}

	public void onLogoutSuccess(HttpServletRequest request,
			HttpServletResponse reponse, Authentication authentication)
			throws IOException, ServletException {
		
		TaParamDto dto = new TaParamDto();
		
		if (null != authentication) {
			TaUserDetails tauserDetails = (TaUserDetails) authentication
					.getPrincipal();
			String username = "";
			if (null != tauserDetails) {
				username = tauserDetails.getUsername();
				if (!"".equals(username) && request.getSession(false) != null) {//会话已被注销时不再新建会话
					dto.put("login_userid", tauserDetails.getUser().getUserid());
					dto.put("login_sessionid", request.getSession().getId());
					dto.put("login_end_access_sessiontime", new Timestamp(request.getSession().getLastAccessedTime()));
					
					taEventPublisher.publish(new OfflineEventResource("log_offline", dto), "log_offline");
				}
			}
		}
		
		String loginPageName = SysConfig.getSysConfig("loginPageName", "login.jsp");
		reponse.sendRedirect(loginPageName);
	}
}
