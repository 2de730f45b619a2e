/*
 * Loads RSA keys from Base64 or PEM text and encrypts or decrypts strings in chunks with
 * RSA/ECB/PKCS1Padding. The read methods drop header and blank lines and pass the Base64 body to
 * the parse methods, which build X.509 public keys or PKCS#8 private keys. Encryption splits text
 * into byte-bounded pieces, encrypts each piece with either key, and joins the results as
 * uppercase hex. Decryption hex-decodes and cuts the input into modulus-sized blocks. Failures are
 * rethrown as plain Exceptions carrying only a message, without the original cause.
 */
package app.util;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

public class RsaUtil {

    private static final String ALGORITHM="RSA";
    /**
     * PKCS#1 v1.5 padding adds 11 bytes to every block, which the chunk sizes below allow for.
     */
    private static final String TRANSFORMATION="RSA/ECB/PKCS1Padding";
    public static RSAPublicKey readPublicKey(InputStream keyIs)throws Exception{
        try {
            BufferedReader br=new BufferedReader(new InputStreamReader(keyIs));
            String readLine=null;
            StringBuilder sb=new StringBuilder();
            while ((readLine=br.readLine())!=null){
                // Skipping lines that start with '-' drops PEM BEGIN/END markers, so both bare
                // Base64 and PEM text are accepted.
                if(readLine.isEmpty() || readLine.charAt(0)=='-'){
                    continue;
                }else{
                    sb.append(readLine);
                    sb.append('\r');
                }
            }
            return parsePublicKey(sb.toString());
        } catch (IOException e) {
            throw new Exception("公钥数据流读取错误");
        } catch (NullPointerException e) {
            throw new Exception("公钥输入流为空");
        }
    }
    public static RSAPublicKey parsePublicKey(String publicKeyStr)throws Exception{
        try {
            // Base64.decode throws NullPointerException for null input, caught below. Malformed
            // Base64 instead throws IllegalArgumentException, which is not caught here.
            byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }
    public static RSAPrivateKey readPrivateKey(InputStream keyIs)throws Exception{
        try {
            BufferedReader br=new BufferedReader(new InputStreamReader(keyIs));
            String readLine=null;
            StringBuilder sb=new StringBuilder();
            while ((readLine=br.readLine())!=null){
                if(readLine.isEmpty() || readLine.charAt(0)=='-'){
                    continue;
                }else{
                    sb.append(readLine);
                    sb.append('\r');
                }
            }
            return parsePrivateKey(sb.toString());
        } catch (IOException e) {
            throw new Exception("私钥数据读取错误");
        } catch (NullPointerException e) {
            throw new Exception("私钥输入流为空");
        }
    }
    public static RSAPrivateKey parsePrivateKey(String privateKeyStr)throws Exception{
        try {
            byte[] buffer = Base64.decode(privateKeyStr, Base64.DEFAULT);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            throw new Exception("私钥数据为空");
        }
    }
    public static String encryptByPublicKey(String content,RSAPublicKey key) throws Exception {
        // key_len is the modulus size in bytes. A 1024-bit key gives 128, so each piece carries at
        // most 128 - 11 = 117 plaintext bytes and encrypts to exactly 128 bytes, which is 256 hex
        // characters.
        int key_len = key.getModulus().bitLength() / 8;
        String[] datas = splitString(content, key_len - 11);
        String message = "";
        for (String s : datas) {
            message += bytesToHex(encryptBytes(s.getBytes(), key));
        }
        return message;
    }
    public static byte[] encryptBytes(byte[] data, RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
    public static byte[] encryptBytes(byte[] data, RSAPrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }
    /**
     * Mirrors encryptByPublicKey with the private key. Its output is meant for decryptByPublicKey.
     */
    public static String encryptByPrivateKey(String content,RSAPrivateKey key) throws Exception {
        int key_len = key.getModulus().bitLength() / 8;
        String[] datas = splitString(content, key_len - 11);
        String mi = "";
        for (String s : datas) {
            mi += bytesToHex(encryptBytes(s.getBytes(), key));
        }
        return mi;
    }

    /**
     * Expects the hex produced by encryptByPublicKey: every 2*key_len hex characters become one
     * block. Each block is decoded to a String on its own, so the pieces must end on character
     * boundaries, which splitString ensures. Both directions use the platform default charset.
     */
    public static String decryptByPrivateKey(String content,RSAPrivateKey key) throws Exception {
        int key_len = key.getModulus().bitLength() / 8;
        byte[] contentBytes = content.getBytes();
        byte[] res = hexToBytes(contentBytes, contentBytes.length);
        String message = "";
        byte[][] arrays = splitBytes(res, key_len);
        for (byte[] arr : arrays) {
            message += new String(decryptBytes(arr, key));
        }

        return message;
    }

    public static byte[] decryptBytes(byte[] data, RSAPrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    public static String decryptByPublicKey(String content,RSAPublicKey key) throws Exception {
        int key_len = key.getModulus().bitLength() / 8;
        byte[] contentBytes = content.getBytes();
        byte[] res = hexToBytes(contentBytes, contentBytes.length);
        String message = "";
        byte[][] arrays = splitBytes(res, key_len);
        for (byte[] arr : arrays) {
            message += new String(decryptBytes(arr, key));
        }
        return message;
    }

    public static byte[] decryptBytes(byte[] data, RSAPublicKey publicKey) throws  Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**
     * An even index sets the high nibble and the following odd index adds the low one. For
     * example, "3F" gives 0x30 + 15 = 0x3F.
     */
    private static byte[] hexToBytes(byte[] data, int inLength) {
        byte[] out = new byte[inLength / 2];
        int i ;
        for (i = 0; i < inLength; i++) {
            if (i % 2 == 1) {
                out[i / 2] = (byte) ((out[i / 2]) + hexDigitValue(data[i]));
            } else {
                out[i / 2] = (byte) (hexDigitValue(data[i]) << 4);
            }
        }
        return out;
    }

    /**
     * Accepts hex digits in upper or lower case.
     */
    private static byte hexDigitValue(byte data) {
        if (data >= '0' && data <= '9') return (byte) (data - '0');
        if (data >= 'A' && data <= 'F') return (byte) (data - 'A' + 10);
        if (data >= 'a' && data <= 'f') return (byte) (data - 'a' + 10);
        else
            return (byte) (data - '0');
    }

    /**
     * Writes two uppercase digits per byte. Masking before indexing keeps negative bytes in range,
     * so byte -1 gives "FF".
     */
    private static String bytesToHex(byte[] data) {
        char[] Nibble = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = Nibble[(data[i] & 0xF0) >> 4 & 0xF];  // 获得高4位
            out[i * 2 + 1] = Nibble[data[i] & 0xF];               // ...... 低四位
        }
        return new String(out);
    }
    /**
     * Greedily packs whole code points into pieces whose default-charset byte length stays within
     * splitLen. The i > start test makes every piece hold at least one code point, even one longer
     * than splitLen. With UTF-8 and splitLen 117, forty 3-byte characters split into 39 (117
     * bytes) and 1. Empty content yields no pieces, so encryption returns "".
     */
    private static String[] splitString(String content,int splitLen){
        List<String> messages = new ArrayList<String>();
        int start = 0;
        int bytes = 0;
        for(int i=0;i<content.length();){
            int n = Character.charCount(content.codePointAt(i));
            int len = content.substring(i, i+n).getBytes().length;
            if(bytes + len > splitLen && i > start){
                messages.add(content.substring(start, i));
                start = i;
                bytes = 0;
            }
            bytes += len;
            i += n;
        }
        if(start < content.length()){
            messages.add(content.substring(start));
        }
        return messages.toArray(new String[0]);
    }
    /**
     * Divides into splitLen-sized blocks, rounding up. Every block is allocated at full size, so a
     * short last block is padded with zeros at its end. For example, 300 bytes with splitLen 128
     * gives 128, 128, then 44 data bytes followed by 84 zeros.
     */
    private static byte[][] splitBytes(byte[] data,int splitLen){
        int num = data.length / splitLen;
        int lastNum = data.length % splitLen;
        num = lastNum==0?num:num + 1;
        byte[][] res = new byte[num][];
        for(int i=0;i<res.length;i++){
            res[i] = new byte[splitLen];
            if(i == res.length-1 && lastNum!=0){
                System.arraycopy(data, i*splitLen, res[i], 0, lastNum);
            }else{
                System.arraycopy(data, i*splitLen, res[i], 0, splitLen);
            }
        }
        return res;
    }
}
