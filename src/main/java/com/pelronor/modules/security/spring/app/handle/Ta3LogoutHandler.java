/*
 * On logout, publishes a "log_offline" event that describes the session being ended. It looks up
 * the user's account by username through the login service. It then fills a parameter DTO with the
 * user id, the session id and the session's last access time. Both services are fetched from the
 * service locator on each call and stored in the fields, not injected. Nothing is published if
 * there is no authentication, no principal, an empty username or no account.
 */
package com.pelronor.modules.security.spring.app.handle;

import com.pelronor.core.app.api.util.ServiceLocator;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventPublisher;
import com.pelronor.modules.security.api.vo.TaUserDetails;
import com.pelronor.modules.security.api.vo.UserAccountInfo;
import com.pelronor.modules.security.spring.app.event.OfflineEventResource;
import com.pelronor.modules.security.spring.domain.service.IUserLogin;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutHandler;

public class Ta3LogoutHandler implements LogoutHandler {

	/**
	 * These are the keys for login details in a TaParamDto. This handler fills only the user id,
	 * session id and end-of-access keys.
	 */
	public static final String LOGIN_SESSIONID = "login_sessionid";

	public static final String LOGIN_USERID = "login_userid";
	public static final String LOGIN_CLIENTIP = "login_clientip";
	public static final String LOGIN_SERVERIP = "login_serverip";
	public static final String LOGIN_SESSIONTIME = "login_sessiontime";
	public static final String LOGIN_END_ACCESS_SESSIONTIME = "login_end_access_sessiontime";
	public static final String LOGIN_CLIENTSYSTEM = "login_clientsystem";
	public static final String LOGIN_CLIENTBROWSER = "login_clientbrowser";
	public static final String LOGIN_CLIENTSCREENSIZE = "login_clientscreensize";

	private IUserLogin userLogin;
	
	private TaEventPublisher taEventPublisher;
	
	@Override
	public void logout(HttpServletRequest request, HttpServletResponse response,
			Authentication authentication) {
		TaParamDto dto = new TaParamDto();
		if (null != authentication) {
			// The cast assumes the principal is a TaUserDetails. A null principal leaves the
			// username empty and skips the event.
			TaUserDetails tauserDetails = (TaUserDetails) authentication.getPrincipal();

			String username = "";
	        if (null != tauserDetails) {
	            username = tauserDetails.getUsername();
	        }
			if (!"".equals(username)) {
				userLogin = (IUserLogin) ServiceLocator.getService("userLogin");
				
				UserAccountInfo userAccount = userLogin.loadUserAccountInfo(
						username, request);
				if (userAccount != null) {
					dto.put(LOGIN_USERID, userAccount.getUser().getUserid());
					dto.put(LOGIN_SESSIONID, request.getSession().getId());
					
					// getLastAccessedTime returns epoch milliseconds, which are wrapped as a
					// Timestamp for the event.
					dto.put(LOGIN_END_ACCESS_SESSIONTIME, new Timestamp(
							request.getSession().getLastAccessedTime()));
					
					//发布登出事件
					taEventPublisher = (TaEventPublisher) ServiceLocator.getService("taEventPublisher");
					// The same name, "log_offline", is used as the resource type and as the
					// publish channel.
					taEventPublisher.publish(new OfflineEventResource("log_offline", dto), "log_offline");
				}
			}
		}
	}
}
