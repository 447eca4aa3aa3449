/*
 * Keeps one open transaction batch current. Each call opens a first batch if none is recorded, or
 * closes the current batch once its daily cut-off has passed and opens the next one at the same
 * instant. It then sweeps every batch not opened today that is still open and closes it with
 * totals from the transaction records. The current batch id lives in GlobalData, summaries are
 * stored through BatchSummaryDao, and counts and amounts come from TransInfoDao. Cut-off instants
 * are parsed from date-time strings built on the batch's open day.
 */
package com.valvoria.common.utils;

import android.text.format.DateUtils;

import com.valvoria.common.transactions.dao.BatchSummaryDao;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.BatchSummary;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BatchUtil {

    private static final Logger LOG = LoggerFactory.getLogger(BatchUtil.class);
    
    /**
     * Synchronized on the class, so two callers in this process cannot both find the batch expired
     * and each open a new one.
     */
    public synchronized static void createNewBatchIfNeeded(BatchSummaryDao batchSummaryDao, TransInfoDao transInfoDao, GlobalData globalData) {

        long currentBatchId = globalData.getCurrentBatchId();
        // An id of zero or below means no batch has been recorded yet; the else branch opens one.
        if (currentBatchId > 0) {
            BatchSummary currentBatch = batchSummaryDao.findById(currentBatchId);
            // A stored id with no matching row, or a row with no open date, is treated like a
            // first run.
            if (currentBatch == null || currentBatch.getBatchOpenDate() == 0) {
                LOG.debug("Creating batch for the first time...");
                createNewBatch(batchSummaryDao, System.currentTimeMillis(), globalData);
            } else {
                String batchCutOffTime = globalData.getBatchCutOffTime();
                // Builds the cut-off from the open date's calendar day plus the configured
                // time-of-day string.
                Date batchCutOffDate = getBatchCutOffTime(currentBatch.getBatchOpenDate(), batchCutOffTime);
                long batchCutOffTimeInMillis = batchCutOffDate.getTime();
                if (batchCutOffTimeInMillis <= currentBatch.getBatchOpenDate()) {
                    batchCutOffTimeInMillis = getBatchCutOffTime(currentBatch.getBatchOpenDate(), "23:59:59.999").getTime();
                }
                // The cut-off is the configured time of day on the batch's open date, or the end of
                // that day if the batch opened at or after it. A batch opened at 09:00 with cut-off
                // 17:00 closes on the first call after 17:00 that day.
                if (System.currentTimeMillis() > batchCutOffTimeInMillis) {
                    LOG.debug("Closing an old opened batch [{}] ...", currentBatch.getId());
                    // Count and amount are read from the transaction records for this batch before
                    // it is marked closed.
                    long totalBatchCount = transInfoDao.getBatchSize(currentBatchId);
                    long totalBatchAmount = transInfoDao.getBatchTotalAmount(currentBatchId);

                    long batchCloseDate = System.currentTimeMillis();
                    currentBatch.setBatchCloseDate(batchCloseDate);
                    currentBatch.setBatchTotalCount(totalBatchCount);
                    currentBatch.setBatchTotalAmount(totalBatchAmount);
                    // 1 = closed
                    currentBatch.setBatchStatus(1);

                    // The next batch opens at exactly the old batch's close time and becomes
                    // current in GlobalData before the old batch is saved.
                    createNewBatch(batchSummaryDao, batchCloseDate, globalData);

                    if (batchSummaryDao.createOrUpdate(currentBatch)) {
                        LOG.debug("Closed an old batch....");
                    } else {
                        LOG.error("Unable to closed an old batch....");
                        throw new RuntimeException("Unable to close batch: " + currentBatchId);
                    }
                }

                // Sweeps all stored batches and closes, with fresh totals, any that was not opened
                // on the device's current local day and is not yet closed; a failed update here is
                // not raised. This sweep runs only when a current batch id was recorded.
                for (BatchSummary oldBatch : batchSummaryDao.list()) {
                    if(!DateUtils.isToday(oldBatch.getBatchOpenDate()) && oldBatch.getBatchStatus() != 1) {
                        LOG.debug("Closing an old opened batch [{}] ...", oldBatch.getId());
                        long totalBatchCount = transInfoDao.getBatchSize(oldBatch.getId());
                        long totalBatchAmount = transInfoDao.getBatchTotalAmount(oldBatch.getId());

                        long batchCloseDate = System.currentTimeMillis();
                        oldBatch.setBatchCloseDate(batchCloseDate);
                        oldBatch.setBatchTotalCount(totalBatchCount);
                        oldBatch.setBatchTotalAmount(totalBatchAmount);

                        oldBatch.setBatchStatus(1);
                        if (batchSummaryDao.createOrUpdate(oldBatch)) {
                            LOG.debug("Closed an old batch....");
                        }
                    }
                }
            }
        } else {
            LOG.debug("Creating batch for the first time...");
            createNewBatch(batchSummaryDao, System.currentTimeMillis(), globalData);
        }
    }

    /**
     * Opens a batch with zero count and amount at the given time and makes it the current batch.
     */
    private static void createNewBatch(BatchSummaryDao batchSummaryDao, long batchOpenDate, GlobalData globalData) {
        LOG.debug("Creating a new batch...");
        BatchSummary newBatch = new BatchSummary();
        newBatch.setBatchOpenDate(batchOpenDate);
        newBatch.setBatchTotalCount(0L);
        newBatch.setBatchTotalAmount(0L);
        // 0 = open
        newBatch.setBatchStatus(0);
        // 0 = not yet settled
        newBatch.setSettlementStatus(0);
        if (batchSummaryDao.create(newBatch)) {
            // create reports only success, so the new row is read back by its open date to learn
            // its id before that id is stored as current.
            BatchSummary createdBatch = batchSummaryDao.findByOpenDate(batchOpenDate);
            LOG.debug("Created a new batch with Id [{}] ....", createdBatch.getId());
            globalData.setCurrentBatchId(createdBatch.getId());
            LOG.debug("Set as current batch Id [{}] ...", createdBatch.getId());
        } else {
            LOG.error("Unable to create a new batch....");
            throw new RuntimeException("Unable to create new batch");
        }
    }

    /**
     * Joins the open date's day, formatted in the default time zone, with the cut-off string. A
     * value with milliseconds such as 23:59:59.999 parses on the first try. A value like 17:00:00
     * lacks the .SSS part, fails there, and then parses with the second pattern. If both attempts
     * fail, a RuntimeException names the input.
     */
    static Date getBatchCutOffTime(long openDate, String batchCutOffTimeStr) {
        String strDate = getDateAsStr(new Date(openDate));
        String strDateTime = strDate + " " + batchCutOffTimeStr;
        try {
            return getDateTimeFromStr(strDateTime, false);
        } catch (ParseException e) {

            try {
                return getDateTimeFromStr(strDateTime, true);
            } catch (ParseException e2) {
                throw new RuntimeException("Unable to create batch cut off time from: " + strDateTime + " ==> " + batchCutOffTimeStr);
            }
        }
    }

    private Date stringToDate(String dateTimeStr) {
        String pattern = "HH:mm:ss";
        DateFormat df = new SimpleDateFormat(pattern, new Locale("en"));
        Date today = null;
        try {
            today = df.parse(dateTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to create batch cut off time from: " + dateTimeStr);
        }
        return today;
    }

    private static String getDateAsStr(Date date) {
        String pattern = "yyyy-MM-dd";
        DateFormat df = new SimpleDateFormat(pattern, new Locale("en"));
        return df.format(date);
    }

    /**
     * Parses in the default time zone with an English locale, expecting a trailing .SSS
     * milliseconds part unless withoutMillis is true.
     */
    private static Date getDateTimeFromStr(String strDateTime, Boolean withoutMillis) throws ParseException {
        String pattern = "yyyy-MM-dd HH:mm:ss.SSS";
        if(withoutMillis) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        DateFormat df = new SimpleDateFormat(pattern, new Locale("en"));
        return df.parse(strDateTime);
    }
}
