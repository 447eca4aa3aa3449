/*
 * Holds eleven terminal parameter values as strings, each behind a getter and setter, plus a
 * toString that prints them all. Nothing is parsed, checked or converted, so the caller decides
 * each value's format, and an unset field stays null.
 */
package com.ixritec.emvprocess.bean;

public class PureTermParamData {
    private String kernelId;//交易内核ID
    private String terminalType;
    private String acquierId;//acquirer ID
    private String terCountryCode;//Country code
    private String terminalVersionNum;//Terminal Version number
    private String MCC_9F15;//merchant category code
    private String merchName;//Merchant Name
    /**
     * terminalCapa and propKernelConfig also exist in TermParamData, but the two classes share no
     * type, so a value has to be copied across field by field.
     */
    private String terminalCapa;
    private String propKernelConfig;
    private String ImplOptions;
    private String AuthTrans;

    public String getKernelId() {
        return kernelId;
    }

    public void setKernelId(String kernelId) {
        this.kernelId = kernelId;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getTerCountryCode() {
        return terCountryCode;
    }

    public void setTerCountryCode(String terCountryCode) {
        this.terCountryCode = terCountryCode;
    }

    public String getTerminalCapa() {
        return terminalCapa;
    }

    public void setTerminalCapa(String terminalCapa) {
        this.terminalCapa = terminalCapa;
    }

    public String getPropKernelConfig() {
        return propKernelConfig;
    }

    public void setPropKernelConfig(String propKernelConfig) {
        this.propKernelConfig = propKernelConfig;
    }

    public String getAcquierId() {
        return acquierId;
    }

    public void setAcquierId(String acquierId) {
        this.acquierId = acquierId;
    }

    public String getTerminalVersionNum() {
        return terminalVersionNum;
    }

    public void setTerminalVersionNum(String terminalVersionNum) {
        this.terminalVersionNum = terminalVersionNum;
    }

    public String getMCC_9F15() {
        return MCC_9F15;
    }

    public void setMCC_9F15(String MCC_9F15) {
        this.MCC_9F15 = MCC_9F15;
    }

    public String getMerchName() {
        return merchName;
    }

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public String getImplOptions() {
        return ImplOptions;
    }

    /**
     * The parameter is spelled implOptions, differing from the field ImplOptions only in case,
     * which is why the bare assignment reaches the field. Giving the parameter the field's exact
     * name would turn this into a self-assignment unless this. is added.
     */
    public void setImplOptions(String implOptions) {
        ImplOptions = implOptions;
    }

    public String getAuthTrans() {
        return AuthTrans;
    }

    /**
     * Same pattern as setImplOptions: the lower-case authTrans parameter keeps the bare assignment
     * pointing at the capitalised AuthTrans field.
     */
    public void setAuthTrans(String authTrans) {
        AuthTrans = authTrans;
    }

    /**
     * Prints fields in declaration order, not accessor order, with nulls shown as 'null'. For
     * example, acquierId comes third here, though its accessors come after those of
     * propKernelConfig.
     */
    @Override
    public String toString() {
        return "PureTermParamData{" +
                "kernelId='" + kernelId + '\'' +
                ", terminalType='" + terminalType + '\'' +
                ", acquierId='" + acquierId + '\'' +
                ", terCountryCode='" + terCountryCode + '\'' +
                ", terminalVersionNum='" + terminalVersionNum + '\'' +
                ", MCC_9F15='" + MCC_9F15 + '\'' +
                ", merchName='" + merchName + '\'' +
                ", terminalCapa='" + terminalCapa + '\'' +
                ", propKernelConfig='" + propKernelConfig + '\'' +
                ", ImplOptions='" + ImplOptions + '\'' +
                ", AuthTrans='" + AuthTrans + '\'' +
                '}';
    }
}
