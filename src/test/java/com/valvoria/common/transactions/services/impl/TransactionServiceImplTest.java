/*
 * Feeds setTransactionData the terminal numbers from GlobalData and a transaction parameter, then
 * checks the fields it writes into a TransInfo. Each call consumes the next STAN and retrieval
 * reference from GlobalData. A purchase needs a non-zero amount and an account type, while a
 * balance inquiry (processing code 31) may carry amount 0.
 */
package com.valvoria.common.transactions.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.galbedex.emv.transaction.services.impl.WposEmvTransactionServiceImpl;
import com.valvoria.common.emv.card.types.CardAccountType;
import com.valvoria.common.transactions.exceptions.TransactionException;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.transactions.models.TransactionParameter;
import com.valvoria.common.utils.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data each card request is given: the next STAN and retrieval reference, the account type and the amount. */
@RunWith(RobolectricTestRunner.class)
public class TransactionServiceImplTest {

    @Test
    public void eachRequestTakesTheNextNumbersAndAnAmountThatOnlyABalanceMayLack() {
        Context context = RuntimeEnvironment.getApplication();
        GlobalData globalData = GlobalData.getInstance();
        globalData.init(context, null);
        globalData.setMerchantId("2033LAGPOS00001");
        globalData.setTerminalId("2033ABCD");
        // 999998 is the last STAN issued, and the next one wraps to 000001, padded to six digits.
        globalData.setStan(999998);
        // The retrieval reference advances from 41 to 42 and is zero-padded to twelve digits.
        globalData.setRetrievalRef(41);
        TransInfo sale = new TransInfo();
        // The EMV service is built with a null first argument and the sale record. Only
        // setTransactionData is called on this service.
        TransactionServiceImpl service = new TransactionServiceImpl(context, new WposEmvTransactionServiceImpl(null, sale), null);

        service.setTransactionData("00", parameter(CardAccountType.SAVINGS, 1500), sale, globalData);

        assertEquals("the STAN starts again after 999998", "000001", sale.getStan());
        assertEquals("000000000042", sale.getReferenceNumber());
        // CardAccountType.SAVINGS is written as account type "10".
        assertEquals("10", sale.getAccountType());
        assertEquals("1500", sale.getAmount());
        TransInfo balance = new TransInfo();
        // A balance inquiry with the DEFAULT account type and no amount is accepted, and its
        // amount is stored as "0".
        service.setTransactionData("31", parameter(CardAccountType.DEFAULT, 0), balance, globalData);
        assertEquals("0", balance.getAmount());
        // A purchase with amount 0 is refused with TransactionException.
        assertThrows(TransactionException.class,
                () -> service.setTransactionData("00", parameter(CardAccountType.DEFAULT, 0), new TransInfo(), globalData));
        // A null account type is also refused, even with a valid amount.
        assertThrows(TransactionException.class,
                () -> service.setTransactionData("00", parameter(null, 1500), new TransInfo(), globalData));
    }

    /**
     * Builds a TransactionParameter with only the account type and amount set.
     */
    private static TransactionParameter parameter(CardAccountType accountType, long amount) {
        return new TransactionParameter.Builder(accountType).amount(amount).build();
    }
}
