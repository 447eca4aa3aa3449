/*
 * Runs each card job of Transaction through TerminalRun against the IsoHost and checks what the
 * SDK reports, the balance of the issuer account the host changes, and the EMV tags the card
 * leaves in TransResult. setUp gives each test a fresh TerminalRun; account holds the
 * Issuer.Account from run.card, so a balance read after a job shows what the host booked. It also
 * covers a lost host answer and its reversal, a cancelled card read, settlement with and without a
 * batch upload, and listing stored transactions.
 */
package com.valvoria.pos.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.format.DateUtils;

import com.ixritec.emvprocess.TransResult;
import com.valvoria.common.tasks.RetryTask;
import com.valvoria.common.transactions.dao.BatchSummaryDao;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.BatchSummary;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.manager.models.CardAccountType;
import com.valvoria.manager.models.TransactionDetails;
import com.valvoria.manager.models.TransactionParameter;
import com.valvoria.manager.models.TransactionStatus;
import com.valvoria.pos.Pos;
import com.valvoria.pos.TerminalRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import isohost.Issuer;
import jalrarix.sdk4.StandInTerminal;

/** Each card job of Transaction, from the SDK's entry on the stand-in terminal, against the ISO host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransactionTest {
    private TerminalRun run;
    /**
     * Set by each test through run.card; approved() reads it, so only tests that insert a card
     * call approved().
     */
    private Issuer.Account account;

    @Before
    public void setUp() throws Exception {
        run = new TerminalRun();
    }

    private static TransactionParameter parameter(long amount, long cashback, String reference) {
        // The reference names the earlier transaction a completion or refund refers to; cashback
        // is 0 except for the cashback job.
        return new TransactionParameter.Builder(CardAccountType.DEFAULT).amount(amount).cashbackAmount(cashback)
                .transactionReference(reference).build();
    }

    /** Runs the job with the chip card: approved, its processing code, the card's balance after it. */
    private String approved(TerminalRun.Job job, TransactionParameter parameter, String processingCode, long balance) throws Exception {
        TerminalRun.Result result = run.run(job, parameter);
        // The processing code doubles as the assertion message, so a failure names which job
        // broke.
        assertEquals(processingCode, "00", result.response.getErrorCode());
        TransactionDetails details = result.response.getTransactionDetails();
        assertEquals(processingCode, details.getProcCode());
        assertEquals(processingCode, balance, account.balance);
        // the card took the host's answer ("00") and its issuer authentication data, and approved (TC)
        assertEquals("3030", TransResult.getTagValue(0x8A));
        assertFalse(TransResult.getTagValue(0x91).isEmpty());
        assertEquals("40", TransResult.getTagValue(0x9F27));
        return details.getTransactionReference();
    }

    @Test
    public void chipCardRunsEachTransactionTypeOnline() throws Exception {
        account = run.card(StandInTerminal.CHIP);
        // Balances trace from 5,000,000: sale 1500 (4,998,500), pre-auth 1000 (4,997,500);
        // completion and card verification leave it; refund returns 1500 (4,999,000); cashback
        // takes its 2000 amount, not 2500 (4,997,000); cash advance takes 3000 (4,994,000).
        String sale = approved(Transaction::doSale, TerminalRun.amount(1500), "000000", 4_998_500);
        String preAuth = approved(Transaction::doPreAuth, TerminalRun.amount(1000), "600000", 4_997_500);
        approved(Transaction::doSaleCompletion, parameter(1000, 0, preAuth), "610000", 4_997_500);
        approved(Transaction::doCardVerification, TerminalRun.amount(1), "150000", 4_997_500);
        approved(Transaction::doRefund, parameter(1500, 0, sale), "200000", 4_999_000);
        approved(Transaction::doCashback, parameter(2000, 500, null), "090000", 4_997_000);
        approved(Transaction::doCashAdvance, TerminalRun.amount(3000), "010000", 4_994_000);
    }

    @Test
    public void contactlessAndStripeCardsGoOnline() throws Exception {
        for (String[] card : new String[][]{{StandInTerminal.CONTACTLESS, "071"}, {StandInTerminal.MAGSTRIPE, "021"}}) {
            // Each pass registers the account again and both sales are checked against 4,998,500,
            // so each starts from 5,000,000.
            account = run.card(card[0]);
            TerminalRun.Result result = run.run(Transaction::doSale, TerminalRun.amount(1500));
            assertEquals("00", result.response.getErrorCode());
            assertEquals(4_998_500, account.balance);
            String reference = result.response.getTransactionDetails().getTransactionReference();
            // The stored TransInfo, found by retrieval reference number, records how the card was
            // read.
            assertEquals(card[1], new TransInfoDao(run.application).findByRetRefNo(reference).getPosEntryMode());
        }
    }

    @Test
    public void declinedCardGetsTheHostsCodeAndTheCardDeclines() throws Exception {
        account = run.card(StandInTerminal.CHIP);
        // Set after run.card, so the reader's PIN no longer matches the account's 1234.
        StandInTerminal.pin = "4321";

        TerminalRun.Result result = run.run(Transaction::doSale, TerminalRun.amount(1500));

        assertEquals(TransactionStatus.DECLINED, result.response.getTransactionStatus());
        assertEquals("wrong PIN", "55", result.response.getErrorCode());
        assertEquals(5_000_000, account.balance);
        assertEquals("the card's AAC", "00", TransResult.getTagValue(0x9F27));
    }

    @Test
    public void hostThatDoesNotAnswerEndsInFailureAndTheRetryJobReversesTheSale() throws Exception {
        account = run.card(StandInTerminal.CHIP);
        GlobalData globalData = GlobalData.getInstance();
        int hostPort = globalData.getCTMSPort();
        // A relay on a free loopback port with a backlog of one; the terminal is pointed at it in
        // place of the host.
        ServerSocket line = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        globalData.setCTMSPort(line.getLocalPort());
        new Thread(() -> { // takes the sale to the host and loses the host's answer
            // The resources close when the block ends, so the terminal's connection is dropped
            // once one byte of the host's answer has been read.
            try (ServerSocket server = line; Socket terminal = server.accept(); Socket host = new Socket(server.getInetAddress(), hostPort)) {
                DataInputStream in = new DataInputStream(terminal.getInputStream());
                // Messages carry a two-byte length before their bytes; the relay reads one whole
                // request and forwards it the same way.
                byte[] request = new byte[in.readUnsignedShort()];
                in.readFully(request);
                DataOutputStream out = new DataOutputStream(host.getOutputStream());
                out.writeShort(request.length);
                out.write(request);
                host.getInputStream().read();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }).start();

        TerminalRun.Result result = run.run(Transaction::doSale, TerminalRun.amount(1500));

        assertEquals("Contact serivce provider", result.error.getErrorDescription());
        assertEquals("the host took it", 4_998_500, account.balance);
        // The real port is restored before RetryTask runs, so the reversal reaches the host.
        globalData.setCTMSPort(hostPort);
        globalData.setCTMSTimeout(1);
        Thread.sleep(1000);
        // Run at once rather than waiting for the scheduled retry job.
        assertTrue(new RetryTask(run.application).execute().get());
        assertEquals("reversed", 5_000_000, account.balance);
    }

    @Test
    public void cardReadBrokenOffEndsTheSale() throws Exception {
        // No card, so the reader waits until the read is broken off.
        StandInTerminal.card = null;
        // the terminal's cancel key, pressed while the reader waits for a card
        Thread cancelKey = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(200);
                    // Sent every 200 ms until interrupt() below; the interrupt lands in a sleep,
                    // or sets the flag so the next sleep throws, and the catch ends the loop.
                    Pos.getWposBankCard().breakOffCommand();
                }
            } catch (Exception released) {
            }
        });
        cancelKey.start();
        TerminalRun.Result result = run.run(Transaction::doSale, TerminalRun.amount(1500));
        cancelKey.interrupt();
        assertNotNull("the sale ended", result.error);
        assertEquals("Read card cancelled", result.error.getErrorDescription());
    }

    @Test
    public void balanceInquiryAnswersWithTheCardsBalance() throws Exception {
        account = run.card(StandInTerminal.CHIP);

        TerminalRun.Result result = run.run(Transaction::doBalance, TerminalRun.amount(0));

        assertEquals("00", result.response.getErrorCode());
        // 5,000,000 minor units with currency and grouping.
        assertEquals("NGN 50,000.00", result.balance.getAvailableBalance());
    }

    @Test
    public void settlementCountsTheApprovedSalesAndRefundsAsTheHostBooksThem() throws Exception {
        account = run.card(StandInTerminal.CHIP);
        // 2000 out, then 300 of it refunded: 5,000,000 - 2000 + 300 = 4,998,300.
        String sale = approved(Transaction::doSale, TerminalRun.amount(2000), "000000", 4_998_000);
        approved(Transaction::doRefund, parameter(300, 0, sale), "200000", 4_998_300);
        // A balance inquiry and a declined sale are stored too, yet the first settlement answers
        // 00, so the terminal's totals leave them out as the host does.
        assertEquals("00", run.run(Transaction::doBalance, TerminalRun.amount(0)).response.getErrorCode());
        StandInTerminal.pin = "4321";
        assertEquals("wrong PIN", "55", run.run(Transaction::doSale, TerminalRun.amount(999)).response.getErrorCode());
        batchOpenedYesterday();

        assertEquals("00", settle());
        assertEquals("settled at once, nothing uploaded", "21", settle());
        assertEquals("the declined sale was not charged", 4_998_300, account.balance);
    }

    @Test
    public void settlementUploadsTheBatchTheHostsTotalsMissAndThenSettlesIt() throws Exception {
        account = run.card(StandInTerminal.CHIP);
        String sale = approved(Transaction::doSale, TerminalRun.amount(1500), "000000", 4_998_500);
        // an approved sale the host never saw: the totals differ (95) and the batch is uploaded
        TransInfoDao transactions = new TransInfoDao(run.application);
        TransInfo missed = transactions.findByRetRefNo(sale);
        // A copy of the sale under a new retrieval reference number, so the terminal counts two
        // sales of 1500 and the host one.
        missed.setReferenceNumber("999999999999");
        transactions.create(missed);
        batchOpenedYesterday();
        BatchSummaryDao batches = new BatchSummaryDao(run.application);

        assertEquals("00", settle());
        assertEquals("uploaded, then settled", 0, batches.findClosedUnsettledBatch().size());
        // 4,998,500 less the uploaded 1500.
        assertEquals("the host booked it", 4_997_000, account.balance);
        assertEquals("nothing left to settle", "21", settle());
    }

    /** Settlement takes closed batches: the open one is dated a day back, so its cut-off has passed. */
    private void batchOpenedYesterday() {
        BatchSummaryDao batches = new BatchSummaryDao(run.application);
        BatchSummary open = batches.findById(GlobalData.getInstance().getCurrentBatchId());
        open.setBatchOpenDate(open.getBatchOpenDate() - DateUtils.DAY_IN_MILLIS);
        batches.createOrUpdate(open);
    }

    private String settle() throws InterruptedException {
        // Adapts doSettlement, which needs only the activity and listener, to Job; the PIN pad and
        // the null parameter go unused.
        TerminalRun.Result result = run.run((transaction, activity, pinpad, parameter, listener) -> transaction.doSettlement(activity, listener), null);
        // A reported failure fails here, so callers get only the host's code.
        assertNull(result.error);
        return result.response.getErrorCode();
    }

    @Test
    public void listsReadTheStoredTransactions() {
        long now = System.currentTimeMillis();
        // 86_400_000 ms is a day, so one entry is dated a day back and one now.
        for (long date : new long[]{now - 86_400_000L, now}) {
            TransInfo transInfo = new TransInfo();
            // Reference number set to the date so the entry can be told apart in the list.
            transInfo.setReferenceNumber(String.valueOf(date));
            transInfo.setPaymentDateEpoch(date);
            new TransInfoDao(run.application).create(transInfo);
        }

        assertEquals(2, new Transaction().getAllTransaction().size());
        // A window of one second either side of now holds only the entry dated now.
        List<TransactionDetails> today = new Transaction().getTransactionList(now - 1000, now + 1000);
        assertEquals(1, today.size());
        assertEquals(String.valueOf(now), today.get(0).getTransactionReference());
    }
}
