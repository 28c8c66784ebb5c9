/*
 * Contract for encoding a raw password with a salt, and for checking a raw password against an
 * encoded one.
 */
package com.pelronor.modules.org.api.password;

import org.springframework.dao.DataAccessException;

public interface PasswordEncrypter
{
  String encodePassword(String rawPassword, Object salt)
    throws DataAccessException;
  boolean isPasswordValid(String encodedPassword, String rawPassword, Object salt)
    throws DataAccessException;
}
