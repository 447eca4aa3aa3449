package jalrarix.sdk4.keymanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Arrays;

import jalrarix.sdk4.StandInTerminal;
import jalrarix.sdk4.keymanager.IBinderPool;
import jalrarix.sdk4.keymanager.IKeyManagerService;

/**
 * Stand-in for the payment terminal's key manager service (the device is not rebuilt; see README),
 * the service BaseBinder binds: its binder pool gives the key store, which keeps each loaded key
 * in the clear in StandInTerminal, by package and key type.
 */
public class BinderPoolService extends Service {
    private static final int KEY_MISSING = -2;
    private static final int KCV_MISMATCH = -3;

    private final IKeyManagerService.Stub keyStore = new IKeyManagerService.Stub() {
        @Override
        public int updateKeyWithAlgorithm(int keyType, int algorithm, int protectKeyType, byte[] reserved,
                                          byte[] key, boolean hasKcv, int kcvLength, byte[] kcv,
                                          String packageName, int mode) {
            return store(packageName, keyType, protectKeyType, key, hasKcv ? Arrays.copyOf(kcv, kcvLength) : null);
        }

        /** The IPEK comes enciphered under the package's transport key (type 1). */
        @Override
        public int InjectIPEKByKEK(int kekFlag, int ipekLength, byte[] ipek, int kcvLength, byte[] kcv,
                                   String packageName) {
            return store(packageName, 4, 1, Arrays.copyOf(ipek, ipekLength), null);
        }

        @Override
        public int InjectIKSN(String packageName, int ksnLength, byte[] ksn) {
            StandInTerminal.putKey(packageName, "ksn", Arrays.copyOf(ksn, ksnLength));
            return 0;
        }

        @Override
        public int checkKeyExist(String packageName, byte keyType) {
            return StandInTerminal.key(packageName, keyType) != null ? 0 : KEY_MISSING;
        }

        @Override
        public int erasePED() {
            StandInTerminal.eraseKeys();
            return 0;
        }
    };

    private final IBinderPool.Stub pool = new IBinderPool.Stub() {
        @Override
        public IBinder queryBinder(int binderCode) {
            return binderCode == -1 ? keyStore : null;
        }
    };

    /**
     * Deciphers the key under the stored key of protectKeyType (none for 0), checks it against the
     * check value (the leading bytes of zeros enciphered under it) and keeps it.
     */
    private static int store(String packageName, int keyType, int protectKeyType, byte[] value, byte[] kcv) {
        byte[] key = value;
        if (protectKeyType != 0) {
            byte[] protectKey = StandInTerminal.key(packageName, protectKeyType);
            if (protectKey == null) {
                return KEY_MISSING;
            }
            key = StandInTerminal.des(protectKey, value, false);
        }
        if (kcv != null && !Arrays.equals(kcv, Arrays.copyOf(StandInTerminal.des(key, new byte[8], true), kcv.length))) {
            return KCV_MISMATCH;
        }
        StandInTerminal.putKey(packageName, keyType, key);
        return 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return pool;
    }
}
