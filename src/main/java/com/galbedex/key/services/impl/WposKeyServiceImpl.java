/*
 * Validates payment-terminal keys against their check digits and installs them through Acquirer. A
 * ZMK is only RSA-wrapped into GlobalData. A TMK arrives RSA-wrapped; it is unwrapped, verified,
 * and installed in plain form after erasePED, and its wrapped form is kept in GlobalData. TSK and
 * TPK arrive encrypted under the TMK, so saveTMK must come first: both unwrap the stored TMK to
 * recover the key, check it, then install the still-encrypted value. The Key client used for
 * erasing and for presence checks is built on a background thread.
 */
package com.galbedex.key.services.impl;

import android.content.Context;
import android.os.RemoteException;

import com.valvoria.common.download.types.DownloadReasonCode;
import com.valvoria.common.download.types.DownloadStatus;
import com.valvoria.common.key.exceptions.KeyException;
import com.valvoria.common.key.services.impl.AKeyService;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtil;
import com.valvoria.common.utils.StringUtil;
import com.ixritec.emvprocess.Acquirer;
import com.ixritec.emvprocess.bean.AcquirerKey;

import jalrarix.sdk4.libkeymanagerbinder.Key;

public class WposKeyServiceImpl extends AKeyService {
    private static final String LOG_TAG = "WPOSKEYSERVICE";
    /**
     * Written once by the keyBinding thread; read it only through key(), which waits for that
     * thread.
     */
    Key  mKey;

    private static WposKeyServiceImpl instance;

    public static final int ZMK_KEY_ID = 1;
    public static final int TMK_KEY_ID = 2;
    public static final int TSK_KEY_ID = 3;
    public static final int TPK_KEY_ID = 4;
    public static final String PACKAGE_NAME = "com.galbedex";

    private static final boolean verifyCheckDigit = true;

    private final Thread keyBinding;

    /**
     * Returns before the Key client exists: the thread started here creates it, and key() blocks
     * until it has.
     */
    public WposKeyServiceImpl(Context context){
        this.context = context;
        keyBinding = new Thread(){
            @Override
            public void run() {
                mKey = new Key(context);
            }
        };
        keyBinding.start();
    }

    /** The key store client, once the thread that binds it has made it. */
    private Key key() throws InterruptedException {
        // Once the thread has ended, join returns at once, and it guarantees the thread's write to
        // mKey is visible here; reading mKey directly could give null.
        keyBinding.join();
        return mKey;
    }

    /**
     * Returns -1 for a value StringUtil.isEmpty rejects and 0 on success; a check mismatch is
     * thrown, not returned. Only a prefix is compared, so a six-digit checkDigit is matched
     * against the first six digits of the generated value.
     */
    @Override
    public int saveZMK(String value, String checkDigit) {
        if (StringUtil.isEmpty(value)) {
            return -1;
        }
        String generatedCD = "";
        if (verifyCheckDigit) {
            String checkDigitData = "0000000000000000";
            generatedCD = encryptWithDES(value, checkDigitData);
            if (!generatedCD.startsWith(checkDigit)) {
                throw new KeyException(DownloadStatus.ERROR, DownloadReasonCode.ZMK_KEY_CHECK_FAIL, "9999", "ZMK key value check failed");
            }
        }
        String rsaKey = encryptWithRSAReturnBase64String(value);
        GlobalData globalData = GlobalData.getInstance();
        // The ZMK is kept only in GlobalData, RSA-wrapped; nothing here puts it in the key store.
        globalData.setZmk(rsaKey);
        IsoMessageUtil.getInstance(context, globalData);
        // saveTMK and saveTSK clear this flag too; saveTPK does not.
        IsoMessageUtil.setSessionKeyInit(false);
        return 0;
    }

    /**
     * Every failure in the try, including the KeyException for a check mismatch, leaves as a
     * KeyException with TMK_KEY_SAVE_FAIL and the original exception as its cause.
     */
    @Override
    public int saveTMK(String tmkCheckDigit, String checkDigit, String value) {
        try {
            GlobalData globalData = GlobalData.getInstance();
            IsoMessageUtil.getInstance(context, globalData);

            IsoMessageUtil.setSessionKeyInit(false);

            // value arrives RSA-wrapped; the unwrapped key is what is checked and then installed
            // as plain text.
            String rsaKey = decryptBase64StringWithRSA(value);
            String generatedCD = encryptWithDES(rsaKey, "0000000000000000");
            if (!generatedCD.startsWith(checkDigit)) {
                throw new KeyException(DownloadStatus.ERROR, DownloadReasonCode.TMK_KEY_CHECK_FAIL, "9999", "TMK key value check failed");
            }
            // erase ped keys first
            key().erasePED();

            AcquirerKey acquirerKey = new AcquirerKey();
            acquirerKey.setPackageName(PACKAGE_NAME);
            acquirerKey.setKeyType(3);
            acquirerKey.setAzKeyValue(rsaKey);
            acquirerKey.setAlgorithmType(0);
            acquirerKey.setIsPlainText(Boolean.TRUE);
            acquirerKey.setAzKCVValue(generatedCD);
            int result = Acquirer.getInstance().addAcquireKey(acquirerKey);
            if (result != 0) {
                throw new KeyException(DownloadStatus.ERROR, DownloadReasonCode.TMK_KEY_SAVE_FAIL, "9999", "Error saving TMK: ");
            }
            // Keeps the RSA-wrapped form, not the plain key; saveTSK and saveTPK unwrap it again
            // from here.
            globalData.setTmk(value);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new KeyException(DownloadStatus.ERROR, DownloadReasonCode.TMK_KEY_SAVE_FAIL, "9999", "Error saving TMK: "+e.getMessage(), e);
        }
    }

