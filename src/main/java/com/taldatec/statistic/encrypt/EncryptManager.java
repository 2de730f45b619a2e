/*
 * Hands strings to an Encrypter chosen from StatisticManager's configured EncryptType, through one
 * process-wide instance. The encrypter is built on the first encrypt call and kept afterwards, so
 * a later change to the configured type does not affect this instance.
 */
package com.taldatec.statistic.encrypt;

import app.statistic.control.StatisticManager;
import stats.StatLog;

/**
 * 调用该对象进行加密
 */
public class EncryptManager {

    private static EncryptManager instance = null;

    /**
     * Read once when the class loads, so later changes to StatisticManager's setting are not seen
     * here.
     */
    public static final boolean debug = StatisticManager.isLocationEnabled();
    public static final String TAG = "Stat-" + EncryptManager.class.getSimpleName();

    private EncryptManager() {}

    public static synchronized EncryptManager getInstance() {
        if (instance == null) {
            instance = new EncryptManager();
        }
        return instance;
    }

    private Encrypter encrypter;

    private static Encrypter createEncrypter() {
        EncryptType encryptType = StatisticManager.getEncryptType();
        Encrypter encrypter = null;
        if(EncryptType.BASE64 == encryptType) {
            encrypter = new Base64Encrypter();
        } else if(EncryptType.AES == encryptType) {
            encrypter = new AESEncrypt();
        } else if(EncryptType.XOR == encryptType) {
            encrypter = new PacketEncoder();
        } else {
            encrypter = new PlainEncrypter();
        }
        if(debug) StatLog.debugWithTag(TAG, "encryptType="+encryptType+" createEncrypt="+encrypter.getClass().getSimpleName());
        return encrypter;
    }

    public byte[] encrypt(String in) throws Exception {
        if(encrypter == null)
            encrypter = createEncrypter();
        return encrypter.encrypt(in);
    }
}
