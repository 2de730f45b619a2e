package com.taldatec.statistic.encrypt;

/**
 * XOR加密: each UTF-8 byte of the body XORed with the key, cycling through it.
 */
public class PacketEncoder implements Encrypter {

    public static final byte[] KEY = {0x54, 0x61, 0x6c, 0x64};

    @Override
    public byte[] encrypt(String in) throws Exception {
        byte[] data = in.getBytes("UTF-8");
        for (int i = 0; i < data.length; i++) {
            data[i] ^= KEY[i % KEY.length];
        }
        return data;
    }
}
