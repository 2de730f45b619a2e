/*
 * Returns the string's UTF-8 bytes unchanged, the pass-through choice for NONE or unmatched types.
 */
package com.taldatec.statistic.encrypt;

/**
 * 不加密
 */
public class PlainEncrypter implements Encrypter {

    @Override
    public byte[] encrypt(String in) throws Exception {

        return in.getBytes("utf-8");
    }
}
