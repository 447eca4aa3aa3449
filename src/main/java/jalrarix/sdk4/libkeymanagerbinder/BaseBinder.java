/*
 * Connects to a binder pool service in another package, waits for the connection, and keeps a
 * handle to the key manager interface obtained from it. getInstance creates the connection; the
 * constructor binds and blocks on a latch until onServiceConnected stores the pool, registers a
 * death watcher and fetches the service binder through queryBinder. The pool and service
 * references are static and shared by every instance, while the latch and connected flag belong to
 * the instance that bound. When the pool's process dies, the death recipient clears the pool and
 * binds again.
 */
package jalrarix.sdk4.libkeymanagerbinder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import jalrarix.sdk4.keymanager.IBinderPool;
import jalrarix.sdk4.keymanager.IKeyManagerService;

public class BaseBinder {
    private static final String TAG = "BaseBinder";
    private CountDownLatch mCountDownLatch;
    protected static IKeyManagerService mService = null;
    private static IBinderPool mBinderPool = null;
    protected boolean mBinderConnected = false;
    private Context mContext;
    public static final int BINDER_NONE = -1;
    public BaseBinder() {
    }
    private BaseBinder(Context context) {
        mContext = context;
        mBinderPool = null;
        connectBinderPoolService();
    }
    private static BaseBinder mInstance = null;
    /**
     * A new instance, and so a new binding, is created whenever the static pool reference is null,
     * as before the first connection or after binderDied cleared it; otherwise the stored instance
     * is returned.
     */
    static BaseBinder getInstance(Context context) {
        if (mBinderPool == null) {
            synchronized(BaseBinder.class) {
                if (mBinderPool == null) {
                    mInstance = new BaseBinder(context);
                }
            }
        }
        return mInstance;
    }

    private ServiceConnection mBinderPoolConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder serviceBinder) {
            Log.e(TAG,"mBinderPoolConnection onServiceConnected start 1 --->>>");
            mBinderPool = IBinderPool.Stub.asInterface(serviceBinder);
            Log.e(TAG,"mBinderPoolConnection onServiceConnected start 2 --->>>");
            try {
                Log.e(TAG,"mBinderPoolConnection onServiceConnected start 3 --->>>");
                // Registering for death notification is what lets binderDied rebind.
                mBinderPool.asBinder().linkToDeath(mBinderPoolDeathRecipient, 0);
                Log.e(TAG,"mBinderPoolConnection onServiceConnected start 4 --->>>");
                // The pool is asked for code BINDER_NONE (-1); a null result from queryBinder
                // leaves mService null.
                mService = IKeyManagerService.Stub.asInterface(queryBinder(BINDER_NONE));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Runs even when the calls above threw, so the thread waiting in
            // connectBinderPoolService is released either way.
            mCountDownLatch.countDown();
            mBinderConnected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private IBinder.DeathRecipient mBinderPoolDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // The pool is nulled before rebinding, so getInstance builds a fresh instance while no
            // pool is connected.
            mBinderPool.asBinder().unlinkToDeath(mBinderPoolDeathRecipient, 0);
            mBinderPool = null;
            connectBinderPoolService();
        }
    };

    // Binds to the key manager pool service and blocks until it is connected.
    private synchronized void connectBinderPoolService() {
        // Each binding attempt gets a fresh latch, so it waits for its own onServiceConnected
        // callback.
        mCountDownLatch = new CountDownLatch(1);
        Intent service = new Intent("jalrarix.sdk4.keymanager.service.BinderPoolService");
        service.setPackage("jalrarix.sdk4.keymanager");
        mContext.bindService(service, mBinderPoolConnection, mContext.BIND_AUTO_CREATE);
        Log.e(TAG,"mBinderPoolConnection connectBinderPoolService start 1 --->>>");
        try {
            Log.e(TAG,"mBinderPoolConnection connectBinderPoolService start 2 --->>>");
            mCountDownLatch.await();
            Log.e(TAG,"mBinderPoolConnection connectBinderPoolService start 3 --->>>");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no pool is connected or the remote call throws.
     */
    IBinder queryBinder(int code) {
        IBinder iBinder = null;
        if (mBinderPool != null) {
            try {
                iBinder = mBinderPool.queryBinder(code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iBinder;
    }
}
