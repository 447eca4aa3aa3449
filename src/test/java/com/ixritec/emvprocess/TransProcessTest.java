/*
 * Runs one contact EMV transaction end to end through the SDK against StandInTerminal, whose
 * static fields choose the card, PAN, expiry, AID and PIN the terminal reports. Setup initialises
 * the SDK, registers one Mastercard AID and loads two acquirer keys. Each test then builds a
 * TransInfoBean and hands contactTrans a Host callback. The kernel calls Host.processOnline
 * partway through, where Host records the EMV tags sent online and answers with its fixed response
 * code. The card's final cryptogram type in tag 9F27 then shows whether that answer was honoured.
 */
package com.ixritec.emvprocess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixritec.emvprocess.bean.AIDData;
import com.ixritec.emvprocess.bean.AcquirerKey;
import com.ixritec.emvprocess.bean.BaseAIDData;
import com.ixritec.emvprocess.bean.OnlineResult;
import com.ixritec.emvprocess.bean.PINSetting;
import com.ixritec.emvprocess.bean.PinPadConfig;
import com.ixritec.emvprocess.bean.TerminalSetting;
import com.ixritec.emvprocess.bean.TransAmount;
import com.ixritec.emvprocess.bean.TransInfoBean;
import com.ixritec.emvprocess.interfaces.ProcessInterface;
import com.ixritec.emvprocess.utils.ByteUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import jalrarix.sdk4.StandInServices;
import jalrarix.sdk4.StandInTerminal;

/** A chip card read on the terminal (stand-in device) through the SDK's kernel flow, up to the host and back. */
@RunWith(RobolectricTestRunner.class)
public class TransProcessTest {
    private static final String PACKAGE = "com.galbedex";
    private static final byte[] TMK = ByteUtil.hexString2Bytes("0123456789ABCDEFFEDCBA9876543210");
    private static final byte[] TPK = ByteUtil.hexString2Bytes("11111111111111112222222222222222");

    @Before
    public void startTheTerminal() {
        // StandInTerminal's fields are static and outlive a test, so every run resets them here to
        // the same chip card.
        StandInTerminal.card = StandInTerminal.CHIP;
        StandInTerminal.pan = "5399830000000015";
        StandInTerminal.expiry = "3012";
        StandInTerminal.aid = "A0000000041010";
        StandInTerminal.pin = "1234";
        StandInServices.bind(RuntimeEnvironment.getApplication());
        SDKInstance.initSDK(RuntimeEnvironment.getApplication());
        assertEquals(0, LibInit.init(false));

        BaseAIDData mastercard = new BaseAIDData();
        mastercard.setAID_9F06("A000000004");
        mastercard.setAppName("MASTERCARD");
        mastercard.setVersion_9F09("0002");
        // A zero floor limit puts the 1500 amount above it, which under EMV terminal risk
        // management pushes the transaction toward an online request.
        mastercard.setFloorLimit_9F1B("0");
        AIDData aid = new AIDData();
        aid.setBaseAIDData(mastercard);
        assertEquals(0, KernelInit.addAID(aid));
        // The first key holds TMK in clear; the second carries TPK only in the form des(TMK, TPK,
        // true) gives, with the encrypt flag set.
        assertEquals(0, Acquirer.getInstance().addAcquireKey(key(3, TMK, true)));
        assertEquals(0, Acquirer.getInstance().addAcquireKey(key(8, StandInTerminal.des(TMK, TPK, true), false)));
    }

    @Test
    public void chipCardGoesOnlineWithItsDataAndPinAndIsApproved() throws Exception {
        byte[] read = new byte[512];
        // The card read must succeed before contactTrans runs; the reply lands in the 512-byte
        // buffer, whose first byte the next line checks.
        assertEquals(0, SDKInstance.mBankCard.readCard((byte) 0, 0x700, 60, read, new int[1], PACKAGE));
        assertEquals(0x05, read[0]);
        Host host = new Host("00");

        assertEquals(0, TransProcess.getInstance().contactTrans(null, transaction(1500), host));

        assertEquals("5399830000000015", host.pan);
        assertEquals("5399830000000015", host.request.get("5A"));
        // Track 2 equivalent data: the PAN, the D separator, expiry 3012 as YYMM, then the
        // three-digit service code 201.
        assertTrue(host.request.get("57").startsWith("5399830000000015D3012201"));
        // The amount is in minor units, so 1500 is sent as the twelve digits 000000001500.
        assertEquals("000000001500", host.request.get("9F02"));
        // At the online step 9F27 is 80, an ARQC from the first GENERATE AC, and 9F26 is its
        // 8-byte cryptogram, which is 16 hex characters.
        assertEquals("80", host.request.get("9F27"));
        assertEquals(16, host.request.get("9F26").length());
        // 9F34 holds the CVM results; the first byte 42 names enciphered PIN verified online.
        assertEquals("420300", host.request.get("9F34"));
        // the PIN reached the host enciphered under the PIN key: ISO 9564 format 0 of PIN and PAN
        assertArrayEquals(ByteUtil.hexString2Bytes("0412ACCFFFFFFFFE"), StandInTerminal.des(TPK, host.pinBlock, false));
        // After the host's 00 the card's second cryptogram is a TC (40), and 8A holds the host's
        // response code in str2HexStr's hex form.
        assertEquals("40", TransResult.getTagValue(0x9F27));
        assertEquals(ByteUtil.str2HexStr("00"), TransResult.getTagValue(0x8A));
    }

