package com.valvoria.common.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvoria.common.transactions.dao.ReversalInfoDao;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.ReversalInfo;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtil;
import com.valvoria.common.utils.IsoMessageUtilTest;
import com.valvoria.common.utils.TestIsoHost;

import com.solab.iso8583.IsoMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The retry job reverses a transaction the host never answered, and records the reversal. */
@RunWith(RobolectricTestRunner.class)
public class RetryTaskTest {

    @Test
    public void unansweredTransactionIsReversed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GlobalData.getInstance().init(context, null);
        IsoMessageUtil.setSessionKeyInit(false);
        TestIsoHost host = new TestIsoHost(context, new IsoMessage());
        TransInfoDao transInfoDao = new TransInfoDao(context);
        TransInfo unanswered = IsoMessageUtilTest.purchase();
        unanswered.setStartTime(System.currentTimeMillis() - 120_000);
        transInfoDao.create(unanswered);

        assertTrue(new RetryTask(context).doInBackground());

        assertEquals(0x420, host.request.get().getType());
        assertEquals("4021", host.request.get().getObjectValue(56));
        TransInfo reversed = transInfoDao.findByRetRefNo("000000001234");
        assertEquals(1, reversed.getReversed());
        assertEquals(1, reversed.getCompleted());
        ReversalInfo reversal = new ReversalInfoDao(context).findByRetRefNo("000000001234");
        assertEquals("00", reversal.getResponseCode());
        assertEquals(1, reversal.getCompleted());
    }
}
