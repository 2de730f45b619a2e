/*
 * Returns the string's default-charset bytes Base64-encoded; DEFAULT flags wrap long output with
 * line breaks.
 */
package com.taldatec.statistic.encrypt;

import android.util.Base64;

/**
 * base64加密
 */
public class Base64Encrypter implements Encrypter {

    @Override
    public byte[] encrypt(String in) {
        return Base64.encode(in.getBytes(), Base64.DEFAULT);
    }
}
