/*
 * Picks the ISO 8583 service for a transaction from its processing code. IsoMessageUtil first
 * turns the code into a transaction type name, which is then compared case-insensitively against
 * fixed names. Balance and Settlement get their own classes. Seven other types share the generic
 * Iso8583TransactionServiceImpl. Every service built here gets the same Context and TransInfo that
 * were passed to the constructor.
 */
package com.valvoria.common.transactions.services;

import android.content.Context;

import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.transactions.services.impl.BalanceIso8583TransactionServiceImpl;
import com.valvoria.common.transactions.services.impl.Iso8583TransactionServiceImpl;
import com.valvoria.common.transactions.services.impl.SettlementIso8583TransactionServiceImpl;
import com.valvoria.common.utils.IsoMessageUtil;

public class Iso8583TransactionServiceFactory {

    /**
     * Shared by every service this factory creates, so whichever service runs changes this same
     * TransInfo object.
     */
    Context context;
    TransInfo transInfo;

    public Iso8583TransactionServiceFactory(Context context, TransInfo transInfo) {
        this.context = context;
        this.transInfo = transInfo;
    }

    /**
     * Each call builds a new service instance. A type name that matches none of the names,
     * including a null name, ends in the unchecked RuntimeException below, which names the
     * processing code.
     */
    public Iso8583TransactionService getIso8583Service(String processingCode) {
        String tranTypeName = IsoMessageUtil.getTranTypeName(processingCode);

        if ("Purchase".equalsIgnoreCase(tranTypeName)) {
            return new Iso8583TransactionServiceImpl(context, transInfo);
        } else if ("Pre-Auth".equalsIgnoreCase(tranTypeName)) {
            return new Iso8583TransactionServiceImpl(context, transInfo);
        } else if ("Pre-Auth. Completion".equalsIgnoreCase(tranTypeName)) {
            return new Iso8583TransactionServiceImpl(context, transInfo);
        } else if ("Card Verification".equalsIgnoreCase(tranTypeName)) {
            return new Iso8583TransactionServiceImpl(context, transInfo);
        } else if ("Balance".equalsIgnoreCase(tranTypeName)) {
            return new BalanceIso8583TransactionServiceImpl(context, transInfo);
        } else if ("Refund".equalsIgnoreCase(tranTypeName)) {
            return new Iso8583TransactionServiceImpl(context, transInfo);
        } else if ("CashBack".equalsIgnoreCase(tranTypeName)) {
            return new Iso8583TransactionServiceImpl(context, transInfo);
        } else if ("CashAdvance".equalsIgnoreCase(tranTypeName)) {
            return new Iso8583TransactionServiceImpl(context, transInfo);
        } else if ("Settlement".equalsIgnoreCase(tranTypeName)) {
            return new SettlementIso8583TransactionServiceImpl(context, transInfo);
        }  else {
            throw new RuntimeException("Error while trying to create Iso8583Trasaction Service: Unknown Processing Code: " + processingCode);
        }
    }
}
