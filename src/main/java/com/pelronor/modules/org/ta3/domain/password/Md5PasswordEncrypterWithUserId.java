/*
 * Hashes a login id and password together: the String salt, the password and a constant suffix are
 * joined, MD5-hashed and Base64-encoded. One shared instance comes from getInstance, and checking
 * re-encodes the raw password and compares strings.
 */
package com.pelronor.modules.org.ta3.domain.password;

import com.pelronor.modules.org.api.password.PasswordEncrypter;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.dao.DataAccessException;

public class Md5PasswordEncrypterWithUserId implements PasswordEncrypter {
    private static final String SALT = "-a1b2";
    private static final Md5PasswordEncrypterWithUserId instance = new Md5PasswordEncrypterWithUserId();

    public static Md5PasswordEncrypterWithUserId getInstance() {
        return instance;
    }

    private Md5PasswordEncrypterWithUserId() {
    }

    @Override
    public String encodePassword(String pswd, Object salt) throws DataAccessException {
        String pswdnew = pswd;
        String loginid = "";
        if(pswd==null)
            pswdnew = "";
        // Only a String salt is used; a null or non-String salt adds nothing to the input.
        if(null != salt && salt instanceof String){
            loginid = salt.toString();
        }
        // Example: salt "u1" and password "pw" give "u1pw-a1b2"; its 16-byte MD5 digest becomes 24
        // Base64 characters.
        String passwordSaltStr = loginid+pswdnew + SALT;
        byte[] encryptedPassword = Base64.encodeBase64(DigestUtils.md5(passwordSaltStr));
        return new String(encryptedPassword);
    }

    public boolean isPasswordValid(String encPass, String rawPass, Object salt) throws DataAccessException {
        return encPass.equals(encodePassword(rawPass,salt));
    }
}
