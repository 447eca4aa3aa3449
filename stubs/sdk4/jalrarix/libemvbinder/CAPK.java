/*
 * Records each key field as text under its own name in the inherited ParamRecord map; the Context
 * goes unused.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.RemoteException;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README):
 * a certification authority public key.
 */
public class CAPK extends ParamRecord {

    public CAPK(Context context) {
    }

    public void setRID(String value) throws RemoteException {
        put("RID", value);
    }

    public void setKeyID(String value) throws RemoteException {
        put("KeyID", value);
    }

    public void setHashInd(String value) throws RemoteException {
        put("HashInd", value);
    }

    public void setArithInd(String value) throws RemoteException {
        put("ArithInd", value);
    }

    public void setModul(String value) throws RemoteException {
        put("Modul", value);
    }

    public void setExponent(String value) throws RemoteException {
        put("Exponent", value);
    }

    public void setExpDate(String value) throws RemoteException {
        put("ExpDate", value);
    }

    public void setCheckSum(String value) throws RemoteException {
        put("CheckSum", value);
    }
}
