/*
 * Prepares and starts payment transactions on a card terminal and reports failures to a listener.
 * Each public do-method first fills the shared TransInfo from the EMV service with merchant and
 * terminal identity, fresh STAN and retrieval reference numbers from GlobalData, the account type
 * and the amount. It then does any work specific to that type, such as finding the original record
 * through TransInfoDao for completions and refunds, and hands a task type to the EMV service.
 * Settlement instead opens a batch when needed, runs an ISO 8583 service from the factory, and
 * reads the response code back from the shared TransInfo. Exceptions raised along the way are
 * caught in the do-method and turned into an onFailed call on the listener.
 */
package com.valvoria.common.transactions.services.impl;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.valvoria.common.emv.card.types.CardAccountType;
import com.valvoria.common.emv.card.types.CardType;
import com.valvoria.common.emv.transaction.services.EmvTransactionService;
import com.valvoria.common.models.TransactionTaskType;
import com.valvoria.common.printer.services.PrinterService;
import com.valvoria.common.transactions.dao.BatchSummaryDao;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.exceptions.TransactionException;
import com.valvoria.common.transactions.handler.TransactionListener;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.transactions.models.TransactionErrorResponse;
import com.valvoria.common.transactions.models.TransactionParameter;
import com.valvoria.common.transactions.models.TransactionResponse;
import com.valvoria.common.transactions.services.Iso8583TransactionServiceFactory;
import com.valvoria.common.transactions.services.TransactionService;
import com.valvoria.common.transactions.services.exceptions.SettlementException;
import com.valvoria.common.transactions.types.TransactionReasonCode;
import com.valvoria.common.transactions.types.TransactionStatus;
import com.valvoria.common.utils.BatchUtil;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtil;
import com.valvoria.common.utils.StringUtil;

/**
 * All methods write into the one TransInfo held by the EMV service and advance counters in one
 * GlobalData, so each call's data overwrites the previous call's in that shared record.
 */
public class TransactionServiceImpl implements TransactionService {
    /**
     * Supplies the TransInfo record that every do-method fills, and runs the chip flow for a given
     * task type.
     */
    private EmvTransactionService emvTransactionService;
    private TransInfoDao transInfoDao;
    private BatchSummaryDao batchSummaryDao;
    /**
     * Defaults to the process-wide singleton, which holds the merchant and terminal IDs, the
     * currency code, and the STAN and retrieval reference counters that getStan and
     * getRetrievalRef advance.
     */
    private GlobalData globalData = GlobalData.getInstance();
    private Iso8583TransactionServiceFactory iso8583TransactionServiceFactory;
    private PrinterService printerService;

    public TransactionServiceImpl(Context context, EmvTransactionService emvTransactionService, PrinterService printerService) {
        this.emvTransactionService = emvTransactionService;
        this.transInfoDao = new TransInfoDao(context);
        this.batchSummaryDao = new BatchSummaryDao(context);
        // The factory is given the record returned by getTransInfo at construction time rather
        // than looking it up on each call.
        this.iso8583TransactionServiceFactory = new Iso8583TransactionServiceFactory(context, emvTransactionService.getTransInfo());
        this.printerService = printerService;
    }

