package com.taldatec.statistic.encrypt;

import app.util2.AesCipher;

/**
 * AES加密: the statistics body, AES/CBC/PKCS5Padding (app.util2.AesCipher) with this module's key and iv.
 */
public class AESEncrypt implements Encrypter {

    /**
     * 16 bytes each; the statistics server decrypts with the same pair.
     */
    public static final String KEY = "taldatecstatkey1";
    public static final String IV = "taldatecstativ01";

    @Override
    public byte[] encrypt(String in) throws Exception {
        return AesCipher.encrypt(IV, KEY, in.getBytes("UTF-8"));
    }
}
