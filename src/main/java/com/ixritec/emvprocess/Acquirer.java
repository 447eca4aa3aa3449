/*
 * Provides one shared entry point for loading acquirer keys into the payment SDK's key store and
 * for starting PIN entry on the secure PIN pad. addAcquireKey picks a protection-key index from
 * the key type, then takes one of three injection paths: a DUKPT IPEK plus its KSN, a type-3 key,
 * or any other type. The three PIN methods turn a PINSetting into a timeout and a bit mask of
 * input flags, then call the DUKPT or non-DUKPT PIN entry on SDKInstance.mCore. The last
 * startPINInput also relays the core's prepare, update and quit callbacks to a PinPadInterface.
 * Methods return 0 or an SDK result on success and a fixed error code otherwise.
 */
package com.ixritec.emvprocess;

import android.app.Activity;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ixritec.emvprocess.bean.AcquirerKey;
import com.ixritec.emvprocess.bean.PINSetting;
import com.ixritec.emvprocess.bean.PinPadConfig;
import com.ixritec.emvprocess.interfaces.PinPadInterface;
import com.ixritec.emvprocess.utils.ByteUtil;

import java.util.Arrays;

import jalrarix.sdk4.base.ICallbackListener;
import jalrarix.sdk4.libbasebinder.HEX;

public class Acquirer {
    static final String TAG = "Acquirer";
    /**
     * Created lazily by getInstance on its first call; every later call returns the same object.
     */
    private static Acquirer acquirer;
    private Acquirer() {
    }
    public static Acquirer getInstance() {
        if(acquirer == null) {
            acquirer = new Acquirer();
        }
        return acquirer;
    }

