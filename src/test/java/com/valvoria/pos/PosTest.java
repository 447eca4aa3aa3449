/*
 * Starts the SDK under Robolectric with chosen job periods, then checks three things: the EMV core
 * initialises, a private key exists, and exactly five periodic jobs are pending, each with its
 * period in milliseconds. startTheSdk runs before each test. It sets the card kind and binds the
 * device services before GlobalData.init and Pos.start. It then joins what Pos.start returns, so
 * the checks see finished start-up.
 */
package com.valvoria.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import com.galbedex.key.services.impl.WposKeyServiceImpl;
import com.valvoria.common.utils.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import jalrarix.sdk4.StandInServices;
import jalrarix.sdk4.StandInTerminal;

/** The SDK started on the stand-in terminal: its jobs. */
@RunWith(RobolectricTestRunner.class)
public class PosTest {
    /**
     * One minute in milliseconds, the unit JobInfo.getIntervalMillis reports.
     */
    private static final long MINUTE = 60 * 1000L;
    private final Application application = RuntimeEnvironment.getApplication();
    private final GlobalData globalData = GlobalData.getInstance();

    @Before
    public void startTheSdk() throws InterruptedException {
        StandInTerminal.card = StandInTerminal.CHIP;
        // Registered before Pos.start so the SDK's binds already find their services.
        StandInServices.bind(application);
        globalData.init(application, null);
        globalData.setCallHomePeriodInMin(20);
        // Periods are in minutes: a day is 24 * 60 = 1,440.
        globalData.setKeyDownloadPeriodInMin(24 * 60);
        globalData.setReversalRetryTimeInMin(30);
        globalData.setTransactionNotificationRetryTimeInMin(60);
        globalData.setTranNotifyRetentionInDays(7);
        Pos.start(application).join();
    }

    @Test
    public void startBindsTheTerminalAndSchedulesTheJobs() throws Exception {
        assertEquals(0, Pos.getWposEmvCore().init());
        assertTrue(new WposKeyServiceImpl(application).privateKeyExists());
        Map<String, Long> periods = new HashMap<>();
        for (JobInfo job : application.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            // The greedy pattern drops everything up to the last dot, so a.b.CallHomeJobService is
            // keyed CallHomeJobService; two services with the same simple name would share one
            // key.
            periods.put(job.getService().getClassName().replaceAll(".*\\.", ""), job.getIntervalMillis());
        }
        Map<String, Long> expected = new HashMap<>();
        expected.put("CallHomeJobService", 20 * MINUTE);
        expected.put("DownloadKeysJobService", 24 * 60 * MINUTE);
        expected.put("RetryJobService", 30 * MINUTE);
        expected.put("TransactionLogJobService", 60 * MINUTE);
        expected.put("DeleteJobService", 7 * 24 * 60 * MINUTE);
        assertEquals(expected, periods);
    }
}
