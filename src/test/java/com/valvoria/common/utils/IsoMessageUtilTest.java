/*
 * Encodes requests with IsoMessageUtil and decodes the bytes again, checking fields, MTIs and the
 * MAC in field 128. setUp gives each test a terminal ID and a cleared session-key flag, so a MAC
 * appears only after a TSK is stored. purchase() is a shared fixture that the other test classes
 * also send to the host and look up by its retrieval reference.
 */
package com.valvoria.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.solab.iso8583.IsoMessage;
import com.valvoria.common.transactions.models.TransInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

import isohost.Issuer;

/** The ISO 8583 requests as the host reads them back: fields, MTIs and the session-key MAC. */
@RunWith(RobolectricTestRunner.class)
public class IsoMessageUtilTest {

    private Context context;
    private GlobalData globalData;
    private IsoMessageUtil isoMessageUtil;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        globalData = GlobalData.getInstance();
        globalData.init(context, null);
        globalData.setTerminalId("2033ABCD");
        // Without this, a session key left by an earlier test would carry over. The reversal test
        // relies on having no key.
        IsoMessageUtil.setSessionKeyInit(false);
        isoMessageUtil = IsoMessageUtil.getInstance(context);
    }

    /**
     * An approved-path purchase of 1500 minor units for the issuer's test PAN. Its reference
     * 000000001234 is the key other tests look up, and it has no PIN block unless a test adds one.
     */
    public static TransInfo purchase() {
        TransInfo transInfo = new TransInfo();
        transInfo.setMsgType("0200");
        transInfo.setProcCode("000000");
        transInfo.setCardNumber(Issuer.TEST_PAN);
        transInfo.setAmount("1500");
        transInfo.setTransmissionDateTime("0131142501");
        transInfo.setStan("000042");
        transInfo.setLocalTime("142501");
        transInfo.setLocalDate("0131");
        transInfo.setReferenceNumber("000000001234");
        transInfo.setTerminalId("2033ABCD");
        transInfo.setMerchantId("2033LA000000001");
        transInfo.setCurrencyCode("566");
        transInfo.setIccData("9F2608AABBCCDDEEFF0011");
        transInfo.setPosInputType("05");
        return transInfo;
    }

    @Test
    public void purchaseRoundTripsWithMacUnderTheSessionKey() throws Exception {
        // Fresh RSA keys, then the TMK stored RSA-encrypted and the TSK stored DES-encrypted under
        // the TMK. This is the form that StandIns.Keys saves them in.
        StandIns.Keys keys = new StandIns.Keys(context);
        keys.generateRSAKey();
        String tmk = "0123456789ABCDEFFEDCBA9876543210";
        String tsk = "1111111111111111222222222222222F";
        globalData.setTmk(keys.encryptWithRSAReturnBase64String(tmk));
        globalData.setTsk(keys.encryptWithDES(tmk, tsk));

        TransInfo purchase = purchase();
        purchase.setPinBlockData("0123456789ABCDEF");
        // The raw wire bytes are kept so that the MAC can be recomputed from them below.
        byte[] wire = isoMessageUtil.createRequest(purchase).writeData();
        IsoMessage read = isoMessageUtil.decode(wire);

        assertEquals(0x200, read.getType());
        assertEquals(Issuer.TEST_PAN, read.getObjectValue(2));
        assertEquals("000000", read.getObjectValue(3));
        // Field 4 is the amount "1500" zero-padded to twelve digits.
        assertEquals("000000001500", read.getObjectValue(4));
        // purchase() sets no field 32, so the request builder supplies it.
        assertEquals("539983", read.getObjectValue(32));
        assertEquals("000000001234", read.getObjectValue(37));
        // Field 52 decodes as bytes, so it is turned back into hex before it is compared.
        assertEquals("0123456789ABCDEF", ByteUtil.bytes2HexString((byte[]) read.getObjectValue(52)));
        assertEquals("9F2608AABBCCDDEEFF0011", read.getObjectValue(55));
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(ByteUtil.hexString2Bytes(tsk));
        // The MAC is SHA-256 over the clear TSK bytes followed by the message without its last 64
        // bytes. Those bytes are the 64 hex characters of the MAC itself in field 128.
        sha256.update(wire, 0, wire.length - 64);
        assertEquals(ByteUtil.bytes2HexString(sha256.digest()), read.getObjectValue(128));
    }

    @Test
    public void repeatedReversalCarriesReasonAndOriginalData() throws Exception {
        // Passing true asks for a repeat, so the MTI is 0421 rather than the first reversal's MTI.
        IsoMessage read = isoMessageUtil.decode(isoMessageUtil.createRequestReversal(
                IsoMessageUtil.createReversalInfo(purchase(), "4021"), true).writeData());

        assertEquals(0x421, read.getType());
        assertEquals("4021", read.getObjectValue(56));
        // Field 90 holds the original MTI, STAN and transmission date-time, then two zero-filled
        // eleven-digit fields.
        assertEquals("0200" + "000042" + "0131142501" + "00000000000" + "00000000000", read.getObjectValue(90));
        assertEquals("000000001234", read.getObjectValue(37));
        assertFalse("no session key yet, so no MAC", read.hasField(128));
        // The purchase has no PIN data, so field 52 is left out of the reversal.
        assertFalse(read.hasField(52));
    }
}
