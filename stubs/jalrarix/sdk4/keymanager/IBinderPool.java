/*
 * Binder interface with one call, queryBinder: asInterface returns the object itself when it lives
 * in this process and otherwise wraps it in Proxy. Proxy writes the descriptor token and the int
 * code into a parcel, and onTransact checks that token before writing back the returned binder.
 */
package jalrarix.sdk4.keymanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): the binder pool
 * of the key manager service (jalrarix.sdk4.keymanager.service.BinderPoolService): queryBinder(-1) gives the IKeyManagerService binder.
 */
public interface IBinderPool extends IInterface
{
    public abstract class Stub extends Binder implements IBinderPool
    {
        private static final String DESCRIPTOR = "jalrarix.sdk4.keymanager.IBinderPool";
        static final int TRANSACTION_queryBinder = IBinder.FIRST_CALL_TRANSACTION;

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBinderPool asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBinderPool)
            {
                return (IBinderPool) iin;
            }
            return new IBinderPool.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_queryBinder:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.queryBinder(data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBinderPool
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public IBinder queryBinder(int binderCode) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(binderCode);
                    mRemote.transact(Stub.TRANSACTION_queryBinder, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    IBinder queryBinder(int binderCode) throws RemoteException;
}
