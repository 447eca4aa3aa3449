/*
 * Reads and updates rows of tbl_batch_summary through the SQL helpers inherited from BaseDao,
 * keyed by a Long id. Batches are looked up by open date or by batch id, closed by
 * updateBatchStatusById and marked by updateSettlementStatus. Together, those two status writes
 * decide which rows findClosedUnsettledBatch returns.
 */
package com.valvoria.common.transactions.dao;

import android.content.Context;

import com.valvoria.common.transactions.models.BatchSummary;

import java.util.List;

public class BatchSummaryDao extends BaseDao<BatchSummary, Long> {

    String TABLE_NAME = "tbl_batch_summary";

    public BatchSummaryDao(Context context) {
        super(context, BatchSummary.class);
    }

    /**
     * The date is concatenated into the SQL text as a number; when several rows match, only the
     * first row from findBySQL is used, and null means no match.
     */
    public BatchSummary findByOpenDate(long batchOpenDate){

        List<BatchSummary> summaryList = findBySQL("select * from " + TABLE_NAME + " where batch_open_date = " + batchOpenDate);

        if (summaryList != null && summaryList.size() >= 1) {
            return summaryList.get(0);
        }

        return null;
    }

    /**
     * Matches on the batch_id column, not on the id column that the update methods use.
     */
    public BatchSummary findTransactionByBatchNo(long batchNo) {
        List<BatchSummary> summaryList = findBySQL("select * from " + TABLE_NAME + " where batch_id = " + batchNo);

        if (summaryList != null && summaryList.size() >= 1) {
            return summaryList.get(0);
        }

        return null;
    }

    public void updateBatchStatusById(long id, int status, long batchCloseDate){
        // status is written inside quotes, while the close date goes in as a plain number.
        execute("update " + TABLE_NAME + " set batch_status = '"+ status +"', batch_close_date = "+ batchCloseDate +" where id = "+ id);
    }

    public void updateSettlementStatus(long batchId, long settlementStatus) {
        // This writes settlement_status, which findClosedUnsettledBatch
        // filters on.
        execute("update " + TABLE_NAME + " set settlement_status = " + settlementStatus + " where id = " + batchId);
    }

    /**
     * A batch shows up here only after updateBatchStatusById has set its status to 1, while
     * settlement_status is still 0, and only if its total count is above zero, so empty closed
     * batches are skipped.
     */
    public List<BatchSummary> findClosedUnsettledBatch() {
        return findBySQL("select * from " + TABLE_NAME + " where batch_status = 1 AND settlement_status = 0 AND batch_total_count > 0");
    }
}
