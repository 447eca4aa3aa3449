/*
 * Declares operations for an RSA key pair (generation, lookup, encryption and Base64 decryption),
 * DES encryption and decryption, MAC computation with a byte-array key, and saving or exporting
 * named keys, with save methods reporting an int result.
 */
package com.valvoria.common.key.services;

import java.security.PrivateKey;
import java.security.PublicKey;

public interface KeyService {
    PrivateKey getPrivateKey();

    PublicKey getPublicKey();

    boolean privateKeyExists();

    String decryptBase64StringWithRSA(String encryptedData);

    /**
     * Takes the same Base64 input as decryptBase64StringWithRSA but returns the decrypted result
     * as raw bytes instead of a String.
     */
    byte[] decryptBase64StringWithRSAByte(String encryptedData);

    String encryptWithRSA(String data, String publicKey);

    String getBase64PublicKey();

    void generateRSAKey();

    String getMac(String s, byte[] TsakBytes) throws Exception;

    int saveTPK(String tpk, String keyChecksum);

    int saveTMK(String tmk, String keyName, String tmkChecksum);

    int saveTSK(String key, String tsk);

    String getExportedTmk(String tpk);

    String encryptWithDES(String osService, String plainData) throws Exception;

    String decryptWithDES(String secret, String encData) throws Exception;

    String encryptWithRSAReturnBase64String(String data);

    int saveZMK(String tmk, String zmk);
}
