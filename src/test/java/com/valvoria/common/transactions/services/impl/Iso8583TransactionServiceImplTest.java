package com.valvoria.common.transactions.services.impl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.IsoType;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtil;
import com.valvoria.common.utils.IsoMessageUtilTest;
import com.valvoria.common.utils.TestIsoHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A purchase is stored, sent to the CTMS host and stored again with the host's answer. */
@RunWith(RobolectricTestRunner.class)
public class Iso8583TransactionServiceImplTest {

    @Test
    public void purchaseIsStoredWithTheHostsAnswer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GlobalData.getInstance().init(context, null);
        IsoMessageUtil.setSessionKeyInit(false);
        IsoMessage reply = TestIsoHost.reply(38, "ABC123", IsoType.ALPHA);
        TestIsoHost host = new TestIsoHost(context, reply);
        TransInfo purchase = IsoMessageUtilTest.purchase();
        purchase.setPosInputType("05");

        new Iso8583TransactionServiceImpl(context, purchase).process();

        assertEquals("051", host.request.get().getObjectValue(22));
        assertEquals("C00000000", host.request.get().getObjectValue(28));
        TransInfo stored = new TransInfoDao(context).findByRetRefNo("000000001234");
        assertEquals("00", stored.getResponseCode());
        assertEquals("ABC123", stored.getAuthorizationNumber());
        assertEquals(1, stored.getCompleted());
        assertEquals(1, new TransInfoDao(context).findTransactionByBatchNo(GlobalData.getInstance().getCurrentBatchId()).size());
    }
}
