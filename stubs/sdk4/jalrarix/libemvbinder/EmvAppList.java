/*
 * Holds one application entry as named values in the inherited record. Long and int amounts and
 * flags become decimal text, byte arrays become upper-case hex, and strings are kept as given.
 * Values appear in toByteArray in the order their names were first set, and setting a name again
 * replaces its value in that same place. The Context is unused, and no setter here ever throws the
 * declared RemoteException.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.RemoteException;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README):
 * an entry of the EMV service's application (AID) list with its terminal settings.
 */
public class EmvAppList extends ParamRecord {

    public EmvAppList(Context context) {
    }

    public void setAID(String value) throws RemoteException {
        put("AID", value);
    }

    public void setAcquierId(String value) throws RemoteException {
        put("AcquierId", value);
    }

    public void setAppName(String value) throws RemoteException {
        put("AppName", value);
    }

    public void setCL_CVMLimit(long value) throws RemoteException {
        put("CL_CVMLimit", value);
    }

    public void setCL_FloorLimit(long value) throws RemoteException {
        put("CL_FloorLimit", value);
    }

    public void setCL_TransLimit(long value) throws RemoteException {
        put("CL_TransLimit", value);
    }

    public void setCL_bAmount0Check(String value) throws RemoteException {
        put("CL_bAmount0Check", value);
    }

    public void setCL_bAmount0Option(String value) throws RemoteException {
        put("CL_bAmount0Option", value);
    }

    public void setCL_bCVMLimitCheck(String value) throws RemoteException {
        put("CL_bCVMLimitCheck", value);
    }

    public void setCL_bFloorLimitCheck(String value) throws RemoteException {
        put("CL_bFloorLimitCheck", value);
    }

    public void setCL_bStatusCheck(int value) throws RemoteException {
        put("CL_bStatusCheck", value);
    }

    public void setCL_bTransLimitCheck(String value) throws RemoteException {
        put("CL_bTransLimitCheck", value);
    }

    public void setCountryCode(String value) throws RemoteException {
        put("CountryCode", value);
    }

    public void setDDOL(String value) throws RemoteException {
        put("DDOL", value);
    }

    public void setExTermCapab(String value) throws RemoteException {
        put("ExTermCapab", value);
    }

    public void setFloorLimit(long value) throws RemoteException {
        put("FloorLimit", value);
    }

    public void setFloorLimitCheck(int value) throws RemoteException {
        put("FloorLimitCheck", value);
    }

    public void setGetDataPIN(String value) throws RemoteException {
        put("GetDataPIN", value);
    }

    public void setMagAvn(byte[] value) throws RemoteException {
        put("MagAvn", value);
    }

    public void setMaxTargetPer(int value) throws RemoteException {
        put("MaxTargetPer", value);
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

    public void setPPassRdCVMLmtFlg(String value) throws RemoteException {
        put("PPassRdCVMLmtFlg", value);
    }

    public void setPPassRdClssFLmtFlg(String value) throws RemoteException {
        put("PPassRdClssFLmtFlg", value);
    }

    public void setPPassRdClssTxnLmtFlg(String value) throws RemoteException {
        put("PPassRdClssTxnLmtFlg", value);
    }

    public void setPPassRdClssTxnLmtNoONdeviceFlg(String value) throws RemoteException {
        put("PPassRdClssTxnLmtNoONdeviceFlg", value);
    }

    public void setPPassRdClssTxnLmtONdeviceFlg(String value) throws RemoteException {
        put("PPassRdClssTxnLmtONdeviceFlg", value);
    }

    public void setPPassTACDefault(String value) throws RemoteException {
        put("PPassTACDefault", value);
    }

    public void setPPassTACDenial(String value) throws RemoteException {
        put("PPassTACDenial", value);
    }

    public void setPPassTACOnline(String value) throws RemoteException {
        put("PPassTACOnline", value);
    }

    public void setPPassTermFLmtFlg(String value) throws RemoteException {
        put("PPassTermFLmtFlg", value);
    }

    public void setRandTransSel(int value) throws RemoteException {
        put("RandTransSel", value);
    }

    public void setRdClssTxnLmtNoONdevice(long value) throws RemoteException {
        put("RdClssTxnLmtNoONdevice", value);
    }

    public void setRdClssTxnLmtONdevice(long value) throws RemoteException {
        put("RdClssTxnLmtONdevice", value);
    }

    public void setReferCurrCode(String value) throws RemoteException {
        put("ReferCurrCode", value);
    }

    public void setReferCurrExp(String value) throws RemoteException {
        put("ReferCurrExp", value);
    }

    public void setRiskManData(String value) throws RemoteException {
        put("RiskManData", value);
    }

    public void setSecurityCap(byte[] value) throws RemoteException {
        put("SecurityCap", value);
    }

    public void setSelFlag(String value) throws RemoteException {
        put("SelFlag", value);
    }

    public void setTACDefault(String value) throws RemoteException {
        put("TACDefault", value);
    }

    public void setTACDenial(String value) throws RemoteException {
        put("TACDenial", value);
    }

    public void setTACOnline(String value) throws RemoteException {
        put("TACOnline", value);
    }

    public void setTDOL(String value) throws RemoteException {
        put("TDOL", value);
    }

    public void setTargetPer(int value) throws RemoteException {
        put("TargetPer", value);
    }

    public void setTermCapab(int value) throws RemoteException {
        put("TermCapab", value);
    }

    public void setTermId(String value) throws RemoteException {
        put("TermId", value);
    }

    public void setTermInfoEnableFlag(int value) throws RemoteException {
        put("TermInfoEnableFlag", value);
    }

    public void setTermTransQuali(String value) throws RemoteException {
        put("TermTransQuali", value);
    }

    public void setTerminalType(int value) throws RemoteException {
        put("TerminalType", value);
    }

    public void setThreshold(long value) throws RemoteException {
        put("Threshold", value);
    }

    public void setTransCateCode(String value) throws RemoteException {
        put("TransCateCode", value);
    }

    public void setTransCurrCode(String value) throws RemoteException {
        put("TransCurrCode", value);
    }

    public void setTransCurrExp(String value) throws RemoteException {
        put("TransCurrExp", value);
    }

    public void setTransType(String value) throws RemoteException {
        put("TransType", value);
    }

    public void setUDOL(byte[] value) throws RemoteException {
        put("UDOL", value);
    }

    public void setUDOLLen(byte[] value) throws RemoteException {
        put("UDOLLen", value);
    }

    public void setUcCVMCap(byte[] value) throws RemoteException {
        put("UcCVMCap", value);
    }

    public void setUcCVMCapNoCVM(byte[] value) throws RemoteException {
        put("UcCVMCapNoCVM", value);
    }

    public void setUcCardDataInputCap(byte[] value) throws RemoteException {
        put("UcCardDataInputCap", value);
    }

    public void setUcKernelConfig(byte[] value) throws RemoteException {
        put("UcKernelConfig", value);
    }

    public void setUcMagStrCVMCapNoCVM(byte[] value) throws RemoteException {
        put("UcMagStrCVMCapNoCVM", value);
    }

    public void setUcMagStrCVMCapWithCVM(byte[] value) throws RemoteException {
        put("UcMagStrCVMCapWithCVM", value);
    }

    public void setVelocityCheck(int value) throws RemoteException {
        put("VelocityCheck", value);
    }

    public void setVersion(String value) throws RemoteException {
        put("Version", value);
    }

    /** The entry for the contactless Mastercard kernel: the same record. */
    public byte[] toMCByteArray() {
        return toByteArray();
    }
}
