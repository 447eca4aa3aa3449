/*
 * Carries one card's read-out data as five strings: PAN, card sequence number, expiration, and
 * track 2 and track 3 data. Plain accessors set and read them with no checks or conversions.
 */
package com.ixritec.emvprocess.bean;

/**
 * 卡片数据
 */

public class CardInfoData {
    /**
     * PAN 卡号
     */
    private String pan;

    /**
     * 卡序列号
     */
    private String cardSN;

    /**
     * 过期时间
     */
    private String expiration;

    /**
     * 2磁道数据
     */
    private String track2;

    /**
     * 3磁道数据
     */
    private String track3;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getCardSN() {
        return cardSN;
    }

    public void setCardSN(String cardSN) {
        this.cardSN = cardSN;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getTrack2() {
        return track2;
    }

    /**
     * Track data is stored exactly as passed, and nothing here splits it into PAN or expiration,
     * so those fields have to be set separately.
     */
    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    /**
     * Prints all five fields on one line, each in quotes, with an unset field shown as 'null'.
     */
    @Override
    public String toString() {
        return "CardInfoData{" +
                "pan='" + pan + '\'' +
                ", cardSN='" + cardSN + '\'' +
                ", expiration='" + expiration + '\'' +
                ", track2='" + track2 + '\'' +
                ", track3='" + track3 + '\'' +
                '}';
    }
}
