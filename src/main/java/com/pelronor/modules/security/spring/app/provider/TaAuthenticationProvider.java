/*
 * Replaces DaoAuthenticationProvider's password check with PasswordEncrypter.isPasswordValid,
 * passing the stored password, the presented text and the username. passwordEncrypter must be
 * injected before the first login, or the check throws NullPointerException.
 */
package com.pelronor.modules.security.spring.app.provider;

import com.pelronor.modules.org.api.password.PasswordEncrypter;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * 密码校验用组织机构的PasswordEncrypter, 盐为登录号
 */
public class TaAuthenticationProvider extends DaoAuthenticationProvider {
    private PasswordEncrypter passwordEncrypter;

    public void setPasswordEncrypter(PasswordEncrypter passwordEncrypter) {
        this.passwordEncrypter = passwordEncrypter;
    }

    @Override
    protected void additionalAuthenticationChecks(UserDetails userDetails,
                                                  UsernamePasswordAuthenticationToken authentication) throws AuthenticationException {
        Object presented = authentication.getCredentials();
        // Null credentials fail at once without calling the encrypter; otherwise the presented
        // value is compared as text.
        if (presented == null || !passwordEncrypter.isPasswordValid(userDetails.getPassword(), presented.toString(), userDetails.getUsername())) {
            // Uses the same message key as the Spring base class, so a wrong password produces the
            // standard bad-credentials message.
            throw new BadCredentialsException(messages.getMessage("AbstractUserDetailsAuthenticationProvider.badCredentials", "Bad credentials"));
        }
    }
}
