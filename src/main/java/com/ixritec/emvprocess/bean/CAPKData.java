/*
 * Holds one certification authority public key as text fields and converts it into the SDK's CAPK
 * object. getCheckValue returns a stored check value, or hashes the joined key fields and caches
 * the result in checkValue. setCheckValue falls back to that derivation when given empty text.
 * toSDKCAPK reads the check value last, so that call can trigger the derivation. Because the value
 * is cached, key fields changed after the first derivation are not reflected in it.
 */
package com.ixritec.emvprocess.bean;

import android.os.RemoteException;
import android.text.TextUtils;

import com.ixritec.emvprocess.Logger;
import com.ixritec.emvprocess.SDKInstance;
import com.ixritec.emvprocess.utils.AeSimpleSHA1;
import com.ixritec.emvprocess.utils.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import sdk4.jalrarix.libemvbinder.CAPK;

public class CAPKData {


    private String RID;
    private String publicKeyIndex;

    private String PublicKeyAlgorithm;
    private String publicKeyHashAlgorithm;
    private String publicKeyModulus;
    private String publicKeyExponent;

    private String publicKeyExpiredDate;

    /**
     * This field is both the stored value and the cache: once it holds non-empty text, given or
     * derived, that text is returned from then on.
     */
    private String checkValue;

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getPublicKeyIndex() {
        return publicKeyIndex;
    }

    public void setPublicKeyIndex(String publicKeyIndex) {
        this.publicKeyIndex = publicKeyIndex;
    }

    public String getPublicKeyAlgorithm() {
        return PublicKeyAlgorithm;
    }

    public void setPublicKeyAlgorithm(String publicKeyAlgorithm) {
        PublicKeyAlgorithm = publicKeyAlgorithm;
    }

    public String getPublicKeyHashAlgorithm() {
        return publicKeyHashAlgorithm;
    }

    public void setPublicKeyHashAlgorithm(String publicKeyHashAlgorithm) {
        this.publicKeyHashAlgorithm = publicKeyHashAlgorithm;
    }

    public String getPublicKeyModulus() {
        return publicKeyModulus;
    }

    public void setPublicKeyModulus(String publicKeyModulus) {
        this.publicKeyModulus = publicKeyModulus;
    }

    public String getPublicKeyExponent() {
        return publicKeyExponent;
    }

    public void setPublicKeyExponent(String publicKeyExponent) {
        this.publicKeyExponent = publicKeyExponent;
    }

    public String getPublicKeyExpiredDate() {
        return publicKeyExpiredDate;
    }

    public void setPublicKeyExpiredDate(String publicKeyExpiredDate) {
        this.publicKeyExpiredDate = publicKeyExpiredDate;
    }

    // Without a stored value, the check value is the SHA-1 of RID + index + modulus + exponent
    public String getCheckValue() {
        if (!TextUtils.isEmpty(checkValue)) {
            return checkValue;
        }

        // If any of the four parts is null or empty, nothing is computed and the current field,
        // null or empty, is returned.
        if (!TextUtils.isEmpty(RID)
                && !TextUtils.isEmpty(publicKeyIndex)
                && !TextUtils.isEmpty(publicKeyModulus)
                && !TextUtils.isEmpty(publicKeyExponent)) {
            // The parts are joined with no separator. For example, RID "AB", index "01", modulus
            // "CD" and exponent "03" give "AB01CD03", and the hash is taken over the byte array
            // that ascii2Bcd returns for that text.
            byte[] original_Data = ByteUtil.ascii2Bcd(RID + publicKeyIndex + publicKeyModulus + publicKeyExponent);
            Logger.log("CAPK->original_Data = " + RID + publicKeyIndex + publicKeyModulus + publicKeyExponent);
            try {
                // Either exception is printed and swallowed, leaving checkValue unchanged, so the
                // method returns null or empty text instead of failing.
                checkValue = AeSimpleSHA1.SHA1(original_Data);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Logger.log("CAPK->checkSum_Data = " + checkValue);
        }

        return checkValue;
    }

    /**
     * An empty argument does not clear a value already set, because getCheckValue returns the
     * existing non-empty field; a value is derived only while the field is still empty.
     */
    public void setCheckValue(String checkValue) {
        if (!TextUtils.isEmpty(checkValue)) {
            this.checkValue = checkValue;
        } else {
            this.checkValue = getCheckValue();
        }
    }

    /**
     * A new CAPK is built on each call. A RemoteException from any setter skips the setters after
     * it, and the partly filled object is still returned.
     */
    public CAPK toSDKCAPK() {
        CAPK capk = new CAPK(SDKInstance.mContext);
        try {
            capk.setRID(getRID());
            capk.setKeyID(getPublicKeyIndex());
            capk.setHashInd(getPublicKeyHashAlgorithm());
            capk.setArithInd(getPublicKeyAlgorithm());
            capk.setModul(getPublicKeyModulus());
            capk.setExponent(getPublicKeyExponent());
            capk.setExpDate(getPublicKeyExpiredDate());
            capk.setCheckSum(getCheckValue());
        } catch ( RemoteException e) {
            e.printStackTrace();
        }

        return capk;
    }

    @Override
    public String toString() {
        // Prints the checkValue field rather than calling getCheckValue, so it shows null until a
        // value is set or derived.
        return "CAPKData{" +
                "RID='" + RID + '\'' +
                ", publicKeyIndex='" + publicKeyIndex + '\'' +
                ", PublicKeyAlgorithm='" + PublicKeyAlgorithm + '\'' +
                ", publicKeyHashAlgorithm='" + publicKeyHashAlgorithm + '\'' +
                ", publicKeyModulus='" + publicKeyModulus + '\'' +
                ", publicKeyExponent='" + publicKeyExponent + '\'' +
                ", publicKeyExpiredDate='" + publicKeyExpiredDate + '\'' +
                ", checkValue='" + checkValue + '\'' +
                '}';
    }
}
