/*
 * Keeps one RSA key pair as Base64 preference strings, rebuilt into key objects on every call, and
 * layers the other operations on it. generateRSAKey must run before any RSA call; until then
 * getPrivateKey and getPublicKey throw IllegalStateException. getExportedTmk chains RSA, DES and
 * RSA again. Subclasses must assign context first, since every preference read goes through it.
 */
package com.valvoria.common.key.services.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.valvoria.common.key.services.KeyService;
import com.valvoria.common.utils.ByteUtil;
import com.valvoria.common.utils.GlobalData;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key operations every terminal shares; saving keys into the device is left to the subclass.
 * <ul>
 * <li>RSA: the device's 2048-bit key pair, kept Base64 in the SharedPreferences file "AKeyService"
 * (RSA/ECB/PKCS1Padding). Stored keys (ZMK, TMK) are RSA-encrypted under it.</li>
 * <li>DES: keys and data are hex; an 8-byte key is single DES, a 16-byte key double-length 3DES
 * (K1 K2 K1), ECB without padding. A key's check value is the first 6 digits of zeros encrypted
 * under it.</li>
 * <li>MAC: SHA-256 over the session key's bytes followed by the message text, 64 hex digits, upper
 * case.</li>
 * </ul>
 */
public abstract class AKeyService implements KeyService {

    /**
     * With PKCS1 padding a 2048-bit key takes at most 256 − 11 = 245 input bytes per doFinal and
     * always yields 256 bytes of ciphertext.
     */
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String PRIVATE_KEY = "privateKey";
    private static final String PUBLIC_KEY = "publicKey";

    /**
     * keys() dereferences it on every call, so it must be set before any method that reads
     * preferences.
     */
    protected Context context;

    /**
     * Uses the application context so the preferences are not tied to an activity.
     */
    private SharedPreferences keys() {
        return context.getApplicationContext().getSharedPreferences("AKeyService", Context.MODE_PRIVATE);
    }

    @Override
    public PrivateKey getPrivateKey() {
        try {
            // A missing entry decodes to zero bytes, which KeyFactory rejects, so this ends in the
            // IllegalStateException below instead of returning null.
            byte[] encoded = Base64.decode(keys().getString(PRIVATE_KEY, ""), Base64.NO_WRAP);
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No usable device RSA key", e);
        }
    }

    @Override
    public PublicKey getPublicKey() {
        return publicKey(keys().getString(PUBLIC_KEY, ""));
    }

    private static PublicKey publicKey(String base64) {
        try {
            byte[] encoded = Base64.decode(base64, Base64.NO_WRAP);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Not an RSA public key", e);
        }
    }

    @Override
    public boolean privateKeyExists() {
        return keys().contains(PRIVATE_KEY);
    }

    @Override
    public void generateRSAKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            // apply makes the keys readable at once but writes to disk later; calling this again
            // replaces the pair, so data sealed to the old public key can no longer be opened.
            keys().edit()
                    .putString(PRIVATE_KEY, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                    .putString(PUBLIC_KEY, Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                    .apply();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Unable to generate the device RSA key", e);
        }
    }

    @Override
    public String getBase64PublicKey() {
        // Returns null when no key was generated, unlike getPublicKey, which reads an empty string
        // and then throws.
        return keys().getString(PUBLIC_KEY, null);
    }

    @Override
    public String decryptBase64StringWithRSA(String encryptedData) {
        return new String(decryptBase64StringWithRSAByte(encryptedData), StandardCharsets.UTF_8);
    }

    @Override
    public byte[] decryptBase64StringWithRSAByte(String encryptedData) {
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.DECRYPT_MODE, getPrivateKey());
            return cipher.doFinal(Base64.decode(encryptedData, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA decryption failed", e);
        }
    }

    /**
     * Encrypts under the given Base64 public key; the result is Base64.
     */
    @Override
    public String encryptWithRSA(String data, String publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey(publicKey));
            // The UTF-8 bytes must stay within 245; longer input makes doFinal throw, which
            // surfaces as IllegalStateException.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }

    @Override
    public String encryptWithRSAReturnBase64String(String data) {
        return encryptWithRSA(data, getBase64PublicKey());
    }

    @Override
    public String getMac(String data, byte[] sessionKey) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(sessionKey);
        // Characters above U+00FF have no ISO-8859-1 byte and become '?', so texts differing only
        // there give the same digest.
        return ByteUtil.bytes2HexString(digest.digest(data.getBytes(StandardCharsets.ISO_8859_1)));
    }

    /**
     * The TMK arrives encrypted under the ZMK; it is decrypted with the stored ZMK and handed back
     * RSA-encrypted under the device key, the form saveTMK and GlobalData.setTmk take.
     */
    @Override
    public String getExportedTmk(String encryptedTmk) {
        // The stored ZMK must be Base64 RSA ciphertext under this device's key; decrypting it
        // yields the ZMK as a hex string.
        String zmk = decryptBase64StringWithRSA(GlobalData.getInstance().getZmk());
        // Example: a 32-digit hex ZMK (16 bytes, so 3DES) turns a 32-digit encryptedTmk into a
        // 32-digit hex TMK, 32 UTF-8 bytes, well under the 245-byte RSA limit.
        return encryptWithRSAReturnBase64String(decryptWithDES(zmk, encryptedTmk));
    }

    @Override
    public String encryptWithDES(String key, String plainData) {
        return des(Cipher.ENCRYPT_MODE, key, plainData);
    }

    @Override
    public String decryptWithDES(String key, String encData) {
        return des(Cipher.DECRYPT_MODE, key, encData);
    }

    /**
     * With NoPadding the data must be a whole number of 8-byte blocks, 16 hex digits each; other
     * lengths make doFinal throw, reported as IllegalStateException.
     */
    private static String des(int mode, String key, String data) {
        try {
            byte[] keyBytes = ByteUtil.hexString2Bytes(key);
            Cipher cipher;
            if (keyBytes.length == 8) {
                cipher = Cipher.getInstance("DES/ECB/NoPadding");
                cipher.init(mode, new SecretKeySpec(keyBytes, "DES"));
            } else {
                // Example: a 16-byte key K1 K2 becomes K1 K2 K1 by copying K1 into bytes 16 to 23;
                // a 24-byte key is used as given.
                byte[] tripleKey = Arrays.copyOf(keyBytes, 24);
                if (keyBytes.length == 16) {
                    System.arraycopy(keyBytes, 0, tripleKey, 16, 8);
                }
                cipher = Cipher.getInstance("DESede/ECB/NoPadding");
                cipher.init(mode, new SecretKeySpec(tripleKey, "DESede"));
            }
            return ByteUtil.bytes2HexString(cipher.doFinal(ByteUtil.hexString2Bytes(data)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES operation failed", e);
        }
    }
}
