/*
 * Pairs a tag 9F5A value with three limits (floor, CVM-required and transaction), all stored as
 * strings and set and read through plain accessors.
 */
package com.ixritec.emvprocess.bean;

/**
 * Unlike the configuration classes above, it has no parent type and no VerifyValidity, so this
 * class checks none of its values, and unset fields read back as null.
 */
public class DRLAmexData {

    /**
     * 9f5a
     */
    private String tag9F5A;

    private String floorLimit;

    private String cvmReqLimit;

    private String transLimit;

    public String getTag9F5A() {
        return tag9F5A;
    }

    public void setTag9F5A(String tag9F5A) {
        this.tag9F5A = tag9F5A;
    }

    public String getFloorLimit() {
        return floorLimit;
    }

    public void setFloorLimit(String floorLimit) {
        this.floorLimit = floorLimit;
    }

    public String getCvmReqLimit() {
        return cvmReqLimit;
    }

    public void setCvmReqLimit(String cvmReqLimit) {
        this.cvmReqLimit = cvmReqLimit;
    }

    public String getTransLimit() {
        return transLimit;
    }

    public void setTransLimit(String transLimit) {
        this.transLimit = transLimit;
    }

    @Override
    public String toString() {
        return "DRLAmexData{" +
                "tag9F5A='" + tag9F5A + '\'' +
                ", floorLimit='" + floorLimit + '\'' +
                ", cvmReqLimit='" + cvmReqLimit + '\'' +
                ", transLimit='" + transLimit + '\'' +
                '}';
    }
}