    @Override
    public void doSale(TransactionParameter transactionParameter, TransactionListener listener) {
        try {
            // Sale uses code "00". setTransactionData throws before any chip work starts if the
            // merchant ID, terminal ID, account type or a non-zero amount is missing.
            setTransactionData("00", transactionParameter, emvTransactionService.getTransInfo(), globalData);
            processTransaction(TransactionTaskType.SALE, listener);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether a validation error from setTransactionData or a wrapped chip
            // error from processTransaction, is reported as TRANSACTION_PROCESSING_ERROR with the
            // exception message appended.
            listener.onFailed(new TransactionErrorResponse.Builder()
                    .setErrorCode(TransactionReasonCode.TRANSACTION_PROCESSING_ERROR.toString())
                    .setErrorDescription("Exception processing transaction in TransactionServiceImpl.doSale: "+e.getMessage())
                    .build());
        }
    }
    @Override
    public void doPreAuth(TransactionParameter transactionParameter, TransactionListener listener) {
        try {
            // Pre-authorisation uses code "60" and, as with a sale, needs a non-zero amount.
            setTransactionData("60", transactionParameter, emvTransactionService.getTransInfo(), globalData);
            processTransaction(TransactionTaskType.PRE_AUTH, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(new TransactionErrorResponse.Builder()
                    .setErrorCode(TransactionReasonCode.TRANSACTION_PROCESSING_ERROR.toString())
                    .setErrorDescription("Exception processing transaction in TransactionServiceImpl.doSale: "+e.getMessage())
                    .build());
        }
    }

    @Override
    public void doSaleCompletion(TransactionParameter transactionParameter, TransactionListener listener) {
        try {
            TransInfo transInfo = emvTransactionService.getTransInfo();
            // Runs before the reference checks below, so the STAN and retrieval reference counters
            // advance even when the request is then rejected for a missing or unknown reference.
            setTransactionData("61", transactionParameter, transInfo, globalData);
            if(StringUtil.isEmpty(transactionParameter.getTransactionReference())) {
                listener.onFailed(new TransactionErrorResponse.Builder()
                        .setErrorCode(TransactionReasonCode.MISSING_RRN.toString())
                        .setErrorDescription("Missing original transaction reference. TransactionServiceImpl.doSaleCompletion: ")
                        .build());
                return;
            }

            // The original is matched on its retrieval reference number, and a null result means
            // no record is stored for it.
            TransInfo originalTransactionInfoOptional = transInfoDao.findByRetRefNo(transactionParameter.getTransactionReference());
            if(originalTransactionInfoOptional == null) {
                listener.onFailed(new TransactionErrorResponse.Builder()
                        .setErrorCode(TransactionReasonCode.ORIGINAL_TRANSACTION_NOT_FOUND.toString())
                        .setErrorDescription("Cannot find original transaction with reference "+transactionParameter.getTransactionReference()+". TransactionServiceImpl.doSaleCompletion: ")
                        .build());
            } else {
                TransInfo originalTransactionInfo = originalTransactionInfoOptional;
                // Only an original approved with response code "00" can be completed.
                if(!"00".equalsIgnoreCase(originalTransactionInfo.getResponseCode())) {
                    listener.onFailed(new TransactionErrorResponse.Builder()
                            .setErrorCode(TransactionReasonCode.ORIGINAL_TRANSACTION_NOT_SUCCESSFUL.toString())
                            .setErrorDescription("Original transaction was not successfull. TransactionServiceImpl.doSaleCompletion: ")
                            .build());
                } else {
                    // DE90 carries the original data elements, DE95 the replacement amounts
                    String fwdInstId = originalTransactionInfo.getFwdInstId() == null ? StringUtil.leftPad("0", 11, '0') : StringUtil.leftPad(originalTransactionInfo.getFwdInstId(), 11, '0');
                    // DE90 joins five parts in order: the original message type, its STAN, its
                    // transmission date-time, its acquirer ID left-padded with zeros to 11 digits,
                    // and its forwarding ID padded the same way. When the original has no
                    // forwarding ID, 11 zeros take its place.
                    transInfo.setDe90(originalTransactionInfo.getMsgType() + originalTransactionInfo.getStan() + originalTransactionInfo.getTransmissionDateTime() + StringUtil.leftPad(originalTransactionInfo.getAcqInstId(), 11, '0') + fwdInstId);
                    // When each value fits its width, DE95 is 42 characters: the original amount
                    // stripped of commas and dots and padded to 12, then twelve zeros, then the
                    // original surcharge padded to 9, then nine zeros. For example, an amount of
                    // "15.00" becomes "000000001500" in the first part.
                    transInfo.setDe95(StringUtil.leftPad(originalTransactionInfo.getAmount().replaceAll("[,.]", ""), 12, '0') + StringUtil.leftPad("", 12, '0') + StringUtil.leftPad(originalTransactionInfo.getSurcharge(), 9, '0') + StringUtil.leftPad("", 9, '0'));

                    // Completion starts only after both fields are set on the shared record.
                    processTransaction(TransactionTaskType.SALE_COMEPLETION, listener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(new TransactionErrorResponse.Builder()
                    .setErrorCode(TransactionReasonCode.TRANSACTION_PROCESSING_ERROR.toString())
                    .setErrorDescription("Exception processing transaction in TransactionServiceImpl.doSaleCompletion: "+e.getMessage())
                    .build());
        }
    }

    @Override
    public void doCardVerification(TransactionParameter transactionParameter, TransactionListener listener) {
        try {
            // Card verification uses code "15" and still needs a non-zero amount, because
            // getAmount makes an exception only for "31".
            setTransactionData("15", transactionParameter, emvTransactionService.getTransInfo(), globalData);
            processTransaction(TransactionTaskType.CARD_VERIFICATION, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(new TransactionErrorResponse.Builder()
                    .setErrorCode(TransactionReasonCode.TRANSACTION_PROCESSING_ERROR.toString())
                    .setErrorDescription("Exception processing transaction in TransactionServiceImpl.doCardVerification: "+e.getMessage())
                    .build());
        }
    }

    @Override
    public void doBalance(TransactionParameter transactionParameter, TransactionListener listener) {
        try {
            // Balance inquiry "31" is the one type for which getAmount accepts a null or zero
            // amount.
            setTransactionData("31", transactionParameter, emvTransactionService.getTransInfo(), globalData);
            processTransaction(TransactionTaskType.BALANCE, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(new TransactionErrorResponse.Builder()
                    .setErrorCode(TransactionReasonCode.TRANSACTION_PROCESSING_ERROR.toString())
                    .setErrorDescription("Exception processing transaction in TransactionServiceImpl.doBalance: "+e.getMessage())
                    .build());
        }
    }

    @Override
    public void doRefund(TransactionParameter transactionParameter, TransactionListener listener) {
        try {
            TransInfo transInfo = emvTransactionService.getTransInfo();
            // Refund uses code "20". As with completion, the counters advance before the original
            // reference is checked.
            setTransactionData("20", transactionParameter, transInfo, globalData);
            if(StringUtil.isEmpty(transactionParameter.getTransactionReference())) {
                listener.onFailed(new TransactionErrorResponse.Builder()
                        .setErrorCode(TransactionReasonCode.MISSING_RRN.toString())
                        .setErrorDescription("Missing original transaction reference. TransactionServiceImpl.doRefund: ")
                        .build());
                return;
            }

            TransInfo transInfo1 = transInfoDao.findByRetRefNo(transactionParameter.getTransactionReference());
            if(transInfo1 == null) {
                listener.onFailed(new TransactionErrorResponse.Builder()
                        .setErrorCode(TransactionReasonCode.ORIGINAL_TRANSACTION_NOT_FOUND.toString())
                        .setErrorDescription("Cannot find original transaction with reference "+transactionParameter.getTransactionReference()+". TransactionServiceImpl.doRefund: ")
                        .build());
                // A missing original ends the request here, and no chip processing is started.
                return;
            } else {
                if(!"00".equalsIgnoreCase(transInfo1.getResponseCode())) {
                    listener.onFailed(new TransactionErrorResponse.Builder()
                            .setErrorCode(TransactionReasonCode.ORIGINAL_TRANSACTION_NOT_SUCCESSFUL.toString())
                            .setErrorDescription("Original transaction was not successfull. TransactionServiceImpl.doRefund: ")
                            .build());
                    return;
                } else {
                    // The original's authorization number is copied only when it is non-empty;
                    // otherwise the record keeps whatever value it already held.
                    if (!StringUtil.isEmpty(transInfo1.getAuthorizationNumber())) {
                        transInfo.setAuthorizationNumber(transInfo1.getAuthorizationNumber());
                    }
                }
            }
            // Reached only when the original exists and was approved.
            processTransaction(TransactionTaskType.REFUND, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(new TransactionErrorResponse.Builder()
                    .setErrorCode(TransactionReasonCode.TRANSACTION_PROCESSING_ERROR.toString())
                    .setErrorDescription("Exception processing transaction in TransactionServiceImpl.doRefund: "+e.getMessage())
                    .build());
        }
    }

    @Override
    public void doCashBack(TransactionParameter transactionParameter, TransactionListener listener) {
        try {
            TransInfo transInfo = emvTransactionService.getTransInfo();
            // Cashback uses code "09" and fills the base data first. The cashback amount is then
            // stored both as a plain value and inside the additional-amounts field.
            setTransactionData("09", transactionParameter, transInfo, globalData);
            String cashbackAmount = String.valueOf(transactionParameter.getCashbackAmount());
            // The additional-amounts field built next takes the account type string, the stored
            // currency code without its first character, and this same cashback string.
            transInfo.setCashbackAmount(cashbackAmount);

            // Additional amount type "40" (cashback), debit side
            transInfo.setCashbackAdditionalAmount(IsoMessageUtil.buildAdditionalAmounts(getCardAccountType(transactionParameter.getCardAccountType()), "40", globalData.getCurrencyCode().substring(1), "D", cashbackAmount));
            processTransaction(TransactionTaskType.CASH_BACK, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(new TransactionErrorResponse.Builder()
                    .setErrorCode(TransactionReasonCode.TRANSACTION_PROCESSING_ERROR.toString())
                    .setErrorDescription("Exception processing transaction in TransactionServiceImpl.doCashBack: "+e.getMessage())
                    .build());
        }
    }

    @Override
    public void doCashAdvance(TransactionParameter transactionParameter, TransactionListener listener) {
        try {
            // Cash advance uses code "01" and needs no extra fields beyond the base data.
            setTransactionData("01", transactionParameter, emvTransactionService.getTransInfo(), globalData);
            processTransaction(TransactionTaskType.CASH_ADVANCE, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(new TransactionErrorResponse.Builder()
                    .setErrorCode(TransactionReasonCode.TRANSACTION_PROCESSING_ERROR.toString())
                    .setErrorDescription("Exception processing transaction in TransactionServiceImpl.doCashAdvance: "+e.getMessage())
                    .build());
        }
    }

    @Override
    public void doSettlement(TransactionListener listener) {
        try {
            // A new batch is opened first when BatchUtil decides one is needed, before the
            // settlement message is built and sent.
            BatchUtil.createNewBatchIfNeeded(this.batchSummaryDao, this.transInfoDao, this.globalData);
            // The settlement service is chosen by the key "920000". Its outcome is then read from
            // the EMV service's TransInfo rather than from a return value.
            iso8583TransactionServiceFactory.getIso8583Service("920000").process();
            TransInfo transInfo = emvTransactionService.getTransInfo();

            String resp = transInfo.getResponseCode();
            if ("00".equalsIgnoreCase(resp)) {
                listener.onSucess(new TransactionResponse(TransactionStatus.APPROVED, TransactionReasonCode.ONLINE_APPROVED,"00","Approved"));
            } else if("21".equalsIgnoreCase(resp)) {
                // Response "21" counts as success but with NOOP status, so a caller can tell
                // "nothing to settle" apart from an approval.
                listener.onSucess(new TransactionResponse(TransactionStatus.NOOP, TransactionReasonCode.NO_CLOSED_BATCH_AVAILABLE_TO_SETTLE, "21","No closed batch available to settle, nothing to settle."));
            }
            else {
                // Every other response code, including null, is reported as ONLINE_DECLINED with
                // the code in the description.
                listener.onFailed(new TransactionErrorResponse.Builder()
                        .setErrorCode(TransactionReasonCode.ONLINE_DECLINED.toString())
                        .setErrorDescription("Settlement failed with error code: " + resp)
                        .build());
            }
        } catch (SettlementException se) {
            // Failures specific to settlement keep their own reason code and description instead
            // of the generic processing error.
            se.printStackTrace();
            listener.onFailed(new TransactionErrorResponse.Builder()
                    .setErrorCode(se.getTransactionReasonCode().toString())
                    .setErrorDescription(se.getErrorDescription())
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(new TransactionErrorResponse.Builder()
                    .setErrorCode(TransactionReasonCode.TRANSACTION_PROCESSING_ERROR.toString())
                    .setErrorDescription("Exception processing transaction in TransactionServiceImpl.doSettlement: "+e.getMessage())
                    .build());
        }
    }

    /**
     * Runs the chip flow for the given task. Any exception is wrapped in a RuntimeException with
     * the original as its cause, so the calling do-method's catch reports it through the listener.
     */
    void processTransaction(TransactionTaskType transactionTaskType, TransactionListener listener) {
        try {
            emvTransactionService.processChipTransaction(transactionTaskType);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Error while processing transaction in TransactionServiceImpl.processTransaction", e);
        }
    }

    /**
     * Fills the identity, counter, account and amount fields on transInfo. The type code is used
     * here only to decide whether a zero amount is allowed. It throws TransactionException, which
     * must be unchecked because no throws clause is declared.
     */
    void setTransactionData(String transctionType, TransactionParameter transactionParameter, TransInfo transInfo, GlobalData globalData) {
        try {
            // Stores the serial number the Android platform reports for the device.
            transInfo.setDeviceSerialNo(Build.SERIAL);
            String merchantId = globalData.getMerchantId();
            if(StringUtil.isEmpty(merchantId)) {
                throw new TransactionException("Error while setting transaction data in TransactionServiceImpl.setTransactionData. Missing Merchant ID. Please set Merchant ID.");
            } else {
                transInfo.setMerchantId(merchantId);
            }
            transInfo.setMerchantName(globalData.getMerchantName());

            String terminalId = globalData.getTerminalId();
            if(StringUtil.isEmpty(terminalId)) {
                throw new TransactionException("Error while setting transaction data in TransactionServiceImpl.setTransactionData. Missing Terminal ID. Please set Terminal ID.");
            } else {
                transInfo.setTerminalId(terminalId);
            }

            // The counters are advanced and written back to GlobalData before the account type and
            // amount are checked, so a request rejected on those still uses up a STAN and a
            // retrieval reference.
            transInfo.setStan(getStan(globalData));
            transInfo.setReferenceNumber(getRetrievalRef(globalData));
            transInfo.setAccountType(getCardAccountType(transactionParameter.getCardAccountType()));
            transInfo.setAmount(getAmount(transactionParameter.getAmount(), transctionType));
            // Authentication is set to NONE and the transaction is marked online for every type
            // that passes through here.
            transInfo.setAuthenticationMethod("NONE");
            transInfo.setOnLine(true);

            // Logs whatever processing code the record already holds; this method does not set
            // one.
            Log.d(getClass().getSimpleName(), "Transaction ProcCode: "+transInfo.getProcCode());
        } catch (TransactionException e) {
            e.printStackTrace();
            // Validation errors are rethrown unchanged so their specific message reaches the
            // listener; anything else is wrapped with a generic message.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new TransactionException("Error while setting transaction data in TransactionServiceImpl.setTransactionData", e);
        }
    }

    /**
     * Reads the two-digit type code as a hexadecimal number: "31" gives 49, "20" gives 32 and "09"
     * gives 9. Codes "60", "61" and "15" have no case here and throw.
     */
    private int getEmvTranType(String transctionType) {
        if("00".equalsIgnoreCase(transctionType)) {
            return 0;
        } else if("31".equalsIgnoreCase(transctionType)) {
            return 49;
        } else if("20".equalsIgnoreCase(transctionType)) {
            return 32;
        } else if("09".equalsIgnoreCase(transctionType)) {
            return 9;
        } else if("01".equalsIgnoreCase(transctionType)) {
            return 1;
        } else {
            throw new TransactionException("Error while getting EmvTranType in TransactionServiceImpl.getEmvTranType. Tran type: "+transctionType);
        }
    }

    /**
     * Chip cards map to entry mode "05" and contactless cards to "07". Any other card type,
     * including null, throws.
     */
    private String getPosInputType(CardType cardType) {
        if(CardType.CHIP_CARD.equals(cardType)) {
            return "05";
        } else if(CardType.CONTACTLESS.equals(cardType)) {
            return "07";
        } else {
            throw new TransactionException("Error while getting POS Input Type in TransactionServiceImpl.getPosInputType. Card type: "+cardType);
        }
    }

    private String getStan(GlobalData globalData) {
        // The counter wraps before reaching 999999 and skips zero, so STANs run from 1 to 999998.
        // For example, a stored 999998 gives 999999 % 999999 = 0, which becomes 1.
        int stan = (globalData.getStan() + 1) % 999999;
        if (stan == 0) {
            stan = 1;
        }
        globalData.setStan(stan);
        // Zero-padded to six digits, so 42 becomes "000042".
        return StringUtil.leftPadding('0', 6, String.valueOf(stan));
    }

    private String getRetrievalRef(GlobalData globalData) {
        // Same wrap rule on twelve digits: values run from 1 to 999999999998, and a stored
        // 999999999998 rolls over to 1. The 1L keeps the addition in long arithmetic.
        long retrievalRef = (globalData.getRetrievalRef() + 1L) % 999999999999L;
        if (retrievalRef == 0)
            retrievalRef = 1;
        globalData.setRetrievalRef(retrievalRef);
        return StringUtil.leftPad(String.valueOf(retrievalRef), 12, '0');
    }

    /**
     * Returns the enum's string form. A null account type fails the request with a missing account
     * type message.
     */
    private String getCardAccountType(CardAccountType cardAccountType) {
        if(cardAccountType == null) {
            throw new TransactionException("Error while setting transaction data in TransactionServiceImpl.setTransactionData. Missing Account Type. Please set Account Type.");
        } else {
            return cardAccountType.toString();
        }
    }
    /**
     * Returns the amount as a decimal string, so 1500 gives "1500". A null or zero amount fails
     * every type except code "31".
     */
    private String getAmount(Long transactionAmount, String transactionType) {
        // Balance inquiries ("31") may have no amount
        if((transactionAmount == null || transactionAmount == 0) && !("31".equalsIgnoreCase(transactionType))) {
            throw new TransactionException("Error while setting transaction data in TransactionServiceImpl.setTransactionData. Missing Amount. Please set Amount.");
        } else {
            return String.valueOf(transactionAmount);
        }
    }

    /**
     * These package-private setters replace collaborators built in the constructor or field
     * initialiser, and they affect only calls made after they are set.
     */
    void setGlobalData(GlobalData globalData) {
        this.globalData = globalData;
    }

    void setTransInfoDao(TransInfoDao transInfoDao) {
        this.transInfoDao = transInfoDao;
    }

    void setBatchSummaryDao(BatchSummaryDao batchSummaryDao) {
        this.batchSummaryDao = batchSummaryDao;
    }

    /**
     * Replaces the factory that doSettlement uses to get its ISO 8583 service.
     */
    void setIso8583TransactionServiceFactory(Iso8583TransactionServiceFactory iso8583TransactionServiceFactory) {
        this.iso8583TransactionServiceFactory = iso8583TransactionServiceFactory;
    }
}
