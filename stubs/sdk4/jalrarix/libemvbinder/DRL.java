/*
 * Each setter stores its flag or limit as text under its own field name in the inherited record,
 * so toByteArray sends them in the order each name was first set.
 */
package sdk4.jalrarix.libemvbinder;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README):
 * a contactless dynamic reader limit set.
 */
public class DRL extends ParamRecord {

    public void setmAmtZeroCheckFlag(String value) {
        put("mAmtZeroCheckFlag", value);
    }

    public void setmAmtZeroCheckOption(String value) {
        put("mAmtZeroCheckOption", value);
    }

    public void setmCLNotAllowFlag(String value) {
        put("mCLNotAllowFlag", value);
    }

    public void setmCVMlimitCheckFlag(String value) {
        put("mCVMlimitCheckFlag", value);
    }

    public void setmEnableFlag(String value) {
        put("mEnableFlag", value);
    }

    public void setmFloorLimitCheckFlag(String value) {
        put("mFloorLimitCheckFlag", value);
    }

    public void setmPID(String value) {
        put("mPID", value);
    }

    public void setmPIDLen(String value) {
        put("mPIDLen", value);
    }

    public void setmPaywaveCVMLimit(String value) {
        put("mPaywaveCVMLimit", value);
    }

    public void setmPaywaveFloorLimit(String value) {
        put("mPaywaveFloorLimit", value);
    }

    public void setmPaywaveTransLimit(String value) {
        put("mPaywaveTransLimit", value);
    }

    public void setmRCTLCheckFlag(String value) {
        put("mRCTLCheckFlag", value);
    }

    public void setmStatusCheckFlag(String value) {
        put("mStatusCheckFlag", value);
    }

    public void setmTermQuali_byte2(String value) {
        put("mTermQuali_byte2", value);
    }
}
