/*
 * Builds an RSA public key from the modulus and exponent held as decimal strings and encrypts text
 * with it under PKCS#1 v1.5 padding. Each encrypt method asks RSA.splitString for pieces sized to
 * fit one RSA block and encrypts every piece separately. It then joins the RSA.bcd2Str form of
 * each block's ciphertext in order, with no separator.
 */
package com.renrimex.blockchain.apputils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RSAClientUtil {
    /**
     * 公钥参数
     */
    public static final String public_exponent = "65537"; // 10进制形式
    /**
     * 公钥参数
     */
    public static final String modulus = "110535797028041785105325700862442965821493488903560016287413964290841512860652112058662397600554157109082352199796024792969961159020595265542119214474879863128819892362538885844672777920494607606009484850946399259737157885654983270048239766747687551559959429301461628154887636216158072793985834211981209798769";

    /**
     * 获取公钥
     */
    public static RSAPublicKey getPublicKey() {
        // Stays null when building fails: the exception is only printed, and null is returned
        // instead of being thrown.
        RSAPublicKey rsaPublicKey = null;
        try {
            BigInteger bigIntegerModulus = new BigInteger(modulus);
            BigInteger bigIntegerPublicExponent = new BigInteger(public_exponent);

            // The key is rebuilt from the two strings on every call; nothing is cached between
            // calls.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(bigIntegerModulus,
                    bigIntegerPublicExponent);
            rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(rsaPublicKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rsaPublicKey;
    }

    /**
     * 公钥加密
     */
    public static String encryptByPublicKey(String str)throws Exception{
        RSAPublicKey publicKey = getPublicKey();
        publicKey.toString();
        if(publicKey != null){
            // PKCS#1 v1.5 padding costs 11 bytes per block, so a block can carry at most the
            // modulus length in bytes minus 11.
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Worked number: a 1024-bit modulus gives 1024 / 8 - 11 = 117 per piece. Each doFinal
            // then yields one modulus length of ciphertext, 128 bytes. getBytes uses the platform
            // default charset.
            String[] slist = RSA.splitString(str, (publicKey.getModulus().bitLength() / 8) - 11);
            String encrypted = "";
            for(int i = 0; i < slist.length; i++){
                encrypted += RSA.bcd2Str(cipher.doFinal(slist[i].getBytes()));
            }

            return encrypted;
        }
        return null;
    }

    /**
     * 公钥加密
     */
    public static String encryptByPublicKeyUTF8(String str)throws Exception{
        RSAPublicKey publicKey = getPublicKey();
        publicKey.toString();
        if(publicKey != null){
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Dividing by 24 instead of 8 gives a third of the byte budget, leaving room for
            // characters that take up to three bytes each. A 1024-bit modulus gives 1024 / 24 =
            // 42, minus 11 = 31.
            String[] slist = RSA.splitString(str, (publicKey.getModulus().bitLength() / 24) - 11);
            String encrypted = "";
            for(int i = 0; i < slist.length; i++){
                encrypted += RSA.bcd2Str(cipher.doFinal(slist[i].getBytes()));
            }

            return encrypted;
        }
        return null;
    }

}
