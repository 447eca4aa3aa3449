/*
 * Runs DownloadServiceImpl's terminal setup against the IsoHost and the server from StandIns, then
 * checks what lands in GlobalData and which CAPKs and AIDs reach the card service. setUp
 * initialises configuration with a StandIns.Keys store, and every service is built on that same
 * store. The card service given to each service records the sets it receives and returns 0. Manual
 * setup returns its DownloadResponse directly. REST setup answers through a TerminalSetupHandler,
 * which into() writes into a one-slot array that StandIns.await waits on.
 */
package com.valvoria.common.download.services.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.valvoria.common.download.models.DownloadResponse;
import com.valvoria.common.download.types.DownloadStatus;
import com.valvoria.common.emv.card.models.Aid;
import com.valvoria.common.emv.card.models.Capk;
import com.valvoria.common.emv.card.services.EmvCardService;
import com.valvoria.common.handler.TerminalSetupHandler;
import com.valvoria.common.services.impl.ConfigServiceImpl;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import isohost.IsoHost;

/** Terminal setup against the host stand-ins: keys, field 62 into GlobalData, the CAPKs and AIDs; by REST. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceImplTest {

    private Context context;
    private GlobalData globalData;
    private StandIns.Keys keys;
    private IsoHost host;
    /**
     * JUnit makes a new instance per test, so these sets start empty and gather every load made
     * during that test.
     */
    private final Set<Aid> loadedAids = new HashSet<>();
    private final Set<Capk> loadedCapks = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        keys = new StandIns.Keys(context);
        // Configuration and the services share one Keys object, so a ZMK saved through it later is
        // the one downloadKeys uses.
        new ConfigServiceImpl().initialise(context, keys, null);
        globalData = GlobalData.getInstance();
        host = StandIns.isoHost();
    }

    private DownloadServiceImpl service() {
        // The card service records every CAPK and AID it is given and answers 0 for each load.
        return new DownloadServiceImpl(context, new EmvCardService() {
            @Override
            public int loadCapk(Set<Capk> capks) {
                loadedCapks.addAll(capks);
                return 0;
            }

            @Override
            public int loadAid(Set<Aid> aids) {
                loadedAids.addAll(aids);
                return 0;
            }
        }, keys);
    }

    /** A setup handler that puts either answer into result[0]. */
    private static TerminalSetupHandler into(DownloadResponse[] result) {
        // Both callbacks fill the same slot, so the tests tell success from failure by the
        // response's status, not by which callback ran.
        return new TerminalSetupHandler() {
            @Override
            public void onSetupTerminal(DownloadResponse response) {
                result[0] = response;
            }

            @Override
            public void onFailed(DownloadResponse response) {
                result[0] = response;
            }
        };
    }

    @Test
    public void manualSetupDownloadsKeysParametersCapksAndAids() {
        // Fifteen call-home minutes on the host should come back as 15 × 60000 = 900000
        // milliseconds from getCallHomePeriodInMilli.
        host.callHomeMinutes = 15;

        DownloadResponse response = service().setupTerminal(StandIns.terminal(host));

        assertEquals(response.getErrorDescription(), DownloadStatus.SUCCESSFUL, response.getDownloadStatus());
        assertEquals(host.merchantId, globalData.getMerchantId());
        assertEquals(host.timeoutSeconds, globalData.getCTMSTimeout());
        assertEquals("0566", globalData.getCurrencyCode());
        assertEquals("0566", globalData.getCountryCode());
        assertEquals("5411", globalData.getMerchantCategoryCode());
        assertEquals(host.merchantNameLocation, globalData.getMerchantLoc());
        assertEquals(15 * 60_000L, new ConfigServiceImpl().getCallHomePeriodInMilli());
        // Three CAPKs are expected, one per scheme, according to the assertion's message.
        assertEquals("one CA key a scheme", 3, loadedCapks.size());
        // The AID strings are sorted before the comparison, because set iteration order is not
        // fixed. Four AIDs are expected.
        Set<String> aids = new HashSet<>();
        for (Aid aid : loadedAids) {
            aids.add(aid.getAid());
        }
        assertArrayEquals(new Object[]{"A0000000031010", "A0000000041010", "A0000000043060", "A0000003710001"},
                aids.stream().sorted().toArray());
    }

    @Test
    public void restSetupPointsTheTerminalAtTheHostsItNames() throws Exception {
        DownloadServiceImpl service = service();
        DownloadResponse[] result = new DownloadResponse[1];
        TerminalSetupHandler handler = into(result);

        // A wrong API key gets an ERROR response, and its description must not read as a success.
        service.setupTerminal("not the key", handler);
        DownloadResponse refused = StandIns.await(result);
        assertEquals(DownloadStatus.ERROR, refused.getDownloadStatus());
        assertFalse(refused.getErrorDescription(), refused.getErrorDescription().contains("Successful"));

        // Clearing the slot makes the next await wait for the second answer instead of returning
        // the refusal still held there.
        result[0] = null;
        service.setupTerminal(StandIns.tmsServer().apiKey, handler);
        assertEquals(DownloadStatus.SUCCESSFUL, StandIns.await(result).getDownloadStatus());
        assertEquals(StandIns.TERMINAL_ID, globalData.getTerminalId());
        assertEquals("127.0.0.1", globalData.getCTMSIP());
        // The CTMS and the acquirer both point at the same ISO host port.
        assertEquals(host.getPort(), globalData.getCTMSPort());
        assertEquals(host.getPort(), globalData.getAcquirerPort());
        // The exponent 2 is stored as the two-character string "02".
        assertEquals("the server's exponent 2, as two digits", "02", globalData.getTransCurrencyExponent());
        // Once the host's ZMK and its check value are saved in the shared key store, downloading
        // keys with a null handler succeeds.
        keys.saveZMK(host.zmk, host.zmkCheckValue());
        assertEquals(DownloadStatus.SUCCESSFUL, service.downloadKeys(null).getDownloadStatus());
    }

    @Test
    public void restSetupKeepsTheTerminalsOwnHostsWhenTheServerSaysSo() throws Exception {
        // The terminal's own CTMS host and port are set before setup, so the checks below can show
        // they survive it.
        globalData.setCTMSHost("127.0.0.1");
        globalData.setCTMSPort(4242);
        DownloadResponse[] result = new DownloadResponse[1];
        // The flag lives on the server object that StandIns.tmsServer returns, and it is reset in
        // finally so that later setups get the server's hosts again, even if this test fails.
        StandIns.tmsServer().useLocalNetworkConfig = true;
        try {
            service().setupTerminal(StandIns.tmsServer().apiKey, into(result));
            assertEquals(DownloadStatus.SUCCESSFUL, StandIns.await(result).getDownloadStatus());
        } finally {
            StandIns.tmsServer().useLocalNetworkConfig = false;
        }
        assertEquals("127.0.0.1", globalData.getCTMSHost());
        assertEquals(4242, globalData.getCTMSPort());
    }
}
