/*
 * Builds a terminal ready for card jobs: it binds the device services, starts the SDK and runs the
 * SDK's terminal set-up against an IsoHost from StandIns, and the constructor fails unless that
 * download succeeds. card() writes StandInTerminal's static reader fields and registers a matching
 * account with the host's issuer, so each call replaces the card the next job reads. run() calls
 * one Transaction job with a fresh Result as listener and blocks until it answers.
 */
package com.valvoria.pos;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.galbedex.pinpad.PinpadResource;
import com.valvoria.common.utils.StandIns;
import com.valvoria.manager.handler.DefaultTransactionListener;
import com.valvoria.manager.handler.PaymentCardBalanceTransactionListener;
import com.valvoria.manager.models.Balance;
import com.valvoria.manager.models.CardAccountType;
import com.valvoria.manager.models.DownloadResponse;
import com.valvoria.manager.models.DownloadStatus;
import com.valvoria.manager.models.TransactionErrorResponse;
import com.valvoria.manager.models.TransactionParameter;
import com.valvoria.manager.models.TransactionResponse;
import com.valvoria.pos.transactions.Transaction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import isohost.IsoHost;
import isohost.Issuer;
import jalrarix.sdk4.StandInServices;
import jalrarix.sdk4.StandInTerminal;

/**
 * Test set-up: the SDK started on the stand-in terminal and the terminal set up against a new ISO
 * 8583 host stand-in, as a caller's program does; a card made for the run; and a listener that keeps
 * what the SDK reports.
 */
public class TerminalRun {
    /**
     * Shared by the reader and the issuer account, so the host finds the account for the card the
     * job reads.
     */
    public static final String PAN = "5399830000000023";
    private static final PinpadResource PIN_PAD = new PinpadResource(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    public final Application application = RuntimeEnvironment.getApplication();
    public final IsoHost host;
    public final Activity activity;

    public TerminalRun() throws Exception {
        StandInServices.bind(application);
        Pos.start(application).join();
        // Needed before set-up, which gets the terminal configuration StandIns.terminal builds
        // from it.
        host = StandIns.isoHost();
        // keys, parameters, CAPKs and AIDs from the host, through the SDK's entry
        DownloadResponse setup = PosJobsTest.setup(handler -> Pos.setupTerminal(StandIns.terminal(host), handler));
        assertEquals(setup.getErrorDescription(), DownloadStatus.SUCCESSFUL, setup.getDownloadStatus());
        // Robolectric's setup() moves the activity through create, start and resume, so jobs get a
        // live activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The card PAN on the reader (StandInTerminal's CHIP, CONTACTLESS or MAGSTRIPE), issued by the host: N50,000.00. */
    public Issuer.Account card(String kind) {
        StandInTerminal.card = kind;
        StandInTerminal.pan = PAN;
        StandInTerminal.expiry = "3012";
        StandInTerminal.aid = "A0000000041010";
        StandInTerminal.pin = "1234";
        // Expiry and PIN match the reader's values set above, and 5_000_000 minor units is the
        // N50,000.00 above; tests read the returned account's balance after each job.
        return host.issuer.add(new Issuer.Account(PAN, "1234", "3012", 5_000_000, 2_000_000));
    }

    public static TransactionParameter amount(long amount) {
        // Only the amount is set, in minor units: 1500 is NGN 15.00.
        return new TransactionParameter.Builder(CardAccountType.DEFAULT).amount(amount).build();
    }

    /** A job of Transaction, e.g. Transaction::doSale. */
    public interface Job {
        void run(Transaction transaction, Activity activity, PinpadResource pinpad, TransactionParameter parameter, Result result);
    }

    /** Runs the job from a new Transaction, as a caller does, and waits for its answer. */
    public Result run(Job job, TransactionParameter parameter) throws InterruptedException {
        Result result = new Result();
        job.run(new Transaction(), activity, PIN_PAD, parameter, result);
        return result.await();
    }

    /** Keeps the SDK's answer; await() runs the main thread (the PIN pad) until it comes and a started card job stops. */
    public static class Result implements PaymentCardBalanceTransactionListener, DefaultTransactionListener {
        /**
         * Volatile because the SDK may call the listener on another thread while await() polls
         * from the test thread.
         */
        public volatile TransactionResponse response;
        public volatile Balance balance;
        public volatile TransactionErrorResponse error;
        private volatile boolean started;
        private volatile boolean stopped;

        @Override
        public void onStart(boolean hasBackButton) {
            started = true;
        }

        @Override
        public void onStop(boolean hasBackButton) {
            stopped = true;
        }

        @Override
        public void onSucess(TransactionResponse response) {
            this.response = response;
        }

        @Override
        public void onBalanceResponse(TransactionResponse response, Balance balance) {
            this.balance = balance;
            this.response = response;
        }

        @Override
        public void onFailed(TransactionErrorResponse error) {
            this.error = error;
        }

        public Result await() throws InterruptedException {
            // Waits while there is neither a response nor an error, or while a job that called
            // onStart has not called onStop, so an answer before onStop still waits. After 2000
            // rounds of at least 10 ms it returns anyway, fields possibly null.
            for (int i = 0; i < 2000 && (response == null && error == null || started && !stopped); i++) {
                // Runs whatever is queued on the main looper; without it work posted there would
                // never run and the job could not finish.
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            return this;
        }
    }
}
