// Stand-in for the TA3 framework class com.pelronor.core.common.api.util.RSAUtils: RSA encryption
// with the public key of setting rsaPublicKey (Base64 of the X.509 key). Without padding, so the
// same text always gives the same result (the password encrypters hash that result).
package com.pelronor.core.common.api.util;

import com.pelronor.core.common.api.config.impl.SysConfig;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

public class RSAUtils {

    /** Encrypts the UTF-8 bytes of data and returns the result as Base64. */
    public static String encryptWidthEncode(String data) throws UnsupportedEncodingException {
        try {
            byte[] key = Base64.decodeBase64(SysConfig.getSysConfig("rsaPublicKey"));
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeBase64String(cipher.doFinal(data.getBytes("UTF-8")));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA encryption failed (setting rsaPublicKey)", e);
        }
    }
}
