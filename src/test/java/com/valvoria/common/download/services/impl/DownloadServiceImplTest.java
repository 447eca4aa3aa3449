package com.valvoria.common.download.services.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.IsoType;
import com.valvoria.common.download.models.DownloadResponse;
import com.valvoria.common.download.types.DownloadStatus;
import com.valvoria.common.emv.card.models.Aid;
import com.valvoria.common.emv.card.models.Capk;
import com.valvoria.common.emv.card.services.EmvCardService;
import com.valvoria.common.utils.ByteUtil;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtil;
import com.valvoria.common.utils.IsoMessageUtilTest;
import com.valvoria.common.utils.TestIsoHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/** The CTMS downloads: what each reply field becomes. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceImplTest {

    private Context context;
    private GlobalData globalData;
    private AtomicReference<IsoMessage> request;
    private final Set<Aid> loadedAids = new HashSet<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        globalData = GlobalData.getInstance();
        globalData.init(context, null);
        globalData.setTerminalId("2033ABCD");
        IsoMessageUtil.setSessionKeyInit(false);
    }

    private void host(int field, Object value, IsoType type) throws Exception {
        request = new TestIsoHost(context, TestIsoHost.reply(field, value, type)).request;
    }

    private DownloadServiceImpl service(IsoMessageUtilTest.Keys keys) {
        EmvCardService emvCardService = new EmvCardService() {
            @Override
            public int loadCapk(Set<Capk> capks) {
                return 0;
            }

            @Override
            public int loadAid(Set<Aid> aids) {
                loadedAids.addAll(aids);
                return 0;
            }
        };
        return new DownloadServiceImpl(context, emvCardService, keys);
    }

    @Test
    public void parameterDownloadStoresField62InGlobalData() throws Exception {
        host(62, "03015" + "2033LA000000001" + "04002" + "30" + "05003" + "566" + "06003" + "566"
                + "08004" + "5812" + "52040" + "SHOP ONE               LAGOS        LANG", IsoType.LLLLVAR);

        DownloadResponse response = service(null).downloadPosConfigParams();

        assertEquals(DownloadStatus.SUCCESSFUL, response.getDownloadStatus());
        assertEquals("9C0000", request.get().getObjectValue(3));
        assertEquals("2033ABCD", request.get().getObjectValue(41));
        assertEquals("2033LA000000001", globalData.getMerchantId());
        assertEquals(30, globalData.getCTMSTimeout());
        assertEquals("0566", globalData.getCurrencyCode());
        assertEquals("0566", globalData.getCountryCode());
        assertEquals("5812", globalData.getMerchantCategoryCode());
        assertEquals("SHOP ONE               LAGOS        LANG", globalData.getMerchantLoc());
    }

    @Test
    public void tmkDownloadSplitsField53IntoKeyAndCheckValue() throws Exception {
        IsoMessageUtilTest.Keys keys = new IsoMessageUtilTest.Keys(context);
        keys.generateRSAKey();
        String zmk = "00112233445566778899AABBCCDDEEFF";
        String tmk = "0123456789ABCDEFFEDCBA9876543210";
        globalData.setZmk(keys.encryptWithRSAReturnBase64String(zmk));
        String encryptedTmk = keys.encryptWithDES(zmk, tmk);
        String checkValue = keys.encryptWithDES(tmk, "0000000000000000").substring(0, 6);
        host(53, ByteUtil.hexString2Bytes(encryptedTmk + checkValue), IsoType.LLLBIN);

        DownloadResponse response = service(keys).downloadTMK();

        assertEquals(DownloadStatus.SUCCESSFUL, response.getDownloadStatus());
        assertEquals("9A0000", request.get().getObjectValue(3));
        assertEquals(encryptedTmk, keys.savedTmk[0]);
        assertEquals(checkValue, keys.savedTmk[1]);
        assertEquals(tmk, keys.decryptBase64StringWithRSA(keys.savedTmk[2]));
    }

    @Test
    public void aidDownloadAddsTheHostsAidsToTheBuiltInOnes() throws Exception {
        // a Verve AID already built in, and a new one with its version and floor limit
        host(63, "11014A0000003710001~" + "11014A0000000651010" + "13004" + "0200" + "17008" + "00002710",
                IsoType.LLLLVAR);

        DownloadResponse response = service(null).downloadAID();

        assertEquals(DownloadStatus.SUCCESSFUL, response.getDownloadStatus());
        Set<String> aids = new HashSet<>();
        for (Aid aid : loadedAids) {
            aids.add(aid.getAid());
            if ("A0000000651010".equals(aid.getAid())) {
                assertEquals("0200", aid.getVersion());
                assertEquals("00002710", aid.getFloorLimit());
                assertEquals("2033ABCD", aid.getTerminalIdentification());
            }
        }
        assertArrayEquals(new Object[]{"A0000000031010", "A0000000041010", "A0000000651010", "A0000003710001"},
                aids.stream().sorted().toArray());
    }
}
