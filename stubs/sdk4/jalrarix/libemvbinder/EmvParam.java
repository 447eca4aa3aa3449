/*
 * Keeps the transaction's terminal parameters as named text values in the inherited record.
 * getTransType9C reads back what setTransType9C stored, or null before it is set. The int
 * TransType and the text TransType9C are kept under separate names.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.RemoteException;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README):
 * the terminal parameters of one transaction.
 */
public class EmvParam extends ParamRecord {

    public EmvParam(Context context) {
    }

    public void setCountryCode(String value) throws RemoteException {
        put("CountryCode", value);
    }

    public void setExTermCapab(String value) throws RemoteException {
        put("ExTermCapab", value);
    }

    public void setForceOnline(int value) throws RemoteException {
        put("ForceOnline", value);
    }

    public void setGetDataPIN(int value) throws RemoteException {
        put("GetDataPIN", value);
    }

    public void setMerchCateCode(String value) throws RemoteException {
        put("MerchCateCode", value);
    }

    public void setMerchId(String value) throws RemoteException {
        put("MerchId", value);
    }

    public void setMerchName(String value) throws RemoteException {
        put("MerchName", value);
    }

    public void setReferCurrCode(String value) throws RemoteException {
        put("ReferCurrCode", value);
    }

    public void setReferCurrExp(String value) throws RemoteException {
        put("ReferCurrExp", value);
    }

    public void setSupportDefaultDDOL(int value) throws RemoteException {
        put("SupportDefaultDDOL", value);
    }

    public void setSupportDefaultTDOL(int value) throws RemoteException {
        put("SupportDefaultTDOL", value);
    }

    public void setSupportPSESel(int value) throws RemoteException {
        put("SupportPSESel", value);
    }

    public void setTermCapab(int value) throws RemoteException {
        put("TermCapab", value);
    }

    public void setTermId(String value) throws RemoteException {
        put("TermId", value);
    }

    public void setTermTransQuali(String value) throws RemoteException {
        put("TermTransQuali", value);
    }

    public void setTerminalType(int value) throws RemoteException {
        put("TerminalType", value);
    }

    public void setTransCurrCode(String value) throws RemoteException {
        put("TransCurrCode", value);
    }

    public void setTransCurrExp(String value) throws RemoteException {
        put("TransCurrExp", value);
    }

    public void setTransType(int value) throws RemoteException {
        put("TransType", value);
    }

    public void setTransType9C(String value) throws RemoteException {
        put("TransType9C", value);
    }

    public String getTransType9C() throws RemoteException {
        return get("TransType9C");
    }
}
