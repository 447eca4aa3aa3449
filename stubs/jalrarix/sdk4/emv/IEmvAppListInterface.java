/*
 * Declares no calls, so a local Stub answers only what Binder's own onTransact handles, and Proxy
 * merely holds the remote binder.
 */
package jalrarix.sdk4.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): one of the EMV
 * service's interfaces that EmvBinder keeps; the project calls none of its methods, so it has none.
 */
public interface IEmvAppListInterface extends IInterface
{
    public abstract class Stub extends Binder implements IEmvAppListInterface
    {
        private static final String DESCRIPTOR = "jalrarix.sdk4.emv.IEmvAppListInterface";

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IEmvAppListInterface asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEmvAppListInterface)
            {
                return (IEmvAppListInterface) iin;
            }
            return new IEmvAppListInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements IEmvAppListInterface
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
        }
    }
}
