/*
 * ORMLite-mapped row of tbl_batch_summary recording a batch's total count and total amount, its
 * open and close times, and two integer status codes. Each field is bound to a column through
 * @DatabaseField, and plain getters and setters expose every field without validation. It
 * implements Serializable, so a summary can also be passed around as a serialized object.
 */
package com.valvoria.common.transactions.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tbl_batch_summary")
public class BatchSummary implements Serializable {
    /**
     * generatedId means the database assigns the key on insert; ORMLite writes the new value back
     * into this field after create, so a fresh object's id is meaningless until then.
     */
    @DatabaseField(columnName = "id", canBeNull = false, generatedId = true)
    private long id;

    /**
     * Count and amount are stored as longs; nothing here checks that they agree with the
     * transactions they summarise.
     */
    @DatabaseField(columnName = "batch_total_count", canBeNull = false)
    private long batchTotalCount;

    @DatabaseField(columnName = "batch_total_amount", canBeNull = false)
    private long batchTotalAmount;

    @DatabaseField(columnName = "batch_open_date", canBeNull = false)
    private long batchOpenDate;

    /**
     * The only column without canBeNull = false, so a row may be stored while the batch has no
     * close date yet.
     */
    @DatabaseField(columnName = "batch_close_date")
    private long batchCloseDate;

    /**
     * Both status fields start at 0 for a newly built summary and are never changed except through
     * their setters.
     */
    @DatabaseField(columnName = "batch_status", canBeNull = false)
    private int batchStatus = 0;

    @DatabaseField(columnName = "settlement_status", canBeNull = false)
    private int settlementStatus = 0;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBatchTotalCount() {
        return batchTotalCount;
    }

    public void setBatchTotalCount(long batchTotalCount) {
        this.batchTotalCount = batchTotalCount;
    }

    public long getBatchTotalAmount() {
        return batchTotalAmount;
    }

    public void setBatchTotalAmount(long batchTotalAmount) {
        this.batchTotalAmount = batchTotalAmount;
    }

    public long getBatchOpenDate() {
        return batchOpenDate;
    }

    public void setBatchOpenDate(long batchOpenDate) {
        this.batchOpenDate = batchOpenDate;
    }

    public long getBatchCloseDate() {
        return batchCloseDate;
    }

    public void setBatchCloseDate(long batchCloseDate) {
        this.batchCloseDate = batchCloseDate;
    }

    public int getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(int batchStatus) {
        this.batchStatus = batchStatus;
    }

    public int getSettlementStatus() {
        return settlementStatus;
    }

    public void setSettlementStatus(int settlementStatus) {
        this.settlementStatus = settlementStatus;
    }
}
