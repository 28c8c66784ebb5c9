package com.pelronor.modules.org.api.password;

import org.springframework.dao.DataAccessException;

public abstract interface PasswordEncrypter
{
  public abstract String encodePassword(String rawPassword, Object salt)
    throws DataAccessException;
  public abstract boolean isPasswordValid(String encodedPassword, String rawPassword, Object salt)
    throws DataAccessException;
}
