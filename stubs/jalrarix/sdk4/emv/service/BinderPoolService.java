package jalrarix.sdk4.emv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jalrarix.sdk4.emv.IBinderPool;

/**
 * Stand-in for the payment terminal's EMV service (the device is not rebuilt; see README), the
 * service EmvBinder binds: its binder pool gives the EMV kernel for code 5 (EmvBinder.BINDER_CORE);
 * the kernel's other interfaces are never asked for.
 */
public class BinderPoolService extends Service {
    private static final int BINDER_CORE = 5;

    private final EmvKernel kernel = new EmvKernel();

    private final IBinderPool.Stub pool = new IBinderPool.Stub() {
        @Override
        public IBinder queryBinder(int binderCode) {
            return binderCode == BINDER_CORE ? kernel : null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return pool;
    }
}
