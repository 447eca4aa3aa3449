/*
 * Builds a payment card from magnetic track data, IC chip data or a typed card number, and derives
 * the codes a transaction message needs from it. buildNewCardByInfoAndType picks the source by
 * card type, and for IC data setIcCardData parses TLV tags into pan, id, serial number, expiry and
 * input type. getInputType, getTerminalCapability and getCardNo only read fields afterwards, so
 * their results depend on which fields the build step filled.
 */
package cn.zenvavan.pay.UnionPay;

import cn.zenvavan.pay.nfc.TLV;
import cn.zenvavan.util.data.HEX;

import java.io.Serializable;
import java.util.HashMap;

public class Card implements Cloneable, Serializable {
    /**
     * Card source types checked by buildNewCardByInfoAndType; any other value leaves the new card
     * with at most a pin set.
     */
    public static final int CardType_IIC = 2;
    public static final int CardType_Input = 4;
    public static final int CardType_MC = 1;
    public static final int CardType_PICC = 3;
    public String cardSerialNumber;
    public Object context;
    public String icCardData;
    public String id;
    public String magneticCardData2;
    public String magneticCardData3;
    public String pan;
    public String pin;
    public String posInputType;
    public String validityPeriod;

    public void setIcCardData(String icCardData) {
        this.icCardData = icCardData;
        if (icCardData == null) {
            return;
        }
        // Input is one or two comma-separated hex strings; only the first is kept as icCardData,
        // and both are parsed into the same tag map, the second as an empty string when absent.
        String[] ss = icCardData.split(",");
        this.icCardData = ss[0];
        String emvCardInfo = "";
        if (ss.length >= 2) {
            emvCardInfo = ss[1];
        }
        HashMap<String, String> kvs = new HashMap<String, String>();
        TLV.anaTag(HEX.hexToBytes(ss[0]), kvs);
        TLV.anaTag(HEX.hexToBytes(emvCardInfo), kvs);
        // Precondition: the parsed data must hold tag 57, or get returns null and this line throws
        // NullPointerException. Example: 1234=5678F becomes 1234D5678F here, then 1234D5678 after
        // the loop.
        String pan = kvs.get("57").replace('=', 'D');//用D 表示
        while (pan.endsWith("F")) {//去掉末尾的"F"
            pan = pan.substring(0, pan.length() - 1);

        }
        this.pan = pan;
        // Track 2 gets the same string as pan, so getInputType and getCardNo also see track data
        // for IC cards.
        this.magneticCardData2 = this.pan;

        int idx = this.pan.indexOf('D');
        // Testing idx > 0 means a missing D (-1) or a D in first place both keep the whole pan as
        // id; 1234D5678 gives id 1234.
        if (idx > 0) {
            this.id = this.pan.substring(0, idx);
        } else {
            this.id = this.pan;
        }

        String t = kvs.get("5F34");
        if (t != null) {
            this.cardSerialNumber = t;
        }
        // Only the first four characters are kept, so 251231 becomes 2512.
        t = kvs.get("5F24");
        if (t != null) {
            if (t.length() > 4) {
                t = t.substring(0, 4);
            }
            this.validityPeriod = t;
        }

        t = kvs.get("EFA0");// 卡输入方式
        if (t != null) {
            this.posInputType = t;
        }

    }

    /**
     * Result is a two-character entry code plus one digit: IC data uses posInputType or 05,
     * track-only data 02, otherwise 01; then 1 if a pin is set, else 2. Example: IC data without
     * tag EFA0 and with a pin gives 051.
     */
    public String getInputType() {
        String r = null;
        if (this.icCardData != null) {
            if (this.posInputType != null) {
                r = this.posInputType;
            } else {
                r = "05";
            }
        } else if (this.magneticCardData2 != null) {
            r = "02";
        } else {
            r = "01";
        }
        if (this.pin != null) {
            r = r + "1";
        } else {
            r = r + "2";
        }
        return r;
    }

    public String getTerminalCapability() {//终端性能
        String r = getInputType();
        // Only the first two characters are compared; the default IC code 051 matches none of them
        // and gives 5.
        if (r.startsWith("07") || r.startsWith("91") || r.startsWith("96")
                || r.startsWith("98")) {
            return "6";//具有自动读磁条卡、IC 卡功能
        } else {
            return "5";//具有手工、自动读磁条卡功能
        }
    }

    /**
     * Object.clone copies field references, so the copy shares context with this card; null is
     * returned only if cloning fails, which implementing Cloneable prevents.
     */
    public Card clone() {
        try {
            return (Card) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCardNo() {
        String r;
        // Without an id, magneticCardData2 must be non-null and contain D, otherwise this throws;
        // 1234D5678 yields 1234.
        if (this.id != null && this.id.length() != 0) {
            r = this.id;
        } else {
            r = this.magneticCardData2.substring(0, this.magneticCardData2.indexOf("D"));
        }
        return r;
    }

    /**
     * Magnetic info has = replaced by D to match the IC path; an empty pin stays null, so
     * getInputType then appends 2.
     */
    public static Card buildNewCardByInfoAndType(String info, int type, String pin) {
        Card card = new Card();
        if (type == CardType_MC) {
            card.magneticCardData2 = info.replace("=", "D");
        } else if (type == CardType_IIC || type == CardType_PICC) {
            card.setIcCardData(info);
        } else if (type == CardType_Input) {
            card.id = info;
        }
        if (pin != null && pin.length() != 0) {
            card.pin = pin;
        }
        return card;
    }

    public String toString() {
        return "Card{" +
                "id='" + this.id + '\'' +
                ", cardSerialNumber='" + this.cardSerialNumber + '\'' +
                ", magneticCardData2='" + this.magneticCardData2 + '\'' +
                ", pan='" + this.pan + '\'' +
                ", magneticCardData3='" + this.magneticCardData3 + '\'' +
                ", pin='" + this.pin + '\'' +
                ", icCardData='" + this.icCardData + '\'' +
                ", validityPeriod='" + this.validityPeriod + '\'' +
                ", context=" + this.context +
                '}';
    }
}
