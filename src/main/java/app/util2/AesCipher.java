/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. Each call builds its
 * own Cipher, so calls share no cipher state.
 */
package app.util2;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密方法
 */
public final class AesCipher {
    private static final String keyAlgorithm = "AES";
    private static final String transformation = "AES/CBC/PKCS5Padding";

    private AesCipher() {
    }

    /*
     * 加密
     */
    public static byte[] encrypt(String iv, String key, byte[] content) throws Exception {
        // key and iv become bytes in the platform default charset. The key must give 16, 24 or 32
        // bytes and the iv exactly 16, or init throws.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), keyAlgorithm);
        Cipher cipher = Cipher.getInstance(transformation);// 创建密码器
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
        return cipher.doFinal(content);
    }

    /*
     * 解密
     */
    public static byte[] decrypt(String iv, String key, byte[] content) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), keyAlgorithm);
        Cipher cipher = Cipher.getInstance(transformation);// 创建密码器
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
        return cipher.doFinal(content);
    }
}
