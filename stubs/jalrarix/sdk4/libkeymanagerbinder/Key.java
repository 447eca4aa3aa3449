package jalrarix.sdk4.libkeymanagerbinder;

import android.content.Context;
import android.os.RemoteException;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): the key store
 * client, forwarding each call to the key manager service that BaseBinder binds.
 */
public class Key extends BaseBinder {

    /** Binds the key manager service first (blocks until it is connected). */
    public Key(Context context) {
        getInstance(context);
    }

    public int updateKeyWithAlgorithm(int keyType, int algorithm, int protectKeyType, byte[] reserved, byte[] key,
                                      boolean hasKcv, int kcvLength, byte[] kcv, String packageName,
                                      int mode) throws RemoteException {
        return mService.updateKeyWithAlgorithm(keyType, algorithm, protectKeyType, reserved, key, hasKcv, kcvLength, kcv,
                packageName, mode);
    }

    public int InjectIPEKByKEK(int kekFlag, int ipekLength, byte[] ipek, int kcvLength, byte[] kcv,
                               String packageName) throws RemoteException {
        return mService.InjectIPEKByKEK(kekFlag, ipekLength, ipek, kcvLength, kcv, packageName);
    }

    public int InjectIKSN(String packageName, int ksnLength, byte[] ksn) throws RemoteException {
        return mService.InjectIKSN(packageName, ksnLength, ksn);
    }

    /** 0 when the package holds a key of that type. */
    public int checkKeyExist(String packageName, byte keyType) throws RemoteException {
        return mService.checkKeyExist(packageName, keyType);
    }

    public int erasePED() throws RemoteException {
        return mService.erasePED();
    }
}
