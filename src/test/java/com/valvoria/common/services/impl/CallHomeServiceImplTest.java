/*
 * Runs the call-home service three times against one local ISO host: once with the keys from
 * setup, once with the session key replaced, and once with the host stopped. Each run checks the
 * status, and where there is one the error or reason code, that the service maps from that
 * outcome. Each call uses a new service instance, but all three share the keys held in GlobalData.
 */
package com.valvoria.common.services.impl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valvoria.common.models.CallHomeResponse;
import com.valvoria.common.types.CallHomeReasonCode;
import com.valvoria.common.types.CallHomeStatus;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtil;
import com.valvoria.common.utils.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import isohost.IsoHost;

/** Call home: an 0800 9D0000 to the CTMS host; only response code 00 counts as success. */
@RunWith(RobolectricTestRunner.class)
public class CallHomeServiceImplTest {

    @Test
    public void callHomeIsAnsweredDeclinedOnABadMacAndAnErrorWithoutTheHost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The host is kept in a variable so it can be stopped later. Each StandIns.isoHost() call
        // starts a new host and points the TMS server at it.
        IsoHost host = StandIns.isoHost();
        StandIns.setUp(context, host);

        assertEquals(CallHomeStatus.SUCCESSFUL, new CallHomeServiceImpl(context, null).callhome().getCallHomeStatus());

        // A TSK that differs from the one the host issued makes the terminal's MAC fail at the
        // host. The host then answers 63, which the service reports as DECLINED.
        GlobalData.getInstance().setTsk("00000000000000000000000000000000");
        // Clearing the flag, as the key service does after each TSK save, makes the replaced TSK
        // take effect for the next request.
        IsoMessageUtil.setSessionKeyInit(false);
        CallHomeResponse declined = new CallHomeServiceImpl(context, null).callhome();
        assertEquals(CallHomeStatus.DECLINED, declined.getCallHomeStatus());
        assertEquals("63", declined.getErrorCode());

        // With the host stopped no answer arrives, and the service reports ERROR with
        // UNKNOWN_ERROR rather than a host response code.
        host.stop();
        CallHomeResponse unanswered = new CallHomeServiceImpl(context, null).callhome();
        assertEquals(CallHomeStatus.ERROR, unanswered.getCallHomeStatus());
        assertEquals(CallHomeReasonCode.UNKNOWN_ERROR, unanswered.getCallHomeReasonCode());
    }
}