    /**
     *
     * @param key
     * @return 0, 成功
     *         0x02010010, 流程有误
     *         0x02010001, 写入Key失败
     *         0x02010003, 写入IpekKey失败
     *         0x02010002, 写入KSN失败
     *         0x02010011, 算法设置有误
     */
    public int addAcquireKey(final AcquirerKey key) {
        // A null key is rejected before any logging or SDK call, with the process-error code.
        if(key == null) {
            return 0x02010010;
        }

        Logger.log(TAG, "keyType:"+ key.getKeyType());
        Logger.log(TAG, "algorithmType:"+ key.getAlgorithmType());
        Logger.log(TAG, "azKCVValue:"+ key.getAzKCVValue());
        Logger.log(TAG, "azKSN:"+ key.getAzKSN());
        Logger.log(TAG, "isPlainText:"+ key.getIsPlainText());

        int updateResult;
        // Passed as an 8-byte zero buffer to every updateKeyWithAlgorithm call and never filled in
        // here.
        byte[] upadteByte = new byte[8];
        // Defaults used when no KCV is supplied: a 1-byte zero array with length 1 and hasKcv left
        // false. For example, a KCV of "A1B2C3" replaces them with 3 bytes, kcv_1 = 3 and hasKcv =
        // true.
        byte[] kcv = new byte[1];
        int kcv_1 = 1;

        try {
            boolean hasKcv = false;
            if(key.getAzKCVValue() != null && !key.getAzKCVValue().equals("")) {
                kcv = ByteUtil.hexString2Bytes(key.getAzKCVValue());
                kcv_1 = kcv.length;
                hasKcv = true;
            }
            // Worked values from the switch below: key type 3 or 4 gives 1; types 8, 9, 10, 25 and
            // 26 give 3; any other type gives 0. For example, an encrypted type-8 key is sent with
            // kbPiks = 3.
            int kbPiks;

            // Protection key selection depends on the key type
            switch (key.getKeyType()) {
                case 3:
                case 4:
                    kbPiks = 1;
                    break;
                case 8:
                case 9:
                case 10:
                case 25:
                case 26:
                    kbPiks = 3;
                    break;
                default:
                    kbPiks = 0;
                    break;
            }
            // A plaintext key always uses index 0, overriding the switch, so a plaintext type-3
            // key goes out with 0 and not 1.
            if (key.getIsPlainText()) {
                kbPiks = 0;
            }

            // Key type 4: DUKPT IPEK, only algorithm type 0 (3DES) is accepted
            if (key.getKeyType() == 4) {
                // Any algorithm type other than 0 returns 0x02010011 before anything is written to
                // the key store.
                if(key.getAlgorithmType() == 0){
                    if (key.getIsPlainText()) {
                        updateResult = SDKInstance.mKey.updateKeyWithAlgorithm(key.getKeyType(), key.getAlgorithmType(), kbPiks, upadteByte, ByteUtil.hexString2Bytes(key.getAzKeyValue()), hasKcv, kcv_1, kcv, key.getPackageName(), 0);
                        if (updateResult != 0) {
                            Logger.log(TAG, "updateKeyWithAlgorithm is failed result = " + updateResult);
                            return 0x02010001;
                        }
                    }else{
                        // The algorithm type is always 0 on this path, so the KEK flag sent is 0.
                        // The supplied KCV bytes and length are reused as the MKEK KCV.
                        int iFlagKEK = key.getAlgorithmType();
                        byte[] buffEncriptionKey = ByteUtil.hexString2Bytes(key.getAzKeyValue());
                        int ipekLength = buffEncriptionKey.length;
                        int MKEK_KLength = kcv_1;
                        byte[] bufKCV_MKEK = kcv;
                        String pkgName = key.getPackageName();
                        int result = SDKInstance.mKey.InjectIPEKByKEK(iFlagKEK, ipekLength, buffEncriptionKey, MKEK_KLength, bufKCV_MKEK, pkgName);
                        if (result != 0) {
                            Logger.log(TAG, "InjectIPEKByKEK is failed result = " + result);
                            return 0x02010003;
                        }
                    }

                    // The KSN is injected after either IPEK path succeeds. A failure here returns
                    // 0x02010002 even though the IPEK has already been stored.
                    byte[] ksn = ByteUtil.hexString2Bytes(key.getAzKSN());
                    int ksnResult = SDKInstance.mKey.InjectIKSN(key.getPackageName(), ksn.length, ksn);
                    if (ksnResult != 0) {
                        Logger.log(TAG, "InjectIKSN is failed result = " + ksnResult);
                        return 0x02010002;
                    }
                }else{
                    Logger.log(TAG, "DUKPT AlgorithmType is not 3DES");
                    return 0x02010011;
                }
            } else if(key.getKeyType() == 3) {
                // Type 3 accepts both plaintext and encrypted values; only kbPiks differs between
                // them (0 or 1).
                updateResult = SDKInstance.mKey.updateKeyWithAlgorithm(key.getKeyType(), key.getAlgorithmType(), kbPiks, upadteByte, ByteUtil.hexString2Bytes(key.getAzKeyValue()), hasKcv, kcv_1, kcv, key.getPackageName(), 0);
                if (updateResult != 0) {
                    Logger.log(TAG, "updateKeyWithAlgorithm is failed result = " + updateResult);
                    return 0x02010001;
                }
            } else {
                // Any type other than 3 or 4 must arrive encrypted. A plaintext one is refused
                // with the key-write error, and no SDK call is made.
                if (key.getIsPlainText()) {
                    Logger.log(TAG, "updateKeyWithAlgorithm is failed");
                    return 0x02010001;
                }
                updateResult = SDKInstance.mKey.updateKeyWithAlgorithm(key.getKeyType(), key.getAlgorithmType(), kbPiks, upadteByte, ByteUtil.hexString2Bytes(key.getAzKeyValue()), hasKcv, kcv_1, kcv, key.getPackageName(), 0);
                if (updateResult != 0) {
                    Logger.log(TAG, "updateKeyWithAlgorithm is failed result = " + updateResult);
                    return 0x02010001;
                }
            }
            Logger.log(TAG, "acquirer|addacquirekey success");
        } catch (RemoteException e) {
            e.printStackTrace();
            // A RemoteException from any step, including the IPEK and KSN calls, maps to
            // 0x02010001, not to their own codes.
            return 0x02010001;
        }
        return 0;
    }

