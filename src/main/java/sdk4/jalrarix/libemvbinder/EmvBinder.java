/*
 * Connects to a remote EMV service by binding to a pool service and then hands out per-feature
 * IBinder handles looked up by integer code. The bind blocks on a latch until the connection
 * callback has run. The pool proxy, the singleton instance and the eight feature interfaces are
 * static, so every subclass instance shares them. getInstance starts the one blocking bind, and
 * subclasses then call queryBinder with a BINDER_ constant. When the pool process dies, the death
 * recipient clears the pool and binds again, and the connection callback re-fetches each feature
 * interface that was already set.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import jalrarix.sdk4.emv.IBinderPool;
import jalrarix.sdk4.emv.ICAPKInterface;
import jalrarix.sdk4.emv.ICAPKRevokeInterface;
import jalrarix.sdk4.emv.IEmvAppListInterface;
import jalrarix.sdk4.emv.IEmvCoreInterface;
import jalrarix.sdk4.emv.IEmvParamInterface;
import jalrarix.sdk4.emv.IExceptPANInterface;
import jalrarix.sdk4.emv.IPayPassPreProcInterInfoInterface;
import jalrarix.sdk4.emv.IPayPassTermConfigInterface;

public class EmvBinder {
    private static final String TAG = "EmvBinder";
    /**
     * Set only at the end of onServiceConnected, after the latch has been released; nothing in
     * this class reads it.
     */
    protected boolean mBinderConnected = false;
    // IBinderPool 编号
    public static final int BINDER_NONE = -1;
    /**
     * Each value is sent unchanged to IBinderPool.queryBinder to pick one feature interface; the
     * sequence skips 6.
     */
    public static final int BINDER_EMV_APP_LIST= 0;
    public static final int BINDER_CAPK = 1;
    public static final int BINDER_CAPK_REVOKE = 2;
    public static final int BINDER_EMV_PARAM = 3;
    public static final int BINDER_EXCEPT_PAN = 4;
    public static final int BINDER_CORE = 5;
    public static final int BINDER_MC_PREPROCINTERINFO = 7;
    public static final int BINDER_MC_TERMCONFIG = 8;

    // 八个 Binder 接口
    protected static IEmvAppListInterface mIEmvAppListInterface = null;
    protected static ICAPKInterface mICAPKInterface = null;
    protected static ICAPKRevokeInterface mICAPKRevokeInterface = null;
    protected static IEmvParamInterface mIEmvParamInterface = null;
    protected static IExceptPANInterface mIExceptPANInterface = null;
    protected static IEmvCoreInterface mIEmvCoreInterface = null;
    protected static IPayPassPreProcInterInfoInterface mIPayPassPreProcInterInfo;
    protected static IPayPassTermConfigInterface payPassTermConfig;

    /**
     * getInstance treats null here as the signal to build a new instance and connect, and
     * binderDied sets it back to null.
     */
    private static IBinderPool mBinderPool = null;

    private static EmvBinder mInstance;
    private Context mContext;

    /**
     * Recreated on every connect attempt, so a reconnect after binderDied waits on a fresh count
     * of one rather than on a latch that was already released.
     */
    private CountDownLatch mCountDownLatch;

    public EmvBinder(){
    }
    /**
     * Private so that only getInstance can start a connection; it does not return until the
     * service callback releases the latch.
     */
    private EmvBinder(Context context){
        mContext = context;
        mBinderPool = null;
        connectBinderPoolService();
    }

    /**
     * The check is on mBinderPool, not mInstance. While the pool is connected, the cached instance
     * is returned and the context argument is ignored. Once binderDied has cleared the pool, a
     * later call builds a new instance and binds again.
     */
    protected static EmvBinder getInstance(Context context){
        if(null == mBinderPool){
            synchronized (EmvBinder.class){
                if(null == mBinderPool){
                    mInstance = new EmvBinder(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Blocks the calling thread until onServiceConnected counts the latch down. ServiceConnection
     * callbacks arrive on the application's main thread, so calling this from the main thread
     * would wait forever. If the wait is interrupted, it returns with mBinderPool possibly still
     * null.
     */
    private synchronized void connectBinderPoolService(){
        mCountDownLatch = new CountDownLatch(1);
        // The action together with setPackage makes an explicit intent aimed at the service in the
        // EMV package, which bindService needs.
        Intent service = new Intent("jalrarix.sdk4.emv.service.BinderPoolService");
        service.setPackage("jalrarix.sdk4.emv");
        mContext.bindService(service, mBinderPoolConnection, Context.BIND_AUTO_CREATE);
        Log.e(TAG,"mBinderPoolConnection connectBinderPoolService start 1 --->>>");
        try {
            Log.e(TAG,"mBinderPoolConnection connectBinderPoolService start 2 --->>>");
            mCountDownLatch.await();
            Log.e(TAG,"mBinderPoolConnection connectBinderPoolService start 3 --->>>");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection mBinderPoolConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 获取远程服务 BinderPool
            Log.e(TAG,"mBinderPoolConnection onServiceConnected start 1 --->>>");
            // Stored before the lookups below because queryBinder reads this static field.
            mBinderPool = IBinderPool.Stub.asInterface(service);
            Log.e(TAG,"mBinderPoolConnection onServiceConnected start 2 --->>>");

            try {
                Log.e(TAG,"mBinderPoolConnection onServiceConnected start 3 --->>>");
                // 监听远程服务的死亡信息
                mBinderPool.asBinder().linkToDeath(mBinderPoolDeathRecipient, 0);
                Log.e(TAG,"mBinderPoolConnection onServiceConnected start 4 --->>>");
                // 获取远程服务的具体实现
                if (mICAPKInterface != null) {
                    Log.e(TAG, "mICAPKInterface");
                    mICAPKInterface = ICAPKInterface.Stub.asInterface(queryBinder(BINDER_CAPK));
                }

                if (mICAPKRevokeInterface != null) {
                    Log.e(TAG, "mICAPKRevokeInterface");
                    mICAPKRevokeInterface = ICAPKRevokeInterface.Stub.asInterface(queryBinder(BINDER_CAPK_REVOKE));
                }

                if (mIEmvAppListInterface != null) {
                    Log.e(TAG, "mIEmvAppListInterface");
                    mIEmvAppListInterface = IEmvAppListInterface.Stub.asInterface(queryBinder(BINDER_EMV_APP_LIST));
                }

                if (mIEmvCoreInterface != null) {
                    Log.e(TAG, "mIEmvCoreInterface");
                    mIEmvCoreInterface = IEmvCoreInterface.Stub.asInterface(queryBinder(BINDER_CORE));
                }

                if (mIEmvParamInterface != null) {
                    Log.e(TAG, "mIEmvParamInterface");
                    mIEmvParamInterface = IEmvParamInterface.Stub.asInterface(queryBinder(BINDER_EMV_PARAM));
                }

                if (mIExceptPANInterface != null) {
                    Log.e(TAG, "mIExceptPANInterface");
                    mIExceptPANInterface = IExceptPANInterface.Stub.asInterface(queryBinder(BINDER_EXCEPT_PAN));
                }
                if (mIPayPassPreProcInterInfo != null) {
                    Log.e(TAG, "mIPayPassPreProcInterInfo");
                    mIPayPassPreProcInterInfo = IPayPassPreProcInterInfoInterface.Stub.asInterface(queryBinder(BINDER_MC_PREPROCINTERINFO));
                }
                if (payPassTermConfig != null) {
                    Log.e(TAG, "payPassTermConfig");
                    payPassTermConfig = IPayPassTermConfigInterface.Stub.asInterface(queryBinder(BINDER_MC_TERMCONFIG));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Reached even when a RemoteException cut the lookups short, so the waiting connect
            // call is still released; interfaces not yet re-fetched keep their earlier proxies.
            mCountDownLatch.countDown();
            mBinderConnected = true;
        }

        // Nothing is cleared here; recovery after the remote process dies goes through the death
        // recipient below.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private IBinder.DeathRecipient mBinderPoolDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // 移除死亡监听
            mBinderPool.asBinder().unlinkToDeath(mBinderPoolDeathRecipient, 0);
            // Until the new bind completes, queryBinder returns null and getInstance will create a
            // fresh instance.
            mBinderPool = null;
            // Runs on the binder thread that delivered the death notice, using this instance's
            // context, and blocks that thread until the service reconnects.
            connectBinderPoolService();
        }
    };

    /**
     * Returns null without a remote call when no pool is connected, and also returns null when the
     * remote lookup throws, because the exception is only printed.
     */
    protected IBinder queryBinder(int _code){
        IBinder _iBinder = null;
        if(mBinderPool != null){
            try {
                _iBinder = mBinderPool.queryBinder(_code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return _iBinder;
    }
}
