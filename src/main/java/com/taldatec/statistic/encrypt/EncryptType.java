/*
 * Names the encoding applied to statistics payloads, each with a numeric code from 0 to 3.
 */
package com.taldatec.statistic.encrypt;

/**
 * 加密类型
 *
 */
public enum EncryptType {

    // base64
    BASE64(0),
    // 不加密
    NONE(1),
    // AES加密
    AES(2),
    //XOR加密
    XOR(3);
    private int value;

    EncryptType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
