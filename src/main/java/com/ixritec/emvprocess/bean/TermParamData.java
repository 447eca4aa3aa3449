/*
 * Holds twelve terminal parameter values as strings, with a getter and setter for each and a
 * toString that prints them all. It shares kernelId, terminalType, terCountryCode, terminalCapa
 * and propKernelConfig with PureTermParamData but adds floor, CVM and transaction limit fields and
 * reader capability fields. Nothing is parsed or validated here.
 */
package com.ixritec.emvprocess.bean;

public class TermParamData {
    private String kernelId;//交易内核ID
    private String terminalType;
    /**
     * The floor limit and the three defaultDRL limits below are strings, not numbers, so no range,
     * sign or digit check happens in this class. Any amount format is set by whoever fills them.
     */
    private String terFloorLimit;
    private String terCountryCode;//9F1A
    private String exTermCapab;
    private String terminalCapa;
    private String enhCLReaderCapa;
    private String propKernelConfig;
    /**
     * kernel4ReaderCapa and enhCLReaderCapa are independent fields; no link is kept between them
     * or to kernelId, so setting one never changes another.
     */
    private String kernel4ReaderCapa;
    private String defaultDRLFloorLimit;
    private String defaultDRLCVMLimit;
    private String defaultDRLTransLimit;

    public String getKernelId() {
        return kernelId;
    }

    /**
     * Like every setter in this class, it stores the reference with no check, so null or empty
     * strings are accepted and later returned or printed as given.
     */
    public void setKernelId(String kernelId) {
        this.kernelId = kernelId;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getTerFloorLimit() {
        return terFloorLimit;
    }

    public void setTerFloorLimit(String terFloorLimit) {
        this.terFloorLimit = terFloorLimit;
    }

    public String getTerCountryCode() {
        return terCountryCode;
    }

    public void setTerCountryCode(String terCountryCode) {
        this.terCountryCode = terCountryCode;
    }

    public String getExTermCapab() {
        return exTermCapab;
    }

    public void setExTermCapab(String exTermCapab) {
        this.exTermCapab = exTermCapab;
    }

    public String getTerminalCapa() {
        return terminalCapa;
    }

    public void setTerminalCapa(String terminalCapa) {
        this.terminalCapa = terminalCapa;
    }

    public String getEnhCLReaderCapa() {
        return enhCLReaderCapa;
    }

    public void setEnhCLReaderCapa(String enhCLReaderCapa) {
        this.enhCLReaderCapa = enhCLReaderCapa;
    }

    public String getPropKernelConfig() {
        return propKernelConfig;
    }

    public void setPropKernelConfig(String propKernelConfig) {
        this.propKernelConfig = propKernelConfig;
    }

    public String getKernel4ReaderCapa() {
        return kernel4ReaderCapa;
    }

    public void setKernel4ReaderCapa(String kernel4ReaderCapa) {
        this.kernel4ReaderCapa = kernel4ReaderCapa;
    }

    public String getDefaultDRLFloorLimit() {
        return defaultDRLFloorLimit;
    }

    public void setDefaultDRLFloorLimit(String defaultDRLFloorLimit) {
        this.defaultDRLFloorLimit = defaultDRLFloorLimit;
    }

    public String getDefaultDRLCVMLimit() {
        return defaultDRLCVMLimit;
    }

    public void setDefaultDRLCVMLimit(String defaultDRLCVMLimit) {
        this.defaultDRLCVMLimit = defaultDRLCVMLimit;
    }

    public String getDefaultDRLTransLimit() {
        return defaultDRLTransLimit;
    }

    public void setDefaultDRLTransLimit(String defaultDRLTransLimit) {
        this.defaultDRLTransLimit = defaultDRLTransLimit;
    }

    /**
     * Prints all twelve fields in declaration order, which here matches the accessor order. Each
     * value is in single quotes, so an unset field reads as 'null'.
     */
    @Override
    public String toString() {
        return "TermParamData{" +
                "kernelId='" + kernelId + '\'' +
                ", terminalType='" + terminalType + '\'' +
                ", terFloorLimit='" + terFloorLimit + '\'' +
                ", terCountryCode='" + terCountryCode + '\'' +
                ", exTermCapab='" + exTermCapab + '\'' +
                ", terminalCapa='" + terminalCapa + '\'' +
                ", enhCLReaderCapa='" + enhCLReaderCapa + '\'' +
                ", propKernelConfig='" + propKernelConfig + '\'' +
                ", kernel4ReaderCapa='" + kernel4ReaderCapa + '\'' +
                ", defaultDRLFloorLimit='" + defaultDRLFloorLimit + '\'' +
                ", defaultDRLCVMLimit='" + defaultDRLCVMLimit + '\'' +
                ", defaultDRLTransLimit='" + defaultDRLTransLimit + '\'' +
                '}';
    }
}
