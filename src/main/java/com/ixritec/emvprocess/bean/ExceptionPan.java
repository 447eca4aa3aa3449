/*
 * Holds three strings: an enable flag, a card number and a card sequence number. It has plain
 * getters and setters and a toString that prints all three, the full PAN included.
 */
package com.ixritec.emvprocess.bean;

public class ExceptionPan {
    private String enableFlag;
    private String PAN;// 黑名单卡号
    private String cardSN;// 卡序列号

    public String getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getPAN() {
        return PAN;
    }

    public void setPAN(String PAN) {
        this.PAN = PAN;
    }

    public String getCardSN() {
        return cardSN;
    }

    public void setCardSN(String cardSN) {
        this.cardSN = cardSN;
    }

    @Override
    public String toString() {
        return "ExceptionPan{" +
                "enableFlag='" + enableFlag + '\'' +
                ", PAN='" + PAN + '\'' +
                ", cardSN='" + cardSN + '\'' +
                '}';
    }
}
