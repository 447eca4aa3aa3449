/*
 * Checks that the retry task finds a stored transaction that was approved at the host but whose
 * record holds no answer, and reverses it. The host approves the purchase first, then an aged copy
 * is stored and the task runs synchronously. Both the transaction record and the new reversal
 * record are then looked up by the purchase's retrieval reference.
 */
package com.valvoria.common.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvoria.common.transactions.dao.ReversalInfoDao;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.ReversalInfo;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.utils.Iso8583Requests;
import com.valvoria.common.utils.IsoMessageUtilTest;
import com.valvoria.common.utils.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The retry job reverses a transaction whose answer the terminal never got, and records the reversal. */
@RunWith(RobolectricTestRunner.class)
public class RetryTaskTest {

    @Test
    public void unansweredTransactionIsReversedAtTheHost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandIns.setUp(context, StandIns.isoHost());
        TransInfoDao transInfoDao = new TransInfoDao(context);
        TransInfo unanswered = IsoMessageUtilTest.purchase();
        // The purchase goes to the host directly, so the host has debited the account and has
        // something to reverse. The stored record gets none of this answer.
        assertEquals("00", Iso8583Requests.sendIsoRequest(context, unanswered).getObjectValue(39));
        // Moving the start time 120 000 ms into the past makes the stored record old enough for
        // the retry task to treat it as unanswered.
        unanswered.setStartTime(System.currentTimeMillis() - 120_000);
        transInfoDao.create(unanswered);

        // doInBackground is called directly on the test thread, so the reversal is finished when
        // it returns.
        assertTrue(new RetryTask(context).doInBackground());

        // 000000001234 is the retrieval reference that IsoMessageUtilTest.purchase() sets.
        TransInfo reversed = transInfoDao.findByRetRefNo("000000001234");
        // Both flags must be 1: the transaction is marked reversed and also completed, so later
        // runs of the task don't pick it up again.
        assertEquals(1, reversed.getReversed());
        assertEquals(1, reversed.getCompleted());
        ReversalInfo reversal = new ReversalInfoDao(context).findByRetRefNo("000000001234");
        // Response code 00 on the reversal means the host matched it to the approved purchase.
        assertEquals("the host found the original", "00", reversal.getResponseCode());
        assertEquals(1, reversal.getCompleted());
    }
}
