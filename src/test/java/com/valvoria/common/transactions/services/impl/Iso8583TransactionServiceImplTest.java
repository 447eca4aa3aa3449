/*
 * Sends a purchase through the transaction service and checks what is stored with the host's
 * answer and in which batch. A balance inquiry that follows then prints the balance less the
 * purchase. A second test sends one reversal three times and checks that the issuer's balance is
 * restored only once. Each test starts its own ISO host, so the issuer's balance begins at the
 * same value in both.
 */
package com.valvoria.common.transactions.services.impl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valvoria.common.transactions.dao.ReversalInfoDao;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.ReversalInfo;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtilTest;
import com.valvoria.common.utils.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import isohost.IsoHost;
import isohost.Issuer;

/**
 * A purchase is stored, sent to the CTMS host and stored again with its answer; the balance inquiry then shows it.
 * A reversal sent again goes as a repeat (0421) and undoes the purchase once.
 */
@RunWith(RobolectricTestRunner.class)
public class Iso8583TransactionServiceImplTest {

    @Test
    public void purchaseIsStoredWithTheHostsAnswerAndTakenFromTheBalance() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandIns.setUp(context, StandIns.isoHost());
        TransInfo purchase = IsoMessageUtilTest.purchase();

        // process() stores the record, sends it, and stores it again with the host's fields. It
        // also returns the updated record.
        TransInfo answered = new Iso8583TransactionServiceImpl(context, purchase).process();

        // purchase() sets only the input type 05; the returned record carries the full entry mode
        // that processing filled in.
        assertEquals("051", answered.getPosEntryMode());
        TransInfo stored = new TransInfoDao(context).findByRetRefNo("000000001234");
        assertEquals("00", stored.getResponseCode());
        // The host returns a six-character authorization number, and it is kept unchanged in the
        // stored record.
        assertEquals(6, stored.getAuthorizationNumber().length());
        assertEquals(1, stored.getCompleted());
        // The purchase is filed under the batch GlobalData holds as current, and is the only
        // record in it.
        assertEquals(1, new TransInfoDao(context).findTransactionByBatchNo(GlobalData.getInstance().getCurrentBatchId()).size());

        // The inquiry reuses the purchase fixture but changes the MTI, processing code and account
        // type. It gets its own reference so it is not confused with the stored purchase at
        // 000000001234.
        TransInfo balance = IsoMessageUtilTest.purchase();
        balance.setMsgType("0100");
        balance.setProcCode("310000");
        balance.setAccountType("00");
        balance.setReferenceNumber("000000001235");
        balance.setPosInputType("05");
        new BalanceIso8583TransactionServiceImpl(context, balance).process();
        // The account starts at 5 000 000 minor units. After the 1 500 purchase it holds 4 998
        // 500, which prints as NGN 49,985.00.
        assertEquals("NGN 49,985.00", balance.getPrinterMsg());
    }

    @Test
    public void reversalSentAgainIsARepeatAndUndoesThePurchaseOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IsoHost host = StandIns.isoHost();
        StandIns.setUp(context, host);
        TransInfo purchase = new Iso8583TransactionServiceImpl(context, IsoMessageUtilTest.purchase()).process();
        // 5 000 000 − 1 500 = 4 998 500 minor units after the approved purchase.
        assertEquals(4_998_500, host.issuer.account(Issuer.TEST_PAN).balance);

        // The same purchase is reversed three times, so there is one first send and two more.
        for (int send = 0; send < 3; send++) {
            new ReversalIso8583TransactionServiceImpl(context, purchase).process();
        }

        // The balance is back to 5 000 000, not 5 003 000: the host applied the reversal once
        // however often it was sent.
        assertEquals(5_000_000, host.issuer.account(Issuer.TEST_PAN).balance);
        ReversalInfo reversal = new ReversalInfoDao(context).findByRetRefNo("000000001234");
        // retryNo counts the sends after the first, so three sends give 2.
        assertEquals("sent again twice, the last as a repeat", 2, reversal.getRetryNo());
        assertEquals("00", reversal.getResponseCode());
        assertEquals(1, new TransInfoDao(context).findByRetRefNo("000000001234").getReversed());
    }
}
