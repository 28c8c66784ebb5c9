/*
 * Encodes passwords as the Base64 text of an MD5 digest of the password with the fixed SALT
 * appended, through one shared instance.
 */
package com.pelronor.modules.org.ta3.domain.password;

import com.pelronor.modules.org.api.password.PasswordEncrypter;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.dao.DataAccessException;

/**
 * @description: 只对密码做 MD5 的密码加密实现(不使用盐)
 */
public class Md5PasswordEncrypter implements PasswordEncrypter {
    private static final String SALT = "-a1b2";
    private static final Md5PasswordEncrypter instance = new Md5PasswordEncrypter();

    public static Md5PasswordEncrypter getInstance() {
        return instance;
    }

    private Md5PasswordEncrypter() {
    }

    @Override
    public String encodePassword(String pswd, Object salt) throws DataAccessException {
        String pswdnew = pswd;
        // A null password is hashed as the empty string, so it encodes the same as "".
        if (pswd == null)
            pswdnew = "";
        // MD5 yields 16 bytes, which Base64 turns into 24 characters ending in "=="; the salt
        // argument is never read.
        byte[] encryptedPassword = Base64.encodeBase64(DigestUtils.md5(pswdnew + SALT));
        return new String(encryptedPassword);
    }

    public boolean isPasswordValid(String encPass, String rawPass, Object salt) throws DataAccessException {
        // encPass must not be null, since equals is called on it.
        return encPass.equals(encodePassword(rawPass, salt));
    }
}
