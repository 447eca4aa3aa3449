package com.valvoria.common.services.impl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solab.iso8583.IsoType;
import com.valvoria.common.types.CallHomeStatus;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtil;
import com.valvoria.common.utils.TestIsoHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Call home: an 0800 9D0000 to the CTMS host; only response code 00 counts as success. */
@RunWith(RobolectricTestRunner.class)
public class CallHomeServiceImplTest {

    @Test
    public void declinedCallHomeIsReportedDeclined() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GlobalData.getInstance().init(context, null);
        IsoMessageUtil.setSessionKeyInit(false);
        TestIsoHost host = new TestIsoHost(context, TestIsoHost.reply(39, "06", IsoType.ALPHA));

        assertEquals(CallHomeStatus.DECLINED, new CallHomeServiceImpl(context, null).callhome().getCallHomeStatus());
        assertEquals("9D0000", host.request.get().getObjectValue(3));
    }
}
