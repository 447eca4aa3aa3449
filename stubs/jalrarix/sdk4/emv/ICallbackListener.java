/*
 * Uses the same wire layout as the base package's listener but a different descriptor, so neither
 * can serve the other: enforceInterface rejects a parcel whose token names the other interface.
 * Proxy sends only the out-array lengths, and Stub returns the filled arrays.
 */
package jalrarix.sdk4.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): the callback
 * the EMV kernel service calls during a transaction (amount, application choice, PIN pad, online authorisation). The caller implements Stub; data
 * holds the request, and the caller fills result and sets resultLength[0] to its byte count.
 */
public interface ICallbackListener extends IInterface
{
    public abstract class Stub extends Binder implements ICallbackListener
    {
        private static final String DESCRIPTOR = "jalrarix.sdk4.emv.ICallbackListener";
        static final int TRANSACTION_emvCoreCallback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICallbackListener asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICallbackListener)
            {
                return (ICallbackListener) iin;
            }
            return new ICallbackListener.Stub.Proxy(obj);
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
                case TRANSACTION_emvCoreCallback:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _command = data.readInt();
                    byte[] _data = data.createByteArray();
                    // only the sizes of the out-arrays travel; a negative size stands for null
                    int _size = data.readInt();
                    byte[] _result = _size < 0 ? null : new byte[_size];
                    _size = data.readInt();
                    int[] _resultLength = _size < 0 ? null : new int[_size];
                    int _ret = this.emvCoreCallback(_command, _data, _result, _resultLength);
                    reply.writeNoException();
                    reply.writeInt(_ret);
                    reply.writeByteArray(_result);
                    reply.writeIntArray(_resultLength);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICallbackListener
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
            public int emvCoreCallback(int command, byte[] data, byte[] result, int[] resultLength) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(command);
                    _data.writeByteArray(data);
                    _data.writeInt(result == null ? -1 : result.length);
                    _data.writeInt(resultLength == null ? -1 : resultLength.length);
                    mRemote.transact(Stub.TRANSACTION_emvCoreCallback, _data, _reply, 0);
                    _reply.readException();
                    int _ret = _reply.readInt();
                    _reply.readByteArray(result);
                    _reply.readIntArray(resultLength);
                    return _ret;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    int emvCoreCallback(int command, byte[] data, byte[] result, int[] resultLength) throws RemoteException;
}
