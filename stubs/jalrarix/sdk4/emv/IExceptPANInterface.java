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
public interface IExceptPANInterface extends IInterface
{
    public abstract class Stub extends Binder implements IExceptPANInterface
    {
        private static final String DESCRIPTOR = "jalrarix.sdk4.emv.IExceptPANInterface";

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IExceptPANInterface asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IExceptPANInterface)
            {
                return (IExceptPANInterface) iin;
            }
            return new IExceptPANInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements IExceptPANInterface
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