    /**
     *
     * @param pinSetting
     * @return 0, 成功
     *         -1, 设置失败
     */
    public int configEMVPINSetting(final PINSetting pinSetting) {
        // pinSetting must be non-null because it is read without a check. -1 is returned only when
        // the SDK call throws RemoteException; otherwise the SDK's own result is returned.
        int ret = -1;

        String packageName = pinSetting.getPackageName();
        boolean isDUKPT = pinSetting.isDUKPT();
        int timeoutSeconds = pinSetting.getTimeOut();
        int inputMinLength = pinSetting.getMinPINLength();
        int inputMaxLength = pinSetting.getMaxPINLength();
        int pinBlockFormat = pinSetting.getPinBlockFormat();
        boolean isBypass = pinSetting.isBypass();
        boolean isAutoComfirm = pinSetting.isAutoComfirm();
        boolean isFixLayout = pinSetting.isFixLayout();
        boolean isBuzzer = pinSetting.isBuzzer();
        boolean isClearButtonAsCannel = pinSetting.isClearButtonNotCannel();

        Logger.log(TAG, "configEMVPINSetting|pinSetting:"+ pinSetting.toString());

        // A timeout of 0 becomes 60 seconds; any other value is passed through unchanged.
        if(pinSetting.getTimeOut() == 0){
            timeoutSeconds = 60;
        }
        // Unlike the two startPINInput methods, this one always sets bit 0x04. For example, bypass
        // plus buzzer gives 0x04 | 0x01 | 0x40 = 0x45.
        int inputFlags = 0x04;
        if (isBypass) {
            inputFlags = 0x04 | 0x01;
        }
        if (isAutoComfirm) {
            inputFlags = inputFlags | 0x10;
        }
        if (isFixLayout) {
            inputFlags = inputFlags | 0x20;
        }
        if (isBuzzer) {
            inputFlags = inputFlags | 0x40;
        }
        if (isClearButtonAsCannel) {
            inputFlags = inputFlags | 0x80;
        }
        try{
            if ( isDUKPT){
                Logger.log(TAG+" -->configEMVPINSetting isDukpt ");
                // No PAN is sent here: its length is 0, with a 16-byte zero buffer. The listener
                // answers every callback with 0 and writes nothing into responseData.
                ret = SDKInstance.mCore.startPinInputForIPEK(timeoutSeconds, packageName, inputFlags,
                        inputMinLength, inputMaxLength,
                        pinBlockFormat, new byte[8], 0, new byte[16],
                        new ICallbackListener.Stub() {
                    @Override
                    public int emvCoreCallback(int command, byte[] commandData, byte[] responseData, int[] lengthPointer) throws RemoteException {
                        return 0;
                    }
                });
            }else{
                Logger.log(TAG+" -->configEMVPINSetting startPinInput ");
                ret = SDKInstance.mCore.startPinInput(timeoutSeconds, packageName, inputFlags,
                        inputMinLength, inputMaxLength,
                        pinBlockFormat, new byte[8], 0, new byte[16],
                        new ICallbackListener.Stub() {
                            @Override
                            public int emvCoreCallback(int command, byte[] commandData, byte[] responseData, int[] lengthPointer) throws RemoteException {
                                return 0;
                            }
                        });
            }

        }catch (RemoteException e){
            // ret stays -1
        }
        return ret;
    }


