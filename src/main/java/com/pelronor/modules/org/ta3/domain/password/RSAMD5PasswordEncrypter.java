/*
 * Hashes a password without using the salt argument: the password plus a constant suffix goes
 * through RSAUtils.encryptWidthEncode, and that result is MD5-hashed and Base64-encoded. A single
 * instance is shared through getInstance, and isPasswordValid re-encodes the raw password and
 * compares it with the stored string.
 */
package com.pelronor.modules.org.ta3.domain.password;

import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.RSAUtils;
import com.pelronor.modules.org.api.password.PasswordEncrypter;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

/**
 * @description: 经 RSAUtils 处理后再做 MD5 的密码加密实现
 */
public class RSAMD5PasswordEncrypter implements PasswordEncrypter {

    private static final Logger log = LoggerFactory.getLogger(RSAMD5PasswordEncrypter.class);
    private static final String SALT = "-a1b2";
    private static final RSAMD5PasswordEncrypter instance = new RSAMD5PasswordEncrypter();

    public static RSAMD5PasswordEncrypter getInstance() {
        return instance;
    }

    private RSAMD5PasswordEncrypter() {
    }

    @Override
    public String encodePassword(String pswd, Object salt) throws DataAccessException {
        String pswdNew = pswd;
        // A null password is treated as empty, so it hashes the suffix alone rather than failing.
        if (pswd == null) {
            pswdNew = "";
        }
        String passwordSaltStr = pswdNew + SALT;
        try {
            passwordSaltStr = RSAUtils.encryptWidthEncode(passwordSaltStr);
        } catch (UnsupportedEncodingException e) {
            throw new AppException(e);
        }
        byte[] encryptedPassword = Base64.encodeBase64(DigestUtils.md5(passwordSaltStr));
        return new String(encryptedPassword);
    }

    public boolean isPasswordValid(String encPass, String rawPass, Object salt) throws DataAccessException {
        return encPass.equals(encodePassword(rawPass,salt));
    }
}
