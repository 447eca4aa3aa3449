/*
 * Defines a one-method Binder callback that sends a byte array and an int to its implementer and
 * gets an int back, in the standard AIDL stub/proxy shape. On the calling side, asInterface wraps
 * a remote IBinder in Proxy, whose call marshals the arguments and blocks in transact. On the
 * implementing side, Stub.onTransact unmarshals them and invokes procCLTransCallback. Both sides
 * must agree on DESCRIPTOR, the transaction code and the argument order.
 */
package jalrarix.sdk4.emv.adp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProcCLTransListener extends IInterface
{
    public abstract class Stub extends Binder implements ProcCLTransListener
    {
        /**
         * The proxy writes this as an interface token and onTransact checks it with
         * enforceInterface, so a parcel meant for another interface is rejected.
         */
        private static final String DESCRIPTOR = "jalrarix.sdk4.emv.adp.ProcCLTransListener";
        static final int TRANSACTION_procCLTransCallback = 1;

        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ProcCLTransListener interface,
         * generating a proxy if needed.
         */
        public static ProcCLTransListener asInterface(IBinder obj)
        {
            // A null binder maps to null rather than to a proxy. When the binder lives in this
            // process, queryLocalInterface returns the Stub itself, and calls skip marshalling
            // entirely.
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ProcCLTransListener)))
            {
                return ((ProcCLTransListener)iin);
            }
            return new ProcCLTransListener.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_procCLTransCallback:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the byte array before the int, matching the order in which the proxy
                    // writes them.
                    byte[] _arg0 = data.createByteArray();
                    int _arg1 = data.readInt();

                    int _result = this.procCLTransCallback(_arg0, _arg1);
                    // writeNoException must come before the result because the proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements ProcCLTransListener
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
            public int procCLTransCallback(byte[] retResp, int controlAndKernelID) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(retResp);
                    _data.writeInt(controlAndKernelID);
                    // Flags 0 make this a synchronous call: the thread waits until the remote
                    // onTransact has filled _reply.
                    mRemote.transact(Stub.TRANSACTION_procCLTransCallback, _data, _reply, 0);
                    // Rethrows an exception reported by the remote side before any result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally
                {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
        }
    }
    int procCLTransCallback(byte[] retResp, int controlAndKernelID) throws RemoteException;
}
