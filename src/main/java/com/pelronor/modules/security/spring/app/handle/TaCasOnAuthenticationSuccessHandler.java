/*
 * After a successful authentication, builds the user's account info from the principal and the
 * request and registers it with the login service. The parent's saved-request redirect runs
 * afterwards. Unlike the form-login success handler, it leaves the password fault count unchanged.
 */
package com.pelronor.modules.security.spring.app.handle;

import com.pelronor.modules.security.api.vo.TaUserDetails;
import com.pelronor.modules.security.api.vo.UserAccountInfo;
import com.pelronor.modules.security.spring.domain.service.IUserLogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;

public class TaCasOnAuthenticationSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler{

	private IUserLogin userLogin;
	
	public IUserLogin getUserLogin() {
		return userLogin;
	}
	public void setUserLogin(IUserLogin userLogin) {
		this.userLogin = userLogin;
	}


	@Override
	public void onAuthenticationSuccess(HttpServletRequest request,
			HttpServletResponse response, Authentication authentication)
			throws ServletException, IOException {
		// The cast assumes the authentication provider produced a TaUserDetails principal.
		TaUserDetails taUserDetails = (TaUserDetails) authentication
				.getPrincipal();
		UserAccountInfo userAccount = userLogin.loadUserAccountInfo(taUserDetails, request);
		userLogin.regesitUserAccount(userAccount, request);
		// Registration happens before the redirect, so the account is registered before the target
		// page is requested.
		super.onAuthenticationSuccess(request, response, authentication);
	}
	 

}
