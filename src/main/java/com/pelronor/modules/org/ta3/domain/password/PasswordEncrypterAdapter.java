/*
 * Picks one of four password encrypters from two system config flags, each false when unset, and
 * delegates to it. The flags are read on every call, so a stored hash only verifies while the
 * flags match those in force when it was made.
 */
package com.pelronor.modules.org.ta3.domain.password;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.modules.org.api.password.PasswordEncrypter;

import org.springframework.dao.DataAccessException;

public class PasswordEncrypterAdapter implements PasswordEncrypter {
    @Override
    public String encodePassword(String password, Object salt) throws DataAccessException {

        if (SysConfig.getSysConfigToBoolean("encryptRSA", false)) {
            if(SysConfig.getSysConfigToBoolean("encryptWithUserId", false)) {
                return RSAMd5PasswordEncrypterWithUserId.getInstance().encodePassword(password, salt);
            }else {
                return RSAMD5PasswordEncrypter.getInstance().encodePassword(password, salt);
            }
        } else {
            // Example: encryptRSA false and encryptWithUserId true selects
            // Md5PasswordEncrypterWithUserId; both false selects Md5PasswordEncrypter.
            if(SysConfig.getSysConfigToBoolean("encryptWithUserId", false)) {
                return Md5PasswordEncrypterWithUserId.getInstance().encodePassword(password, salt);
            }else {
                return Md5PasswordEncrypter.getInstance().encodePassword(password, salt);
            }
        }

    }

    public boolean isPasswordValid(String encPass, String rawPass, Object salt) throws DataAccessException {
        return encPass.equals(encodePassword(rawPass,salt));
    }
}