    @Test
    public void declineByTheHostEndsWithTheCardDeclining() {
        // With response code 51 the host does not approve, contactTrans returns this exact nonzero
        // code, and the card ends with an AAC (00).
        assertEquals(67174404, TransProcess.getInstance().contactTrans(null, transaction(1500), new Host("51")));
        assertEquals("00", TransResult.getTagValue(0x9F27));
    }

    private static AcquirerKey key(int type, byte[] value, boolean plain) {
        // The check value always comes from the clear key: the plaintext value itself, or TPK when
        // the stored value is its enciphered form.
        byte[] clear = plain ? value : TPK;
        AcquirerKey key = new AcquirerKey();
        key.setPackageName(PACKAGE);
        key.setKeyType(type);
        key.setAlgorithmType(0);
        key.setIsPlainText(plain);
        key.setAzKeyValue(ByteUtil.bytes2HexString(value));
        // The KCV is an 8-byte zero block enciphered under the clear key, then hex-encoded.
        key.setAzKCVValue(ByteUtil.bytes2HexString(StandInTerminal.des(clear, new byte[8], true)));
        return key;
    }

    /**
     * Builds a fresh TerminalSetting for each call, so no test shares terminal settings with
     * another.
     */
    private static TransInfoBean transaction(long amount) {
        TerminalSetting terminal = new TerminalSetting(RuntimeEnvironment.getApplication());
        terminal.setMerchantId_9F16("2033LAGPOOO0001");
        terminal.setMerchantName("STAND-IN SHOP");
        terminal.setTerminalId_9F1C("2033AB12");
        terminal.setTerminalType_9F35("22");
        terminal.setTerminalCap_9F33("0xE0F8C8");
        terminal.setExTerminalCap_9F40("F000F0A001");
        terminal.setCountryCode_9F1A("566");
        terminal.setTransCurrencyCode_5F2A("566");
        terminal.setTransCurrencyExp("2");
        TransInfoBean bean = new TransInfoBean();
        bean.transAmount = new TransAmount();
        bean.transAmount.setAmount(amount);
        bean.setTransNumber(17);
        bean.setTransType(2);
        bean.setTerminalSetting(terminal);
        return bean;
    }

    /** The cardholder's side and the host: answers online requests with the given response code. */
    private static class Host implements ProcessInterface {
        /**
         * request fills only inside processOnline, pan only through displayPan, and pinBlock only
         * through pinPadResult.
         */
        final String responseCode;
        final Map<String, String> request = new HashMap<>();
        String pan;
        byte[] pinBlock;

        Host(String responseCode) {
            this.responseCode = responseCode;
        }

        @Override
        public OnlineResult processOnline() {
            for (String tag : new String[]{"5A", "57", "9F02", "9F26", "9F27", "9F34"}) {
                // Each tag is read from TransResult at the moment the kernel goes online; for
                // example parseInt("9F26", 16) gives 0x9F26.
                request.put(tag, TransResult.getTagValue(Integer.parseInt(tag, 16)));
            }
            OnlineResult result = new OnlineResult();
            // DE39 is the response code the kernel acts on; DE38 is a fixed authorisation code.
            result.setDE39(responseCode);
            result.setDE38("123456");
            return result;
        }

        @Override
        public PINSetting ConfigTransTPK() {
            PINSetting setting = new PINSetting();
            setting.setPackageName(PACKAGE);
            // Allowed PIN lengths are 4 to 6, which the four-digit test PIN fits.
            setting.setMinPINLength(4);
            setting.setMaxPINLength(6);
            setting.setFixLayout(true);
            return setting;
        }

        @Override
        public void pinPadResult(int resultCode, int pinLength, int pinBlockLength, byte[] pin) {
            // The enciphered block is kept only when the result is 0; any other result leaves
            // null, and the PIN-block check then fails.
            pinBlock = resultCode == 0 ? pin : null;
        }

        @Override
        public void displayPan(String pan) {
            this.pan = pan;
        }

        @Override
        public PinPadConfig getPINPADButton() {
            return new PinPadConfig();
        }

        @Override
        public TransAmount setTransAmount() {
            return null;
        }

        @Override
        public int processMutilAID(String[] appNameList) {
            return 0;
        }

        @Override
        public void processAdvice(byte[] advice) {
        }

        @Override
        public void displayOfflinePinVerifyResult() {
        }

        @Override
        public void onAmexOutCome(byte[] outcome) {
        }

        @Override
        public void displayPINPAD() {
        }

        @Override
        public void refreshPINPADLayout(int pinType, int pinTries, int pinLength, String digits) {
        }

        @Override
        public void updatePINPAD(int digitCount) {
        }

        @Override
        public void dismissPINPAD() {
        }
    }
}