    /**
     * Depends on the wrapped TMK that saveTMK left in GlobalData. If it is missing, the
     * MISSING_RSA_TMK exception is caught below and rethrown with TSK_KEY_SAVE_FAIL.
     */
    @Override
    public int saveTSK(String value, String checkDigit) {
        try {
            GlobalData globalData = GlobalData.getInstance();

            IsoMessageUtil.getInstance(context, globalData);

            IsoMessageUtil.setSessionKeyInit(false);

            String tmk = globalData.getTmk();
            if (StringUtil.isEmpty(tmk)) {
                throw new KeyException(DownloadStatus.ERROR, DownloadReasonCode.MISSING_RSA_TMK, "9999",
                        "missing TMK while trying to save TSK in WposKeyServiceImpl.saveTSK, please download TMK again");
            }
            tmk = decryptBase64StringWithRSA(tmk);
            // decrypt the key under the TMK, then work out its check value
            String generatedCheckDigit = decryptWithDES(tmk, value);
            String generatedCD = encryptWithDES(generatedCheckDigit, "0000000000000000");
            if (!generatedCD.startsWith(checkDigit)) {
                throw new KeyException(DownloadStatus.ERROR, DownloadReasonCode.TSK_KEY_CHECK_FAIL, "9999", "TSK key value check failed");
            }

            AcquirerKey acquirerKey = new AcquirerKey();
            acquirerKey.setPackageName(PACKAGE_NAME);
            acquirerKey.setKeyType(10);
            // The TMK-encrypted value is installed, not the key recovered above, which serves only
            // to compute the check value.
            acquirerKey.setAzKeyValue(value);
            acquirerKey.setAlgorithmType(0);
            acquirerKey.setAzKCVValue(generatedCD);
            acquirerKey.setIsPlainText(Boolean.FALSE);

            int result = Acquirer.getInstance().addAcquireKey(acquirerKey);
            if (result != 0) {
                throw new KeyException(DownloadStatus.ERROR, DownloadReasonCode.TSK_KEY_SAVE_FAIL, "9999", "Error saving TSK: ");
            }
            globalData.setTsk(value);
            return result;
        } catch (Exception e) {
            throw new KeyException(DownloadStatus.ERROR, DownloadReasonCode.TSK_KEY_SAVE_FAIL, "9999", "Error saving TSK: "+e.getMessage(), e);
        }
    }

    /**
     * Follows the same unwrap-and-verify path as saveTSK and stores the result as key type 8. It
     * leaves the session-key flag alone and records nothing in GlobalData.
     */
    @Override
    public int saveTPK(String value, String checkDigit) {
        try {
            GlobalData globalData = GlobalData.getInstance();
            String tmk = globalData.getTmk();
            if (StringUtil.isEmpty(tmk)) {
                throw new KeyException(DownloadStatus.ERROR, DownloadReasonCode.MISSING_RSA_TMK, "9999",
                        "missing TMK while trying to save TPK in WposKeyServiceImpl.saveTPK, please download TMK again");
            }
            tmk = decryptBase64StringWithRSA(tmk);
            String generatedCheckDigit = decryptWithDES(tmk, value);
            String generatedCD = encryptWithDES(generatedCheckDigit, "0000000000000000");
            if (!generatedCD.startsWith(checkDigit)) {
                throw new KeyException(DownloadStatus.ERROR, DownloadReasonCode.TPK_KEY_CHECK_FAIL, "9999", "TPK key value check failed");
            }
            AcquirerKey acquirerKey = new AcquirerKey();
            acquirerKey.setPackageName(PACKAGE_NAME);
            acquirerKey.setKeyType(8);
            acquirerKey.setAzKeyValue(value);
            acquirerKey.setAlgorithmType(0);
            acquirerKey.setAzKCVValue(generatedCD);
            acquirerKey.setIsPlainText(Boolean.FALSE);

            int result = Acquirer.getInstance().addAcquireKey(acquirerKey);
            if (result != 0) {
                throw new KeyException(DownloadStatus.ERROR, DownloadReasonCode.TPK_KEY_SAVE_FAIL, "9999", "Error saving TPK: ");
            }
            return result;
        } catch (Exception e) {
            throw new KeyException(DownloadStatus.ERROR, DownloadReasonCode.TPK_KEY_SAVE_FAIL, "9999", "Error saving TPK: " + e.getMessage(), e);
        }
    }

    /**
     * hasKey turns any lookup failure into false, so an unreachable key store reads as missing
     * keys.
     */
    public boolean hasAllKeys() {
        return hasCTMK() && hasTMK() && hasTSK() && hasTPK();
    }

    public boolean hasCTMK() {
        return hasKey((byte) 1); // encrypted tmk
    }

    /**
     * Uses id 3, the type saveTMK installs under; hasTSK and hasTPK likewise match the 10 and 8
     * set in saveTSK and saveTPK.
     */
    public boolean hasTMK() {
        return hasKey((byte) 3); // actual tmk
    }

    public boolean hasTSK() {
        return hasKey((byte) 10); // actual tsk
    }

    public boolean hasTPK() {
        return hasKey((byte) 8); // actual pin key
    }

    /**
     * Only a checkKeyExist result of 0 counts as present; on RemoteException or interruption,
     * result stays -1 and the answer is false.
     */
    public boolean hasKey(byte kid) {
        int result = -1;
        try {
            result = key().checkKeyExist(PACKAGE_NAME, kid);
        } catch (RemoteException | InterruptedException e) {
            e.printStackTrace();
        }
        return result == 0;
    }
}
