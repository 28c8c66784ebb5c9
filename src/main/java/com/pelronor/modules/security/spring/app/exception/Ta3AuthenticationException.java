/*
 * An authentication failure that carries only a message; the login filter throws it to reject a
 * bad captcha or a first login.
 */
package com.pelronor.modules.security.spring.app.exception;

import org.springframework.security.core.AuthenticationException;

public class Ta3AuthenticationException extends AuthenticationException {

	private static final long serialVersionUID = 1L;

	public Ta3AuthenticationException(String msg) {
		super(msg);
	}

}
