package com.valvoria.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.os.Looper;

import com.galbedex.emv.card.services.impl.WposEmvCardServiceImpl;
import com.galbedex.key.services.impl.WposKeyServiceImpl;
import com.galbedex.pinpad.PinpadResource;
import com.solab.iso8583.IsoType;
import com.valvoria.common.utils.ConstantUtils;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtil;
import com.valvoria.common.utils.StandIns;
import com.valvoria.common.utils.TLVUtil;
import com.valvoria.common.utils.TestIsoHost;
import com.valvoria.manager.handler.PaymentCardTransactionListener;
import com.valvoria.manager.models.CardAccountType;
import com.valvoria.manager.models.TransactionErrorResponse;
import com.valvoria.manager.models.TransactionParameter;
import com.valvoria.manager.models.TransactionResponse;
import com.valvoria.pos.transactions.Transaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import jalrarix.sdk4.StandInServices;
import jalrarix.sdk4.StandInTerminal;

/** The SDK started on the stand-in terminal: its jobs, and a sale with the terminal's chip card. */
@RunWith(RobolectricTestRunner.class)
public class PosTest {
    private static final long MINUTE = 60 * 1000L;
    private final Application application = RuntimeEnvironment.getApplication();
    private final GlobalData globalData = GlobalData.getInstance();

    @Before
    public void startTheSdk() throws InterruptedException {
        StandInTerminal.card = StandInTerminal.CHIP;
        StandInServices.bind(application);
        globalData.init(application, null);
        globalData.setCallHomePeriodInMin(20);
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

    @Test
    public void saleReadsTheChipCardAndSendsItsDataOnline() throws Exception {
        globalData.setMerchantId("2033LAGPOOO0001");
        globalData.setTerminalId("2033AB12");
        globalData.setMerchantName("STAND-IN SHOP");
        IsoMessageUtil.setSessionKeyInit(false);
        StandIns.tmsServer(); // the transaction log upload goes to the TMS stand-in (tms.base.url is read once a JVM)
        TestIsoHost host = new TestIsoHost(application, TestIsoHost.reply(38, "123456", IsoType.ALPHA));
        new WposEmvCardServiceImpl(application).loadAid(new HashSet<>(TLVUtil.fromStringToAidList(ConstantUtils.AID_DATA)));
        StandInTerminal.putKey(WposKeyServiceImpl.PACKAGE_NAME, 8, new byte[16]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompletableFuture<TransactionResponse> result = new CompletableFuture<>();

        new Transaction().doSale(activity, new PinpadResource(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                new TransactionParameter.Builder(CardAccountType.DEFAULT).amount(1500).build(),
                new PaymentCardTransactionListener() {
                    @Override
                    public void onStart(boolean hasBackButton) {
                    }

                    @Override
                    public void onStop(boolean hasBackButton) {
                    }

                    @Override
                    public void onSucess(TransactionResponse response) {
                        result.complete(response);
                    }

                    @Override
                    public void onFailed(TransactionErrorResponse errorResponse) {
                        result.completeExceptionally(new AssertionError(errorResponse.getErrorDescription()));
                    }
                });
        // the PIN pad dialog waits for the main thread
        for (long end = System.currentTimeMillis() + 20000; !result.isDone() && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("00", result.get(0, TimeUnit.SECONDS).getErrorCode());
        assertEquals(StandInTerminal.pan, host.request.get().getObjectValue(2));
        assertEquals("051", host.request.get().getObjectValue(22));
    }
}
