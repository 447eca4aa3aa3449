/*
 * Starts the SDK through Pos against the terminal's services, with a new ISO host per test. It
 * then runs each entry point the way the system would: terminal setups through a handler, job
 * services created and started, the boot alarm fired, and beacons started and stopped. await pumps
 * the main looper because Pos delivers handler callbacks and task results there. Most tests set
 * the terminal up first, so the keys and network parameters that a job needs are already in
 * GlobalData.
 */
package com.valvoria.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobService;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.content.Intent;

import com.galbedex.key.services.impl.WposKeyServiceImpl;
import com.valvoria.common.beacon.PosBeaconManager;
import com.valvoria.common.jobs.services.impl.DeleteJobService;
import com.valvoria.common.models.ManagementServerParameter;
import com.valvoria.common.models.TerminalParameter;
import com.valvoria.common.transactions.dao.ReversalInfoDao;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.ReversalInfo;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.Iso8583Requests;
import com.valvoria.common.utils.IsoMessageUtilTest;
import com.valvoria.common.utils.StandIns;
import com.valvoria.manager.handler.BeaconHandler;
import com.valvoria.manager.handler.CallHomeHandler;
import com.valvoria.manager.handler.KeyDownloadHandler;
import com.valvoria.manager.handler.TerminalSetupHandler;
import com.valvoria.manager.models.BeaconStatus;
import com.valvoria.manager.models.CallHomeResponse;
import com.valvoria.manager.models.CallHomeStatus;
import com.valvoria.manager.models.DownloadReasonCode;
import com.valvoria.manager.models.DownloadResponse;
import com.valvoria.manager.models.DownloadStatus;
import com.valvoria.pos.jobs.services.impl.CallHomeJobService;
import com.valvoria.pos.jobs.services.impl.DownloadKeysJobService;
import com.valvoria.pos.jobs.services.impl.RetryJobService;
import com.valvoria.pos.jobs.services.impl.TransactionLogJobService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import isohost.IsoHost;
import isohost.Issuer;
import jalrarix.sdk4.StandInServices;
import jalrarix.sdk4.StandInTerminal;

