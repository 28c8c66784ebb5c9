/*
 * On a successful login, resets the user's stored password fault count and registers the user's
 * account info with the login service. The parent's onAuthenticationSuccess is not called, so this
 * handler sends no redirect and writes no response.
 */
package com.pelronor.modules.security.spring.app.handle;

import com.pelronor.modules.org.api.bpo.IUserBpo;
import com.pelronor.modules.security.api.vo.TaUserDetails;
import com.pelronor.modules.security.api.vo.UserAccountInfo;
import com.pelronor.modules.security.spring.domain.service.IUserLogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;

public class TaOnAuthenticationSuccessHandler extends
		SavedRequestAwareAuthenticationSuccessHandler {

	private IUserLogin userLogin;

	public IUserLogin getUserLogin() {
		return userLogin;
	}
	public void setUserLogin(IUserLogin userLogin) {
		this.userLogin = userLogin;
	}
	
	private IUserBpo userBpo;

    public void setUserBpo(IUserBpo userBpo) {
		this.userBpo = userBpo;
	}

	@Override
	public void onAuthenticationSuccess(HttpServletRequest request,
			HttpServletResponse response, Authentication authentication)
			throws ServletException, IOException {

		TaUserDetails taUserDetails = (TaUserDetails) authentication
				.getPrincipal();
		// The reset is skipped when the count is already 0, which avoids an update. The session's
		// captcha counter is left unchanged.
		if (taUserDetails.getUser().getPasswordfaultnum() > 0) {
			userBpo.updateUserFaultNum(taUserDetails.getUser().getUserid(), 0);
		}
		// The account info is built from the principal and the request, then registered for this
		// request.
		UserAccountInfo userAccount = userLogin.loadUserAccountInfo(
				taUserDetails, request);
		userLogin.regesitUserAccount(userAccount, request);
	}

}
