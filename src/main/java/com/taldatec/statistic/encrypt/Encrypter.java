/*
 * Contract for turning a string into a byte payload; implementations may throw.
 */
package com.taldatec.statistic.encrypt;

public interface Encrypter {

    public byte[] encrypt(String in) throws Exception;
}