    /**
     *
     * @param pinSetting
     * @param callbackListener
     * @return 如果为0则成功，其它失败
     */
    public int startPINInput(PINSetting pinSetting , ICallbackListener callbackListener){
        // Same flow as configEMVPINSetting, but the caller's listener receives the callbacks and
        // the PAN from pinSetting is sent to the core.
        int ret = -1;

        String packageName = pinSetting.getPackageName();
        boolean isDUKPT = pinSetting.isDUKPT();
        int timeoutSeconds = pinSetting.getTimeOut();
        int inputMinLength = pinSetting.getMinPINLength();
        int inputMaxLength = pinSetting.getMaxPINLength();
        int pinBlockFormat = pinSetting.getPinBlockFormat();
        boolean isBypass = pinSetting.isBypass();
        boolean isAutoComfirm = pinSetting.isAutoComfirm();
        boolean isFixLayout = pinSetting.isFixLayout();
        boolean isBuzzer = pinSetting.isBuzzer();
        boolean isClearButtonAsCannel = pinSetting.isClearButtonNotCannel();
        // The PAN must be non-null, because length() and getBytes() are called on it. getBytes
        // uses the platform default charset.
        String accountNo = pinSetting.getPan();

        if(pinSetting.getTimeOut() == 0){
            timeoutSeconds = 60;
        }
        // Flags start at 0 here, so bypass plus buzzer gives 0x41, not the 0x45 that
        // configEMVPINSetting would send.
        int inputFlags = 0;
        if (isBypass) {
            inputFlags =  0x01;
        }
        if (isAutoComfirm) {
            inputFlags = inputFlags | 0x10;
        }
        if (isFixLayout) {
            inputFlags = inputFlags | 0x20;
        }
        if (isBuzzer) {
            inputFlags = inputFlags | 0x40;
        }
        if (isClearButtonAsCannel) {
            inputFlags = inputFlags | 0x80;
        }

        try{
            if (isDUKPT){
                Logger.log(TAG+" -->configEMVPINSetting isDukpt ");
                ret = SDKInstance.mCore.startPinInputForIPEK(timeoutSeconds, packageName, inputFlags,
                        inputMinLength, inputMaxLength,
                        pinBlockFormat, new byte[8], accountNo.length(), accountNo.getBytes(),
                        callbackListener);
            }else{
                Logger.log(TAG+" -->configEMVPINSetting startPinInput ");
                ret = SDKInstance.mCore.startPinInput(timeoutSeconds, packageName, inputFlags,
                        inputMinLength, inputMaxLength,
                        pinBlockFormat, new byte[8], accountNo.length(), accountNo.getBytes(),
                        callbackListener);
            }

        }catch (RemoteException e){
            // ret stays -1
        }
        return ret;
    }

