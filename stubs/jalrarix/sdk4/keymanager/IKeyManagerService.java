/*
 * Binder interface for five key store calls, each answered with an int result. For each call,
 * Proxy writes the descriptor token and the arguments into a parcel, and call sends it, reads any
 * exception and then the int, and recycles both parcels. onTransact checks the token, reads the
 * arguments in the same order, runs the Stub's method and writes the int back.
 */
package jalrarix.sdk4.keymanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): the key
 * manager service's interface, the terminal's key store. Key types are Process.KEY_IMPORT_*
 * (3 TMK, 4 IPEK, 8 PIN key, 9 data key, 10 MAC key); a key loaded under protectKeyType 0 is
 * plain, otherwise it is encrypted under the stored key of that type. Results are 0 on success.
 */
public interface IKeyManagerService extends IInterface
{
    public abstract class Stub extends Binder implements IKeyManagerService
    {
        private static final String DESCRIPTOR = "jalrarix.sdk4.keymanager.IKeyManagerService";
        static final int TRANSACTION_updateKeyWithAlgorithm = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_InjectIPEKByKEK = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_InjectIKSN = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_checkKeyExist = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_erasePED = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IKeyManagerService asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IKeyManagerService)
            {
                return (IKeyManagerService) iin;
            }
            return new IKeyManagerService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            int _result;
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_updateKeyWithAlgorithm:
                    data.enforceInterface(DESCRIPTOR);
                    // arguments are read in the order Proxy writes them
                    _result = this.updateKeyWithAlgorithm(data.readInt(), data.readInt(), data.readInt(),
                            data.createByteArray(), data.createByteArray(), data.readInt() != 0, data.readInt(),
                            data.createByteArray(), data.readString(), data.readInt());
                    break;
                case TRANSACTION_InjectIPEKByKEK:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.InjectIPEKByKEK(data.readInt(), data.readInt(), data.createByteArray(),
                            data.readInt(), data.createByteArray(), data.readString());
                    break;
                case TRANSACTION_InjectIKSN:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.InjectIKSN(data.readString(), data.readInt(), data.createByteArray());
                    break;
                case TRANSACTION_checkKeyExist:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.checkKeyExist(data.readString(), data.readByte());
                    break;
                case TRANSACTION_erasePED:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.erasePED();
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }

        private static class Proxy implements IKeyManagerService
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

            /**
             * Sends the written arguments and returns the service's int result.
             */
            private int call(int code, Parcel _data) throws RemoteException
            {
                Parcel _reply = Parcel.obtain();
                try
                {
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            private Parcel obtain()
            {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            @Override
            public int updateKeyWithAlgorithm(int keyType, int algorithm, int protectKeyType, byte[] reserved, byte[] key,
                                              boolean hasKcv, int kcvLength, byte[] kcv, String packageName, int mode) throws RemoteException
            {
                Parcel _data = obtain();
                _data.writeInt(keyType);
                _data.writeInt(algorithm);
                _data.writeInt(protectKeyType);
                _data.writeByteArray(reserved);
                _data.writeByteArray(key);
                _data.writeInt(hasKcv ? 1 : 0);
                _data.writeInt(kcvLength);
                _data.writeByteArray(kcv);
                _data.writeString(packageName);
                _data.writeInt(mode);
                return call(Stub.TRANSACTION_updateKeyWithAlgorithm, _data);
            }

            @Override
            public int InjectIPEKByKEK(int kekFlag, int ipekLength, byte[] ipek, int kcvLength, byte[] kcv, String packageName) throws RemoteException
            {
                Parcel _data = obtain();
                _data.writeInt(kekFlag);
                _data.writeInt(ipekLength);
                _data.writeByteArray(ipek);
                _data.writeInt(kcvLength);
                _data.writeByteArray(kcv);
                _data.writeString(packageName);
                return call(Stub.TRANSACTION_InjectIPEKByKEK, _data);
            }

            @Override
            public int InjectIKSN(String packageName, int ksnLength, byte[] ksn) throws RemoteException
            {
                Parcel _data = obtain();
                _data.writeString(packageName);
                _data.writeInt(ksnLength);
                _data.writeByteArray(ksn);
                return call(Stub.TRANSACTION_InjectIKSN, _data);
            }

            @Override
            public int checkKeyExist(String packageName, byte keyType) throws RemoteException
            {
                Parcel _data = obtain();
                _data.writeString(packageName);
                _data.writeByte(keyType);
                return call(Stub.TRANSACTION_checkKeyExist, _data);
            }

            @Override
            public int erasePED() throws RemoteException
            {
                return call(Stub.TRANSACTION_erasePED, obtain());
            }
        }
    }

    int updateKeyWithAlgorithm(int keyType, int algorithm, int protectKeyType, byte[] reserved, byte[] key,
                               boolean hasKcv, int kcvLength, byte[] kcv, String packageName, int mode) throws RemoteException;

    int InjectIPEKByKEK(int kekFlag, int ipekLength, byte[] ipek, int kcvLength, byte[] kcv, String packageName) throws RemoteException;

    int InjectIKSN(String packageName, int ksnLength, byte[] ksn) throws RemoteException;

    int checkKeyExist(String packageName, byte keyType) throws RemoteException;

    int erasePED() throws RemoteException;
}
