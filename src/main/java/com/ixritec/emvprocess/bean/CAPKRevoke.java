/*
 * Holds one revocation entry as three strings, RID, key index and certificate serial number, with
 * plain accessors and a one-line toString; nothing is validated or derived.
 */
package com.ixritec.emvprocess.bean;

public class CAPKRevoke {
    private String RID;
    private String index;
    private String certificateSN;

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getCertificateSN() {
        return certificateSN;
    }

    public void setCertificateSN(String certificateSN) {
        this.certificateSN = certificateSN;
    }

    @Override
    public String toString() {
        return "CAPKRevoke{" +
                "RID='" + RID + '\'' +
                ", index='" + index + '\'' +
                ", certificateSN='" + certificateSN + '\'' +
                '}';
    }

}
