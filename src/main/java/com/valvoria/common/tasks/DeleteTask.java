/*
 * Purges stored reversal and transaction records older than their retention periods, as a
 * background job. doInBackground runs the reversal purge and then the transaction purge. Each
 * purge reads its day count from GlobalData, computes a cutoff date, fetches older records from
 * its DAO and deletes them in one list call. Each purge catches its own exceptions, so a failure
 * in the first does not stop the second. Failures are only logged for the next run.
 */
package com.valvoria.common.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.valvoria.common.transactions.dao.ReversalInfoDao;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.ReversalInfo;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.utils.DateUtil;
import com.valvoria.common.utils.GlobalData;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteTask extends AsyncTask<Void, Void, Boolean> {
    private static final Logger LOG = LoggerFactory.getLogger(DeleteTask.class);

    /**
     * Static switches shared by every instance. When one is false, its purge is skipped and
     * counted as successful.
     */
    public static boolean SCHEDULE_DELETE_REVERSAL = true;
    public static boolean SCHEDULE_DELETE_TRANSACTION = true;
    private Context context;
    private GlobalData globalData;
    private ReversalInfoDao reversalInfoDao;
    private TransInfoDao transInfoDao;

    private static final String TAG = "DeleteTask";

    public DeleteTask(Context context) {
        this.context = context;

        initData();
    }

    /**
     * Takes the collaborators ready-made instead of building them through initData, and is visible
     * only within the package.
     */
    DeleteTask(Context context,
               GlobalData globalData,
               ReversalInfoDao reversalInfoDao,
               TransInfoDao transInfoDao) {
        this.context = context;
        this.globalData = globalData;
        this.reversalInfoDao = reversalInfoDao;
        this.transInfoDao = transInfoDao;
    }

    protected void initData() {
        globalData = GlobalData.getInstance();
        reversalInfoDao = new ReversalInfoDao(context);
        transInfoDao = new TransInfoDao(context);
    }

    @Override
    protected Boolean doInBackground(Void ... params) {
        LOG.debug("Deleting various tasks...");
        boolean reversalSuccess = deleteReversal();
        boolean transactionSuccess = deleteTransaction();
        // Both purges are called before their results are combined, so the transaction purge runs
        // even when the reversal purge fails.
        boolean success = reversalSuccess && transactionSuccess;

        if (success) {
            LOG.debug("Deleting various tasks successful");
        } else {
            LOG.error("Deleting various tasks failed, wait for next run");
        }

        // The result is true whatever the outcome; success and failure show only in the log.
        return true;
    }

    @Override
    protected void onProgressUpdate(Void... values) { }

    @Override
    protected void onPostExecute(Boolean result) {
        cancel(true);
    }

    boolean deleteTransaction() {
        if (!SCHEDULE_DELETE_TRANSACTION) {
            return true;
        }

        LOG.debug("Deleting old transaction task...");
        boolean success = false;

        try {
            // Negating the retention count moves the cutoff into the past. A retention of 30
            // passes -30 to getTodayPlusXDays, and getTime turns the resulting date into the
            // millisecond value given to findOlderThanDate.
            Date daysBefore = DateUtil.getTodayPlusXDays(globalData.getTranNotifyRetentionInDays() * -1);
            List<TransInfo> deleteTrans = transInfoDao.findOlderThanDate(daysBefore.getTime());

            // A null or empty result means nothing is old enough, and it still counts as success.
            if (deleteTrans != null && deleteTrans.size() > 0) {
                LOG.debug("[{}] transactions to be deleted all of which are older than [{}]", deleteTrans.size(), daysBefore);
                transInfoDao.deleteList(deleteTrans);
                LOG.debug("Deleted old transactions successfully");
            } else {
                LOG.debug("No old transactions deleted");
            }

            success = true;
        } catch (Exception e1) {
            LOG.error("Deleting old transaction task failed", e1);
        }

        if (success) {
            LOG.debug("Deleting old transaction task successful");
        }

        return success;
    }

    boolean deleteReversal() {
        if (!SCHEDULE_DELETE_REVERSAL) {
            return true;
        }

        LOG.debug("Deleting old reversal task...");
        boolean success = false;

        try {
            // Same cutoff calculation as for transactions, but with the reversal retention count.
            Date daysBefore = DateUtil.getTodayPlusXDays(globalData.getReversalRetentionInDays() * -1);
            List<ReversalInfo> deleteReversals = reversalInfoDao.findOlderThanDate(daysBefore.getTime());

            if (deleteReversals != null && deleteReversals.size() > 0) {
                LOG.debug("[{}] reversals to be deleted all of which are older than [{}]", deleteReversals.size(), daysBefore);
                reversalInfoDao.deleteList(deleteReversals);
                LOG.debug("Deleted old reversals successfully");
            } else {
                LOG.debug("No old reversals deleted");
            }

            success = true;
        } catch (Exception e1) {
            LOG.error("Deleting old reversal task failed", e1);
        }

        if (success) {
            LOG.debug("Deleting old reversal task successful");
        }

        return success;
    }
}