    /**
     *
     * @param context
     * @param pinSetting
     * @param pinPadInterface
     * @return 如果为0则成功，其它失败
     */
    public int startPINInput(final Activity context , final PINSetting pinSetting, final PinPadInterface pinPadInterface){
        // Flags and timeout are built exactly as in the listener-based overload. The difference is
        // that this overload drives a PinPadInterface from the core's callbacks.
        int ret = -1;
        String packageName = pinSetting.getPackageName();
        String accountNo = pinSetting.getPan();
        boolean isDUKPT = pinSetting.isDUKPT();
        int timeoutSeconds = pinSetting.getTimeOut();
        int inputMinLength = pinSetting.getMinPINLength();
        int inputMaxLength = pinSetting.getMaxPINLength();
        int pinBlockFormat = pinSetting.getPinBlockFormat();
        boolean isBypass = pinSetting.isBypass();
        boolean isAutoComfirm = pinSetting.isAutoComfirm();
        boolean isFixLayout = pinSetting.isFixLayout();
        boolean isBuzzer = pinSetting.isBuzzer();
        boolean isClearButtonAsCannel = pinSetting.isClearButtonNotCannel();

        if(pinSetting.getTimeOut() == 0){
            timeoutSeconds = 60;
        }
        int inputFlags = 0;
        if (isBypass) {
            inputFlags =  0x01;
        }
        if (isAutoComfirm) {
            inputFlags = inputFlags | 0x10;
        }
        if (isFixLayout) {
            inputFlags = inputFlags | 0x20;
        }
        if (isBuzzer) {
            inputFlags = inputFlags | 0x40;
        }
        if (isClearButtonAsCannel) {
            inputFlags = inputFlags | 0x80;
        }
        // An empty or null package name returns -1 before the listener is created or any SDK call
        // is made.
        if (TextUtils.isEmpty(packageName)) {
            return-1;
        }
        // Commands: 1 = prepare, 2 = update, 3 = quit
        ICallbackListener.Stub callbackListener = new ICallbackListener.Stub() {
            @Override
            public int emvCoreCallback(int command, byte[] commandData, byte[] responseData, int[] lengthPointer) throws RemoteException {
                Logger.log(TAG, "startPINInput|emvCoreCallback:");
                PinPadConfig padConfig;
                byte pinType;
                byte pinLength;
                byte[] pinData = null;
                String ptext;
                byte status;
                // The command is read from commandData[0], not from the command parameter. Only
                // one of the three branches can match; an unknown value writes nothing and still
                // returns 0.
                if (commandData[0] == 1) {
                    Logger.log(TAG, "startPINInput|CALLBACK_PINN|PIN_CMD_PREPARE:");
                    pinPadInterface.displayPINPAD();
                    padConfig = pinPadInterface.getPINPADButton();
                    Logger.log(TAG, "startPINInput|CALLBACK_PINN|PIN_CMD_PREPARE inData:" + HEX.bytesToHex(commandData));
                    pinType = commandData[1];
                    status = commandData[2];
                    pinLength = commandData[3];

                    // Bytes 4 to 13 are copied as 10 bytes of display text; copyOfRange zero-fills
                    // if commandData is shorter than 14 bytes. Bytes 1 to 3 are the PIN type,
                    // status and length, and a type of 1 is logged as online PIN.
                    pinData = Arrays.copyOfRange(commandData, 4, 14);
                    ptext = new String(pinData);
                    Logger.log(TAG, "startPINInput|CALLBACK_PINN|PIN_CMD_PREPARE pinType:" + (pinType==1?"OnlinePIN":"OfflinePIN"));
                    pinPadInterface.refreshPINPADLayout(pinType, status, pinLength, ptext);

                    // Button coordinates from the pad layout form the reply. responseData must
                    // hold at least response.length bytes, and that length is reported back
                    // through lengthPointer[0].
                    byte[] response = TransProcess.getCoordinateFromButton(context, padConfig);
                    System.arraycopy(response, 0, responseData, 0, response.length);
                    lengthPointer[0] = response.length;
                }
                // Forwards byte 1 to the pad as the update value and replies with one zero byte.
                if (commandData[0] == 2) {
                    Logger.log(TAG, "startPINInput|CALLBACK_PINN|PIN_CMD_UPDATE:");
                    pinPadInterface.updatePINPAD(commandData[1]);
                    responseData[0] = 0;
                    lengthPointer[0] = 1;
                }
                if (commandData[0] == 3) {
                    Logger.log(TAG, "startPINInput|CALLBACK_PINN|PIN_CMD_QUIT:");
                    pinType = 0;
                    status = 0;
                    pinLength = 0;
                    pinType = commandData[1];
                    // PIN bytes are read only when the PIN type is 0 and the status is non-zero.
                    // For example, {3,0,1,4,a,b,c,d} gives status 1, length 4 and pinData =
                    // {a,b,c,d}. Any other type leaves status and length at 0 and pinData null.
                    if (pinType == 0) {
                        status = commandData[2];
                        if (status != 0) {
                            pinLength = commandData[3];
                            pinData = Arrays.copyOfRange(commandData, 4, pinLength + 4);
                        }
                    }
                    Logger.log(TAG, "startPINInput|CALLBACK_PINN|PIN_CMD_QUIT pinType:" + pinType + " status:" + status + " pinLength:" + pinLength);
                    // The pad is dismissed before the result is delivered, so pinPadResult runs
                    // after the PIN pad is gone.
                    pinPadInterface.dismissPINPAD();
                    pinPadInterface.pinPadResult(pinType, status, pinLength, pinData);
                    responseData[0] = 0;
                    lengthPointer[0] = 1;
                }
                return 0;
            }
        };

        // The listener built above is handed to the core. It only runs while that PIN session is
        // active, and it dereferences pinPadInterface, so pinPadInterface must be non-null.
        try{
            if (isDUKPT){
                Logger.log(TAG+" -->startPininput isDukpt ");
                ret = SDKInstance.mCore.startPinInputForIPEK(timeoutSeconds, packageName, inputFlags,
                        inputMinLength, inputMaxLength,
                        pinBlockFormat, new byte[8], accountNo.length(), accountNo.getBytes(),
                        callbackListener) ;
            }else{
                Logger.log(TAG+" -->startPinInput");
                ret = SDKInstance.mCore.startPinInput(timeoutSeconds, packageName, inputFlags,
                        inputMinLength, inputMaxLength,
                        pinBlockFormat, new byte[8], accountNo.length(), accountNo.getBytes(),
                        callbackListener);
            }

        }catch (RemoteException e){
            // ret stays -1
        }
        return ret;
    }
}