/** Each job from the SDK's entry, Pos started on the terminal's stand-in, against the host stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PosJobsTest {
    /**
     * GlobalData is a single shared instance, so values set in one test remain unless a setup
     * overwrites them.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private final GlobalData globalData = GlobalData.getInstance();
    private IsoHost host;

    @Before
    public void startTheSdk() throws Exception {
        // The terminal's services are bound before Pos starts, and join() waits until the start
        // has finished.
        StandInServices.bind(application);
        // Starting the host also points the TMS server at it, so every setup path in this test
        // reaches this host.
        host = StandIns.isoHost();
        Pos.start(application).join();
    }

    /** Runs the main looper (the tasks' results) until done, for up to 20 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for at most 20 s. The final assertion fails the test if the condition
        // never became true.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A setup through Pos, its handler's result. */
    static DownloadResponse setup(Consumer<TerminalSetupHandler> setup) throws InterruptedException {
        // A one-element array that the handler callbacks on the main looper write into. Success
        // and failure both fill it, so the wait ends either way.
        DownloadResponse[] result = new DownloadResponse[1];
        setup.accept(new TerminalSetupHandler() {
            @Override
            public void onSetupTerminal(DownloadResponse response) {
                result[0] = response;
            }

            @Override
            public void onFailed(DownloadResponse response) {
                result[0] = response;
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    private DownloadStatus setupTerminal() throws InterruptedException {
        return setup(handler -> Pos.setupTerminal(StandIns.terminal(host), handler)).getDownloadStatus();
    }

    /** The job service as the system runs it: created, then started; true when it finished with no reschedule. */
    private static boolean runJob(Class<? extends JobService> service) throws InterruptedException {
        // create() runs onCreate, as the system would before starting the job.
        JobService job = Robolectric.buildService(service).create().get();
        // true means the job keeps working in the background and finishes later, so the shadow's
        // finished flag is polled.
        assertTrue(job.onStartJob(null));
        await(() -> shadowOf(job).getIsJobFinished());
        // A job that finishes but asks to be rescheduled counts as a failed run.
        return !shadowOf(job).getIsRescheduleNeeded();
    }

    private static boolean terminalHoldsTheKeys() {
        WposKeyServiceImpl keyService = new WposKeyServiceImpl(Pos.context);
        // All three keys must be present. After eraseKeys this stays false until a download has
        // put them back.
        return keyService.hasTMK() && keyService.hasTSK() && keyService.hasTPK();
    }

    @Test
    public void manualSetupDownloadsTheParametersKeysAndTerminalData() throws Exception {
        TerminalParameter good = StandIns.terminal(host);
        // The right ZMK with a check value that doesn't match it must be refused before any
        // download.
        DownloadResponse wrongZmk = setup(handler -> Pos.setupTerminal(new TerminalParameter.Builder(StandIns.TERMINAL_ID,
                host.zmk, "ABC123", good.getNetworkParameter(), good.getMerchantName()).build(), handler));
        // Status and reason are compared as one string, so a mismatch shows both in the failure
        // message.
        assertEquals(DownloadStatus.ERROR + " " + DownloadReasonCode.ZMK_KEY_CHECK_FAIL,
                wrongZmk.getDownloadStatus() + " " + wrongZmk.getDownloadReasonCode());
        // A wrong-ZMK attempt leaves nothing that stops the correct setup from succeeding
        // afterwards.
        assertEquals(DownloadStatus.SUCCESSFUL, setupTerminal());
        assertEquals(StandIns.TERMINAL_ID, globalData.getTerminalId());
        // The merchant ID is taken from the host's answer, not from the parameters given to the
        // setup.
        assertEquals(host.merchantId, globalData.getMerchantId());
        assertTrue(terminalHoldsTheKeys());
    }

    @Test
    public void managementServerAndRestSetupsPointTheTerminalAtTheHostTheyName() throws Exception {
        // The management-server and API-key setups carry no ZMK, so it is saved in the terminal's
        // key service first.
        new WposKeyServiceImpl(application).saveZMK(host.zmk, host.zmkCheckValue());
        ManagementServerParameter server = new ManagementServerParameter.Builder("127.0.0.1", StandIns.tmsServer().getPort(), false).build();
        assertEquals(DownloadStatus.SUCCESSFUL, setup(handler -> Pos.setupTerminal(server, handler)).getDownloadStatus());
        // The TMS server reports the host StandIns.isoHost() last started, and its port becomes
        // the CTMS port.
        assertEquals(host.getPort(), globalData.getCTMSPort());

        // Resetting the port makes the next assertion prove that the API-key setup set it again.
        globalData.setCTMSPort(0);
        String apiKey = StandIns.tmsServer().apiKey;
        assertEquals(DownloadStatus.SUCCESSFUL, setup(handler -> Pos.setupTerminal(apiKey, handler)).getDownloadStatus());
        assertEquals(host.getPort(), globalData.getCTMSPort());
    }

    @Test
    public void keysAreDownloadedFromPosTheJobAndTheNightlyAlarm() throws Exception {
        setupTerminal();
        DownloadResponse[] result = new DownloadResponse[1];
        // Only the combined onDownloadKeys result is recorded; the per-key callbacks are ignored.
        Pos.downloadKeys(new KeyDownloadHandler() {
            @Override
            public void onDownloadKeys(DownloadResponse response) {
                result[0] = response;
            }
            @Override public void onDownloadTMK(DownloadResponse response) { }
            @Override public void onDownloadTSK(DownloadResponse response) { }
            @Override public void onDownloadTPK(DownloadResponse response) { }
            @Override public void onDownloadAID(DownloadResponse response) { }
            @Override public void onDownloadCAPK(DownloadResponse response) { }
            @Override public void onDownloadTerminalParam(DownloadResponse response) { }
        });
        await(() -> result[0] != null);
        assertEquals(DownloadStatus.SUCCESSFUL, result[0].getDownloadStatus());

        // Erasing the keys means the job has to download them again for the check below to pass.
        StandInTerminal.eraseKeys();
        assertTrue(runJob(DownloadKeysJobService.class));
        assertTrue(terminalHoldsTheKeys());

        StandInTerminal.eraseKeys();
        // The boot broadcast schedules the key alarm, and idling the looper delivers the
        // broadcast.
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager alarms = shadowOf(application.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The alarm is set for 23:00 local time and repeats once a day.
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(TimeUnit.DAYS.toMillis(1), alarm.getIntervalMs());
        // The alarm's PendingIntent must be immutable.
        assertTrue(shadowOf(alarm.operation).isImmutable());
        // Firing the alarm starts the download, which completes asynchronously, so the test waits
        // for the keys.
        alarms.fireAlarm(alarm);
        await(PosJobsTest::terminalHoldsTheKeys);
    }

    @Test
    public void callHomeJobReportsTheHostsAnswer() throws Exception {
        setupTerminal();
        CallHomeResponse[] result = new CallHomeResponse[1];
        // The handler has to be registered before the job runs, because the job reports its result
        // through it.
        Pos.setCallHomeHandler(new CallHomeHandler() {
            @Override
            public void onPreCallHome() {
            }

            @Override
            public void onPostCallHome(CallHomeResponse callHomeResponse) {
                result[0] = callHomeResponse;
            }
        });
        assertTrue(runJob(CallHomeJobService.class));
        assertEquals(CallHomeStatus.SUCCESSFUL, result[0].getCallHomeStatus());
    }

    @Test
    public void transactionLogJobUploadsTheTransactionsNotLogged() throws Exception {
        // Only the API-key setup is used here, and the upload goes to the same TMS server.
        String apiKey = StandIns.tmsServer().apiKey;
        setup(handler -> Pos.setupTerminal(apiKey, handler));
        TransInfoDao transInfoDao = new TransInfoDao(application);
        TransInfo transaction = IsoMessageUtilTest.purchase();
        // The record is marked approved with response code 00, so the job has a transaction to
        // upload.
        transaction.setResponseCode("00");
        transInfoDao.create(transaction);

        assertTrue(runJob(TransactionLogJobService.class));
        // Waits up to 20 s until no payment remains unlogged.
        await(() -> transInfoDao.getAllPaymentsNotLogged().isEmpty());
    }

    @Test
    public void retryJobReversesAnUnansweredTransaction() throws Exception {
        setupTerminal();
        // The account object is live, so its balance reflects the host's later debits and credits.
        Issuer.Account account = host.issuer.account(Issuer.TEST_PAN);
        long balance = account.balance;
        TransInfo unanswered = IsoMessageUtilTest.purchase();
        // Sent straight to the host, bypassing the DAO, so the host debits the account while the
        // stored record holds no answer.
        assertEquals("00", Iso8583Requests.sendIsoRequest(application, unanswered).getObjectValue(39));
        assertEquals(balance - 1500, account.balance);
        // Aged by 120 000 ms so the retry job takes the record as unanswered.
        unanswered.setStartTime(System.currentTimeMillis() - 120_000);
        new TransInfoDao(application).create(unanswered);

        assertTrue(runJob(RetryJobService.class));
        // The reversal gives back the 1 500 debited above.
        assertEquals(balance, account.balance);
    }

    @Test
    public void deleteJobPurgesOnlyRecordsPastTheirRetention() throws Exception {
        // Records older than 3 days are purged, and newer ones are kept.
        globalData.setTranNotifyRetentionInDays(3);
        globalData.setReversalRetentionInDays(3);
        TransInfoDao transInfoDao = new TransInfoDao(application);
        ReversalInfoDao reversalInfoDao = new ReversalInfoDao(application);
        // Ages of 5 days and 0 give one transaction and one reversal on each side of the 3-day
        // limit.
        for (long age : new long[]{TimeUnit.DAYS.toMillis(5), 0}) {
            TransInfo transaction = IsoMessageUtilTest.purchase();
            // The fresh record gets reference ...001 and the 5-day-old one gets ...002.
            transaction.setReferenceNumber("00000000000" + (age == 0 ? 1 : 2));
            transaction.setCreatedOn(System.currentTimeMillis() - age);
            transInfoDao.create(transaction);
            ReversalInfo reversal = new ReversalInfo();
            reversal.setRetRefNo(transaction.getReferenceNumber());
            reversal.setCreatedOn(System.currentTimeMillis() - age);
            reversalInfoDao.create(reversal);
        }

        assertTrue(runJob(DeleteJobService.class));
        // Only the fresh transaction is left.
        assertEquals(1, transInfoDao.findAll().size());
        assertEquals("000000000001", transInfoDao.findAll().get(0).getReferenceNumber());
        assertEquals("000000000001", reversalInfoDao.list().get(0).getRetRefNo());
        assertEquals(1, reversalInfoDao.list().size());
    }

    @Test
    public void beaconsAdvertiseUntilStopped() throws Exception {
        // Robolectric reports no Bluetooth LE by default, and the beacon manager needs it to
        // advertise.
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        PosBeaconManager.init(application);
        List<BeaconStatus> statuses = new ArrayList<>();
        // Every status the manager reports is collected in order.
        BeaconHandler handler = (message, status) -> statuses.add(status);
        ShadowBluetoothLeAdvertiser advertiser = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser());

        PosBeaconManager.startURLBeacon("http://127.0.0.1/pos", handler);
        // startIBeacon returns an ID, which stopBeacon uses below.
        String iBeacon = PosBeaconManager.startIBeacon("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", 1, 2, handler);
        PosBeaconManager.startUIDBeacon("0x2f234454f4911ba9ffa6", "0x000000000001", handler);
        // The start callbacks arrive on the main looper, so it is idled before the statuses are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(BeaconStatus.STARTED, BeaconStatus.STARTED, BeaconStatus.STARTED), statuses);
        // Each beacon makes one advertising request.
        assertEquals(3, advertiser.getAdvertisementRequestCount());

        PosBeaconManager.stopBeacon(iBeacon);
        // Stopping one beacon by its ID removes only its request.
        assertEquals(2, advertiser.getAdvertisementRequestCount());
        PosBeaconManager.stopAllBeacons();
        assertEquals(0, advertiser.getAdvertisementRequestCount());
    }
}
