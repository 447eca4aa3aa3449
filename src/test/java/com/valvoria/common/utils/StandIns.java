/*
 * Gives tests a terminal set up against local hosts. Each test gets a new ISO host on a free port,
 * while one TMS server lives for the whole run and always names the newest ISO host. setUp
 * initialises the SDK, then runs the terminal download with an EMV card service that accepts
 * everything. It fails the test at once if the download fails. Keys checks each key against its
 * check value and stores ZMK, TMK and TSK in GlobalData in the form IsoMessageUtil reads them.
 */
package com.valvoria.common.utils;

import android.content.Context;
import android.os.Build;

import com.valvoria.common.download.models.DownloadResponse;
import com.valvoria.common.download.services.impl.DownloadServiceImpl;
import com.valvoria.common.download.types.DownloadStatus;
import com.valvoria.common.emv.card.models.Aid;
import com.valvoria.common.emv.card.models.Capk;
import com.valvoria.common.emv.card.services.EmvCardService;
import com.valvoria.common.key.services.impl.AKeyService;
import com.valvoria.common.models.NetworkParameter;
import com.valvoria.common.models.TerminalParameter;
import com.valvoria.common.services.impl.ConfigServiceImpl;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Set;

import isohost.IsoHost;
import tmsserver.TmsServer;

/**
 * The SDK's hosts for tests: a new ISO 8583 host stand-in for each test, and one TMS server stand-in
 * (DataInstance keeps the first base URL, tms.base.url), which knows this device as terminal
 * 2033ABCD and names the latest ISO host.
 */
public class StandIns {

    /**
     * The TMS server maps this device's Build.SERIAL to this ID, and setups use it as the terminal
     * ID.
     */
    public static final String TERMINAL_ID = "2033ABCD";
    /**
     * Created once and shared by every test in the run, because the base URL property is set only
     * on creation.
     */
    private static TmsServer tmsServer;

    public static IsoHost isoHost() throws IOException {
        // Port 0 makes the host take a free port, which host.getPort() then reports.
        IsoHost host = new IsoHost(0).start();
        // Setups made through the TMS server learn this host's port, so that path always reaches
        // the latest host.
        tmsServer().isoHost = host;
        return host;
    }

    public static synchronized TmsServer tmsServer() throws IOException {
        if (tmsServer == null) {
            // Like the ISO host, the TMS server is started on port 0 and reports its port through
            // getPort().
            tmsServer = new TmsServer(0, null).start();
            tmsServer.addTerminal(Build.SERIAL, TERMINAL_ID);
            System.setProperty("tms.base.url", "http://127.0.0.1:" + tmsServer.getPort() + "/");
        }
        return tmsServer;
    }

    /** The owner's manual setup: this host as CTMS and acquirer, its ZMK. */
    public static TerminalParameter terminal(IsoHost host) {
        // Points both the CTMS and the acquirer connection at the same local host port, with
        // timeouts of 5.
        NetworkParameter network = new NetworkParameter.Builder("127.0.0.1", host.getPort(), false, null, 0, false,
                "127.0.0.1", host.getPort(), false).ctmsTimeOut(5).acquirerTimeout(5).build();
        // The ZMK and its check value come from the host, so the key check during download passes.
        return new TerminalParameter.Builder(TERMINAL_ID, host.zmk, host.zmkCheckValue(), network, "STAND-IN STORE").build();
    }

    /** The SDK initialised and the terminal set up against the host (parameters, keys, terminal data). */
    public static Keys setUp(Context context, IsoHost host) {
        Keys keys = new Keys(context);
        // The SDK has to be initialised with these Keys before the download runs.
        new ConfigServiceImpl().initialise(context, keys, null);
        // Returning 0 from both loaders accepts every CAPK and AID.
        DownloadResponse response = new DownloadServiceImpl(context, new EmvCardService() {
            @Override
            public int loadCapk(Set<Capk> capks) {
                return 0;
            }

            @Override
            public int loadAid(Set<Aid> aids) {
                return 0;
            }
        }, keys).setupTerminal(terminal(host));
        // A failed download ends the test here with the SDK's own error description.
        if (response.getDownloadStatus() != DownloadStatus.SUCCESSFUL) {
            throw new IllegalStateException(response.getErrorDescription());
        }
        return keys;
    }

    /** Runs the main looper (Retrofit's callbacks) until result[0] is set, for up to 10 s. */
    public static <T> T await(T[] result) throws InterruptedException {
        // 1000 rounds of 10 ms give the 10 s limit. If nothing arrives, null is returned and the
        // caller sees it.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result[0];
    }

    /**
     * The key operations; the keys are kept in GlobalData as the terminal's key service keeps them
     * (ZMK and TMK RSA-encrypted, TSK under the TMK), each save failing (1) when its check value
     * doesn't match.
     */
    public static class Keys extends AKeyService {

        public Keys(Context context) {
            this.context = context;
        }

        /**
         * The check value must be a prefix of the key's DES encryption of a 16-hex-digit zero
         * block. A wrong value, such as "ABC123" in PosJobsTest, gives 1.
         */
        private boolean checks(String key, String checkValue) {
            return encryptWithDES(key, "0000000000000000").startsWith(checkValue);
        }

        /**
         * Recovers the clear TMK from its RSA form in GlobalData, then DES-decrypts the given key
         * under it. The key passed in is the form the host sends.
         */
        private String underTmk(String key) {
            return decryptWithDES(decryptBase64StringWithRSA(GlobalData.getInstance().getTmk()), key);
        }

        @Override
        public int saveZMK(String zmk, String checkValue) {
            // The ZMK is stored before the check, so the value stays in GlobalData even when the
            // method returns 1.
            GlobalData.getInstance().setZmk(encryptWithRSAReturnBase64String(zmk));
            return checks(zmk, checkValue) ? 0 : 1;
        }

        @Override
        public int saveTMK(String tmk, String checkValue, String exportedTmk) {
            // The exported TMK is stored RSA-encrypted, and only the clear copy decrypted from it
            // is checked.
            GlobalData.getInstance().setTmk(exportedTmk);
            // A new TMK changes how the TSK decrypts, so the session key has to be set up again.
            IsoMessageUtil.setSessionKeyInit(false);
            return checks(decryptBase64StringWithRSA(exportedTmk), checkValue) ? 0 : 1;
        }

        @Override
        public int saveTSK(String tsk, String checkValue) {
            // The TSK is stored still encrypted under the TMK, which is the form
            // IsoMessageUtilTest also sets.
            GlobalData.getInstance().setTsk(tsk);
            IsoMessageUtil.setSessionKeyInit(false);
            return checks(underTmk(tsk), checkValue) ? 0 : 1;
        }

        @Override
        public int saveTPK(String tpk, String checkValue) {
            // The TPK is checked but not stored here; this class holds only ZMK, TMK and TSK.
            return checks(underTmk(tpk), checkValue) ? 0 : 1;
        }
    }
}
