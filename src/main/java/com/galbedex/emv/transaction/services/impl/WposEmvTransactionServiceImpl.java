/*
 * Starts chip-card processing by handing the stored activity, transaction info, pinpad resource
 * and listener to a new EMVManager, and reports any exception thrown during that start to the
 * listener as a failure. It also provides a static helper that writes an authorisation response ID
 * into a byte buffer as a one-byte length followed by the decoded hex bytes.
 */
package com.galbedex.emv.transaction.services.impl;

import android.app.Activity;

import com.valvoria.common.emv.transaction.services.EmvTransactionService;
import com.valvoria.common.models.TransactionTaskType;
import com.valvoria.common.pinpad.PinpadResource;
import com.valvoria.common.transactions.handler.PaymentCardTransactionListener;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.transactions.models.TransactionErrorResponse;
import com.valvoria.common.utils.ByteUtil;
import com.valvoria.common.utils.StringUtil;
import com.galbedex.EMVManager;

public class WposEmvTransactionServiceImpl implements EmvTransactionService {

    private static final String LOG_TAG = "WPOSEMVTRANSSERVICEIMPL";

    private String TAG = "WposEmvTransactionServiceImpl";

    private Activity activity;
    private TransInfo transInfo;
    private PaymentCardTransactionListener transactionListener;
    private PinpadResource pinpadResource;

    /**
     * With this constructor the listener and pinpad resource stay null, so processChipTransaction
     * passes null for both and a start-up exception is only printed.
     */
    public WposEmvTransactionServiceImpl(Activity activity, TransInfo transInfo) {
        this.activity = activity;
        this.transInfo = transInfo;
    }

    public WposEmvTransactionServiceImpl(Activity activity, TransInfo transInfo, PinpadResource pinpadResource, PaymentCardTransactionListener listener) {
        this.activity = activity;
        this.transInfo = transInfo;
        this.pinpadResource = pinpadResource;
        this.transactionListener = listener;
    }

    @Override
    public TransInfo getTransInfo() {
        return transInfo;
    }

    @Override
    public void processChipTransaction(TransactionTaskType transactionTaskType) {

        try {
            // The trade type is written on the shared TransInfo before processing, replacing any
            // value set earlier.
            transInfo.setTradeType(101);
            if (pinpadResource == null) {
                new EMVManager().startProcessing(activity, transInfo, transactionTaskType, transactionListener, null);
            } else {
                new EMVManager().startProcessing(activity, transInfo, transactionTaskType, transactionListener, pinpadResource);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (transactionListener != null) {
                transactionListener.onFailed(new TransactionErrorResponse("0", "Unknown error."));
            }
        }
    }

    /**
     * Writes the length byte of the hex message at offset, then its decoded bytes, and returns the
     * next free offset; for example "3132" at offset 0 writes 0x02, 0x31, 0x32 and returns 3. The
     * message should hold at most 255 bytes, and data needs room for them plus the length byte.
     */
    static int packAuthRespId(String message, byte[] data, int offset) {

        int Len = message.length() / 2;

        String s2 = Integer.toHexString(Len); //ISO Authorisation response ID
        s2 = StringUtil.leftPad(s2, 2, '0');

        int Id = 0;

        data[offset++] = ByteUtil.hexToBytes(s2)[Id];

        System.arraycopy(ByteUtil.hexToBytes(message), 0, data, offset, Len);

        offset += Len;

        return offset;
    }
}
