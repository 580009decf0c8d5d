package com.elvano.bcore.utils;

import android.util.Base64;

import com.elvano.bcore.base.BCoreLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 v1.5) with the platform's public key.
 */
public class RSAUtils {

    /**
     * The key from Base64 X.509 text; null when it cannot be read.
     */
    public static PublicKey getPublicKeyFromBase64String(String key) {
        try {
            byte[] bytes = Base64.decode(key, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
        } catch (Exception e) {
            BCoreLog.w("public key unreadable: " + e);
            return null;
        }
    }

    /**
     * Encrypts len bytes of data from offset into one RSA block.
     */
    public static byte[] encryptRSAEx(byte[] data, int offset, int len, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data, offset, len);
    }
}
