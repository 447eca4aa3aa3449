/*
 * Reads and updates reversal rows in tbl_reversal_info with hand-written SQL run through the
 * inherited findBySQL and execute, binding every argument as a string to a ? placeholder. Each
 * update is keyed by ret_ref_no, so it changes every row that shares that reference.
 */
package com.valvoria.common.transactions.dao;

import android.content.Context;

import com.valvoria.common.transactions.models.ReversalInfo;

import java.util.List;

/**
 * DAO for tbl_reversal_info; rows are found by the original transaction's retrieval reference.
 */
public class ReversalInfoDao extends BaseDao<ReversalInfo, Long> {

    private static final String TABLE_NAME = "tbl_reversal_info";

    public ReversalInfoDao(Context context) {
        super(context, ReversalInfo.class);
    }

    /**
     * The first reversal for this reference, or null.
     */
    public ReversalInfo findByRetRefNo(String retRefNo) {
        // There is no ORDER BY, so when several rows share one reference, the one returned is
        // whichever the query lists first.
        List<ReversalInfo> list = findBySQL("select * from " + TABLE_NAME + " where ret_ref_no = ?", retRefNo);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Reversals created before the given time (milliseconds).
     */
    public List<ReversalInfo> findOlderThanDate(long date) {
        // The comparison is strict, so a row whose created_on equals date is left out of the
        // result.
        return findBySQL("select * from " + TABLE_NAME + " where created_on < ?", String.valueOf(date));
    }

    public void updateNotificationByRetRefNo(String retRefNo, int notification) {
        execute("update " + TABLE_NAME + " set notified = ? where ret_ref_no = ?", String.valueOf(notification), retRefNo);
    }

    public void updateResponseCodeCompletionByRetRefNo(String retRefNo, String responseCode, int completed, long latency) {
        execute("update " + TABLE_NAME + " set response_code = ?, completed = ?, latency = ? where ret_ref_no = ?",
                responseCode, String.valueOf(completed), String.valueOf(latency), retRefNo);
    }

    /**
     * Records one more send of the reversal: retryNo is the count so far, stored as retryNo + 1.
     */
    public void updateRetryByRetRefNo(String retRefNo, int retryNo) {
        execute("update " + TABLE_NAME + " set retry_no = ? where ret_ref_no = ?", String.valueOf(retryNo + 1), retRefNo);
    }
}
