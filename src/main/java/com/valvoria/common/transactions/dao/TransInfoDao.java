package com.valvoria.common.transactions.dao;

import android.content.Context;

import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.utils.StringUtil;
import com.valvoria.common.utils.TimeUtil;

import java.util.Date;
import java.util.List;

/**
 * DAO for the tbl_trans_info table; every query is built as a raw SQL string and passed to
 * findBySQL or execute.
 */
public class TransInfoDao extends BaseDao<TransInfo, Long> {

    /**
     * Every statement here names its table through this field, so it must match the table name
     * TransInfo is mapped to.
     */
    String TABLE_NAME = "tbl_trans_info";

    public TransInfoDao(Context context) {
        super(context, TransInfo.class);
    }

    /**
     * Escape single quotes so the value can be embedded in a quoted SQL literal
     */
    private static String escape(final String value) {
        // Doubling a single quote keeps it inside the literal, so O'Brien becomes O''Brien. A null
        // argument stays null and the query then contains the text 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Find the sale with the given retRefNo
     */
    public TransInfo findByRetRefNo(final String retRefNo) {
        // Reference numbers are not assumed unique here; when several rows match, the first row
        // returned is used.
        List<TransInfo> transInfoList = findBySQL("select * from " + TABLE_NAME + " where reference_number = '" + escape(retRefNo) + "'");
        // A null or empty result gives null, so callers must check for it.
        if (transInfoList != null && transInfoList.size() >= 1)
            return transInfoList.get(0);
        else
            return null;
    }

    /**
     * Find the sale with the given stan
     */
    public TransInfo findByStan(final String stan) {
        // As with the reference number, only the first matching row is returned.
        List<TransInfo> transInfoList = findBySQL("select * from " + TABLE_NAME + " where stan = '" + escape(stan) + "'");
        if (transInfoList != null && transInfoList.size() >= 1)
            return transInfoList.get(0);
        else
            return null;
    }

    /**
     * Find the sales with the given respCode
     */
    public List<TransInfo> findByResponseCode(final String respCode) {
        List<TransInfo> transInfoList = findBySQL("select * from " + TABLE_NAME + " where response_code = '" + escape(respCode) + "'");
        return transInfoList;
    }

    /**
     * Find all sales for the batchId (only the id column is selected)
     */
    public List<TransInfo> findByBatchId(final long batchId) {
        // Only the id column is loaded, so every other field of the returned objects stays at its
        // default value.
        List<TransInfo> transInfoList = findBySQL("select id from " + TABLE_NAME + " where batch_id = " + batchId);
        return transInfoList;
    }

    /**
     * Processing types (the processing code's first two digits) that settle as debits: sale, cash
     * advance, cash back and completion; refunds settle as credits.
     */
    public static final String[] DEBITS = {"00", "01", "09", "61"}, CREDITS = {"20"};

    /**
     * The approved ("00"), not reversed transactions of the batch of these processing types;
     * balance enquiries, card verifications and pre-authorisations move no money and are left out.
     */
    public List<TransInfo> findSettledByBatchNo(final long batchId, final String... types) {
        String[] args = new String[types.length + 3];
        args[0] = String.valueOf(batchId);
        args[1] = "00";
        args[2] = "0";
        System.arraycopy(types, 0, args, 3, types.length);
        String placeholders = String.join(", ", java.util.Collections.nCopies(types.length, "?"));
        return findBySQL("select * from " + TABLE_NAME + " where batch_id = ? and response_code = ? and reversed = ?"
                + " and substr(proc_code, 1, 2) in (" + placeholders + ")", args);
    }

    /**
     * Get the total number of sales (debits) in the batch
     */
    public int getBatchSize(final long batchId) {
        // Counts rows in Java rather than using a SQL count; a null result counts as 0.
        List<TransInfo> transInfoList = findSettledByBatchNo(batchId, DEBITS);
        if (transInfoList != null && transInfoList.size() >= 1) {
            return transInfoList.size();
        } else
            return 0;
    }

    /**
     * Get the total amount for all the sales (debits) in the specified batch
     */
    public long getBatchTotalAmount(final long batchId) {
        return getTotalAmount(findSettledByBatchNo(batchId, DEBITS));
    }

    /**
     * Get the total amount of these transactions
     */
    public static long getTotalAmount(final List<TransInfo> transInfoList) {

        long totalAmount = 0;

        for (TransInfo transInfo : transInfoList) {
            // Amounts are stored as strings in minor units. An empty value counts as 0; a
            // non-numeric value throws NumberFormatException.
            long amount = StringUtil.isEmpty(transInfo.getAmount()) ? 0L : Long.parseLong(transInfo.getAmount());
            totalAmount += amount;
        }

        return totalAmount;
    }

    /**
     * Find all TransInfo's in the database
     */
    public List<TransInfo> findAll() {
        List<TransInfo> transInfoList = findBySQL("select * from " + TABLE_NAME);
        return transInfoList;
    }

    /**
     * Find the open TransInfo entries
     */
    public List<TransInfo> findAllOpenTransaction() {
        // completed is 0 or 1 in the update methods below.
        return findBySQL("select * from " + TABLE_NAME + " where completed=0");
    }

    /**
     * Find the completed but un-notified TransInfo entries
     */
    public List<TransInfo> findAllCompletedUnNotifiedTransaction() {
        // Rows that finished but whose notification is still 0.
        List<TransInfo> transInfoList = findBySQL("select * from " + TABLE_NAME + " where notified=0 AND completed = 1");
        return transInfoList;
    }

    /**
     * Get the sales for the batchId
     */
    public List<TransInfo> findTransactionByBatchNo(final long batchId) {
        // Unlike findByBatchId, this loads every column.
        List<TransInfo> transInfoList = findBySQL("select * from " + TABLE_NAME + " where batch_id = " + batchId);
        return transInfoList;
    }

    /**
     * Get the sales for current date
     */
    public List<TransInfo> findByToday() {
        long time = TimeUtil.getTimeInEpoch(new Date());
        // The bounds come from TimeUtil; both are inclusive in findByDate.
        long startTime = TimeUtil.getStartOfDay(time);
        long endTime = TimeUtil.getEndOfDay(time);
        return findByDate(startTime, endTime);
    }

    /**
     * Get the sales created between startDate and endDate (inclusive)
     */
    public List<TransInfo> findByDate(final long startDate, final long endDate) {
        // Both bounds are inclusive and must use the same epoch unit as created_on.
        List<TransInfo> transInfoList = findBySQL("select * from " + TABLE_NAME + " where created_on >= " + startDate + " AND created_on <= " + endDate);
        return transInfoList;
    }

    /**
     * Get the list of all TransInfo with a payment date between startDate and endDate (inclusive)
     */
    public List<TransInfo> getAllPaymentsByDate(final long startDate, final long endDate) {
        // Rows come back in insertion order, by ascending id.
        String sql = "select * from " + TABLE_NAME + " where payment_date_epoch >= " + startDate + " AND payment_date_epoch <= " + endDate +
                " ORDER BY id ASC";

        List<TransInfo> transInfoList = findBySQL(sql);
        return transInfoList;
    }

    /**
     * Get all the sales created before specified date
     */
    public List<TransInfo> findOlderThanDate(final long date) {
        // The bound is strict, so rows created exactly at the given date are kept out.
        List<TransInfo> transInfoList = findBySQL("select * from " + TABLE_NAME + " where created_on < " + date);
        return transInfoList;
    }

    /**
     * Sets the reversed and completed flags on every row with this reference number.
     */
    public void updateReversalCompletionByRetRefNo(String retRefNo, int reversal, int completed) {
        String sql = "update " + TABLE_NAME + " set reversed = " + reversal + ", completed = " + completed +
                " where reference_number = '" + escape(retRefNo) + "'";
        execute(sql);
    }

    /**
     * Update response code, authorization number, completion and latency of a sale;
     * the printer message is only written when it is not empty
     */
    public void updateResponseCodeAuthNumCompletedByRetRefNo(final String retRefNo, final String respCode, final String authNum, final String printerMsg,
                                                             final int completed, long latency) {
        String sql;
        // With a null or empty printer message, the stored printer_msg is left as it was.
        if (printerMsg != null && !printerMsg.isEmpty())
            sql = "update " + TABLE_NAME + " set response_code = '" + escape(respCode) + "', authorization_number = '" + escape(authNum) + "', printer_msg = '" +
                    escape(printerMsg) + "', completed = " + completed + ", latency = " + latency +
                    " where reference_number = '" + escape(retRefNo) + "'";
        else
            sql = "update " + TABLE_NAME + " set response_code = '" + escape(respCode) + "', authorization_number = '" + escape(authNum) +
                    "', completed = " + completed + ", latency = " + latency +
                    " where reference_number = '" + escape(retRefNo) + "'";
        execute(sql);
    }

    /**
     * Update the notification state of the TransInfo (sale)
     */
    public void updateNotificationByRetRefNo(final String retRefNo, final int notification) {
        execute("update " + TABLE_NAME + " set notified = " + notification + " where reference_number = '" + escape(retRefNo) + "'");
    }

    /**
     * Update the log status of the TransInfo (sale)
     */
    public void updateLogStatusByRetRefNo(final String retRefNo, final int logStatus) {
        execute("update " + TABLE_NAME + " set log_status = " + logStatus + " where reference_number = '" + escape(retRefNo) + "'");
    }

    /**
     * Get the TransInfo (sale) entries whose log status is not 2
     */
    public List<TransInfo> getAllPaymentsNotLogged() {

        // Any status other than 2 is returned, including null or unset values if the column allows
        // them.
        String sql = "select * from " + TABLE_NAME + " where log_status != 2" +
                " ORDER BY id ASC";

        List<TransInfo> transInfoList = findBySQL(sql);
        return transInfoList;
    }

    /**
     * Get the last TransInfo (sale)
     */
    public TransInfo findLastTransaction() {
        // The highest id stands for the most recently inserted row.
        List<TransInfo> transInfoList = findBySQL("select * from " + TABLE_NAME + " order by id desc LIMIT 1");
        if (transInfoList != null && transInfoList.size() >= 1)
            return transInfoList.get(0);
        else
            return null;
    }

    /**
     * Delete all the TransInfo (sales) from database
     */
    public void deleteAllTransactions() {
        // Deletes every row without a WHERE clause; the batch summaries are left alone.
        String sql = "delete from " + TABLE_NAME;
        execute(sql);
    }
}
