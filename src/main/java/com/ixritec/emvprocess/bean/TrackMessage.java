/*
 * Collects a transaction's card details through setters only. Each value is stored exactly as
 * given, with no parsing or checking, and stays null until it is set.
 */
package com.ixritec.emvprocess.bean;

/**
 * The card data of a finished transaction: PAN, card sequence number, tracks and expiry (YYMM).
 */
public class TrackMessage {
    private String PAN;
    private String cardSn;
    private String track1;
    private String track2;
    private String cardExpireDate;

    public void setPAN(String PAN) {
        this.PAN = PAN;
    }

    public void setCardSn(String cardSn) {
        this.cardSn = cardSn;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public void setCardExpireDate(String cardExpireDate) {
        this.cardExpireDate = cardExpireDate;
    }
}
