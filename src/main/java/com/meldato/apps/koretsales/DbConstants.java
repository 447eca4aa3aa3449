/*
 * Names the local SQLite database and its two tables, and holds the SQL statements that create and
 * drop them.
 */
package com.meldato.apps.koretsales;

public class DbConstants {
    public final static int DATABASE_VERSION = 6;
    public final static String DATABASE_NAME = "koretsales";
    public final static String SALES_PAYMENTS_TABLE = "sales_payments";
    public final static String SALES_TABLE = "sales";
    /**
     * One row per sale payment, keyed by an auto-incremented payment_id. It has an invoice column
     * like the sales table, and synched is stored as an INTEGER column.
     */
    public final static String CREATE_SALES_PAYMENTS_TABLE = "CREATE TABLE " + SALES_PAYMENTS_TABLE
            + " (payment_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "invoice VARCHAR(20),  amount REAL, "
            + "amount_paid REAL, balance REAL, quantity INTEGER, tax REAL,  discount REAL, "
            + "customer VARCHAR(60) , customer_phone VARCHAR(20), "
            + "sex VARCHAR(6),  payment_date VARCHAR(20),  payment_type VARCHAR(20), "
            + "shop_id INTEGER,  sales_type VARCHAR(15), synched INTEGER, "
            + "sales_uid VARCHAR(255));";

    /**
     * One row per product line sold, with its own price, quantity, tax and stock_id. Dates are
     * kept as VARCHAR text rather than a native date type.
     */
    public final static String CREATE_SALES_TABLE = "CREATE TABLE " + SALES_TABLE
            + " (sales_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "product_name VARCHAR(50) , stock_id INTEGER, price REAL, quantity INTEGER, tax REAL, "
            + " invoice VARCHAR(20), cashier_id VARCHAR(20), sales_date VARCHAR(20), synched INTEGER);";

    /**
     * IF EXISTS lets these statements run even when the table was never created, so a
     * drop-then-create sequence does not fail on a fresh database.
     */
    public final static String DROP_SALES_PAYMENTS_TABLE = "DROP TABLE IF EXISTS " + SALES_PAYMENTS_TABLE;
    public final static String DROP_SALES_TABLE = "DROP TABLE IF EXISTS " + SALES_TABLE;
}
