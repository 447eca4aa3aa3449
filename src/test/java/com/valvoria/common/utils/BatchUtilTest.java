/*
 * Drives BatchUtil.createNewBatchIfNeeded through the cut-off rule by changing the cut-off time
 * and the batch's open date. Four records are stored in the open batch. When it closes, only the
 * approved purchases may be summed into its count and amount. BatchSummaryDao and TransInfoDao are
 * read afterwards to see the closed batch and that its records are still there.
 */
package com.valvoria.common.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.format.DateUtils;

import com.valvoria.common.transactions.dao.BatchSummaryDao;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.BatchSummary;
import com.valvoria.common.transactions.models.TransInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Batch numbering: one open batch until its cut-off (the day's end if it opened after it), then it closes with its debits' count and amount and the next opens. */
@RunWith(RobolectricTestRunner.class)
public class BatchUtilTest {

    @Test
    public void batchPastItsCutOffClosesAndTheNextOneOpens() {
        Context context = RuntimeEnvironment.getApplication();
        GlobalData globalData = GlobalData.getInstance();
        globalData.init(context, null);
        BatchSummaryDao batchSummaryDao = new BatchSummaryDao(context);
        TransInfoDao transInfoDao = new TransInfoDao(context);

        // A cut-off one millisecond before midnight is always later than the current time, so the
        // batch cannot close yet.
        globalData.setBatchCutOffTime("23:59:59.999");
        // The first call opens a batch and records its ID as current in GlobalData.
        BatchUtil.createNewBatchIfNeeded(batchSummaryDao, transInfoDao, globalData);
        long first = globalData.getCurrentBatchId();
        BatchUtil.createNewBatchIfNeeded(batchSummaryDao, transInfoDao, globalData);
        assertEquals("still before the cut-off", first, globalData.getCurrentBatchId());

        // two approved sales; a declined sale and a refund are not the batch's debits
        for (String[] sale : new String[][]{{"000000000001", "00", "000000"}, {"000000000002", "00", "000000"},
                {"000000000003", "55", "000000"}, {"000000000004", "00", "200000"}}) {
            TransInfo transInfo = new TransInfo();
            transInfo.setReferenceNumber(sale[0]);
            transInfo.setResponseCode(sale[1]);
            transInfo.setProcCode(sale[2]);
            transInfo.setAmount("1000");
            transInfo.setBatchId(first);
            transInfoDao.create(transInfo);
        }
        // A cut-off at midnight is already past, but the batch opened after it, so the day's end
        // is its deadline.
        globalData.setBatchCutOffTime("00:00:00");
        BatchUtil.createNewBatchIfNeeded(batchSummaryDao, transInfoDao, globalData);
        assertEquals("opened after the cut-off, it stays until the day ends", first, globalData.getCurrentBatchId());
        BatchSummary open = batchSummaryDao.findById(first);
        // Moving the open date back one day puts the batch in a day that has ended, so the next
        // call must close it.
        open.setBatchOpenDate(open.getBatchOpenDate() - DateUtils.DAY_IN_MILLIS);
        batchSummaryDao.createOrUpdate(open);
        BatchUtil.createNewBatchIfNeeded(batchSummaryDao, transInfoDao, globalData);

        // The next batch takes the following ID.
        assertEquals(first + 1, globalData.getCurrentBatchId());
        BatchSummary closed = batchSummaryDao.findById(first);
        assertEquals(1, closed.getBatchStatus());
        // The count is 2, not 4: the declined sale (55) and the refund (200000) are excluded.
        assertEquals(2, closed.getBatchTotalCount());
        // 2 approved sales × 1000 = 2000.
        assertEquals(2000, closed.getBatchTotalAmount());
        // The closed batch is listed as not yet settled.
        assertEquals(first, batchSummaryDao.findClosedUnsettledBatch().get(0).getId());
        // Closing the batch leaves its transaction records in the database.
        assertEquals("000000000002", transInfoDao.findByRetRefNo("000000000002").getReferenceNumber());
    }
}
