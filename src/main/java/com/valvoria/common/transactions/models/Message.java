/*
 * Carries one ISO 8583 message as string fields named by data element number, plus the exchange
 * latency. It has setters only, and each stores its argument as is. Elements never set stay null,
 * latency stays 0, and nothing checks lengths or formats.
 */
package com.valvoria.common.transactions.models;

/**
 * A transaction as ISO 8583 data elements, one field a data element (f0 the message type, f2 the
 * PAN, f39 the response code...), plus the exchange's latency in milliseconds.
 */
public class Message {

    private String f0;
    private String f2;
    /**
     * Standard elements: f3 processing code, f4 transaction amount, f7 transmission date and time,
     * f11 system trace audit number, f12 and f13 local time and date, f14 expiration date.
     */
    private String f3;
    private String f4;
    private String f7;
    private String f11;
    private String f12;
    private String f13;
    private String f14;
    /**
     * f18 merchant type, f22 POS entry mode, f23 card sequence number, f25 POS condition code, f26
     * POS PIN capture code.
     */
    private String f18;
    private String f22;
    private String f23;
    private String f25;
    private String f26;
    /**
     * f32 and f33 acquiring and forwarding institution IDs, f35 track 2 data, f37 retrieval
     * reference number, f38 authorization ID response.
     */
    private String f32;
    private String f33;
    private String f35;
    private String f37;
    private String f38;
    private String f39;
    /**
     * f40 service restriction code, f41 terminal ID, f42 card acceptor ID, f43 card acceptor name
     * and location, f49 transaction currency code.
     */
    private String f40;
    private String f41;
    private String f42;
    private String f43;
    private String f49;
    private String f56;
    private String f123;
    private long latency;

    public void setF0(String f0) {
        this.f0 = f0;
    }

    public void setF2(String f2) {
        this.f2 = f2;
    }

    public void setF3(String f3) {
        this.f3 = f3;
    }

    public void setF4(String f4) {
        this.f4 = f4;
    }

    public void setF7(String f7) {
        this.f7 = f7;
    }

    public void setF11(String f11) {
        this.f11 = f11;
    }

    public void setF12(String f12) {
        this.f12 = f12;
    }

    public void setF13(String f13) {
        this.f13 = f13;
    }

    public void setF14(String f14) {
        this.f14 = f14;
    }

    public void setF18(String f18) {
        this.f18 = f18;
    }

    public void setF22(String f22) {
        this.f22 = f22;
    }

    public void setF23(String f23) {
        this.f23 = f23;
    }

    public void setF25(String f25) {
        this.f25 = f25;
    }

    public void setF26(String f26) {
        this.f26 = f26;
    }

    public void setF32(String f32) {
        this.f32 = f32;
    }

    public void setF33(String f33) {
        this.f33 = f33;
    }

    public void setF35(String f35) {
        this.f35 = f35;
    }

    public void setF37(String f37) {
        this.f37 = f37;
    }

    public void setF38(String f38) {
        this.f38 = f38;
    }

    public void setF39(String f39) {
        this.f39 = f39;
    }

    public void setF40(String f40) {
        this.f40 = f40;
    }

    public void setF41(String f41) {
        this.f41 = f41;
    }

    public void setF42(String f42) {
        this.f42 = f42;
    }

    public void setF43(String f43) {
        this.f43 = f43;
    }

    public void setF49(String f49) {
        this.f49 = f49;
    }

    public void setF56(String f56) {
        this.f56 = f56;
    }

    public void setF123(String f123) {
        this.f123 = f123;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }
}
