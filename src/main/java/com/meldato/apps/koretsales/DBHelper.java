/*
 * Keeps an on-device SQLite store of sales recorded offline, in two tables joined by invoice:
 * sales_payments holds one row per sale with its totals and customer, and sales holds that sale's
 * line items. saveSales writes a payment row and its items in one transaction with synched set to
 * 0. getUnsynchedOfflineSales rebuilds them as OfflineSales objects with nested Order arrays, and
 * updateSynchedSales sets synched to 1 for an invoice so the sale moves to getSynchedOfflineSales.
 * generateInvoiceCode uses isExists to pick an invoice not yet in sales_payments, and every query
 * method works on a database handle passed in by the caller.
 */
package com.meldato.apps.koretsales;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    Context context;
    private SQLiteDatabase reader, writer;
    /**
     * Status text written by onCreate and isExists: onCreate appends to it, while isExists
     * replaces it with the exception message.
     */
    public String dBError = "";

    /**
     * Opens the database file "koretsales" at schema version 6; SQLiteOpenHelper calls onCreate
     * when the file is first made and onUpgrade when this number is higher than the stored one.
     */
    public DBHelper(Context context) {
        super(context, "koretsales", null, 6);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("STARTEDDB", "STARTED");
        try{
            // Column order here fixes the indexes the getters read, because they query with a null
            // column list: for sales, index 0 is sales_id and index 9 is synched. Adding or moving
            // a column shifts every later index.
            db.execSQL("CREATE TABLE sales (" +
                    "sales_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " product_name VARCHAR(50) ," +
                    " stock_id INTEGER," +
                    " price REAL," +
                    " quantity INTEGER," +
                    " tax REAL," +
                    "  invoice VARCHAR(20)," +
                    " cashier_id VARCHAR(20)," +
                    " sales_date VARCHAR(20)," +
                    " synched INTEGER);");

            // Same rule for sales_payments: index 0 is payment_id through index 16, sales_uid. No
            // foreign key is declared, so the invoice link to sales rows holds only because
            // saveSales writes the same invoice to both tables.
            db.execSQL("CREATE TABLE sales_payments (" +
                    "payment_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " invoice VARCHAR(20), " +
                    " amount REAL," +
                    " amount_paid REAL," +
                    " balance REAL," +
                    " quantity INTEGER," +
                    " tax REAL, " +
                    " discount REAL," +
                    " customer VARCHAR(60) ," +
                    " customer_phone VARCHAR(20)," +
                    " sex VARCHAR(6), " +
                    " payment_date VARCHAR(20), " +
                    " payment_type VARCHAR(20)," +
                    " shop_id INTEGER, " +
                    " sales_type VARCHAR(15)," +
                    " synched INTEGER," +
                    " sales_uid VARCHAR(255));");
            this.dBError = "created";
        } catch(SQLiteException e){
            Log.d("DBError", e.getMessage());
            // "created" is set only after both tables exist, so on failure dBError holds its
            // earlier text plus this message.
            this.dBError += "\nException: "+e.getMessage();
        } finally {
            this.dBError += "\nfinally: Error";
            Log.d("FINALLY_ERROR", "Error here");
        }
    }

    /**
     * Any version change drops both tables and rebuilds them empty, so every stored offline sale,
     * synched or not, is lost on upgrade; exceptions here are swallowed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try{
            db.execSQL("DROP TABLE IF EXISTS sales");
            db.execSQL("DROP TABLE IF EXISTS sales_payments");
            onCreate(db);
        } catch (Exception ignored){

        }
    }

    /**
     * Check if record exists
     */
    public boolean isExists(SQLiteDatabase db, String tableName, String column, String[] columnValue) {
        // column is a full WHERE clause with ? placeholders, not a bare column name, e.g.
        // "invoice=?" with {code}. It returns true once a first matching row is found. A query
        // error also returns false and stores the message in dBError, so false alone does not tell
        // "no row" from failure.
        boolean isExists = false;
        try{
            Cursor cursor = db.query(tableName, null, column, columnValue, null, null, null);
            if (cursor.moveToFirst()) {
                isExists = true;
            }
        } catch(Exception e){
            this.dBError = e.getMessage();
        }

        return isExists;
    }
    /**
     * Returns true if table has data else false
     */
    public boolean hasRow(SQLiteDatabase db, String tableName){
        // Selects the whole table and only checks whether a first row exists; a missing table or
        // any other exception yields false.
        boolean hasRow = false;
        try{
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            if (cursor.moveToNext()) {
                hasRow = true;
            }
        } catch(Exception ignored){

        }
        return hasRow;
    }

    /**
     * Counts by stepping through every row of the full table, so a table with 3 rows returns 3;
     * any exception yields 0.
     */
    public int tableRows(SQLiteDatabase db, String tableName){
        int count = 0;
        try{
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                count ++;
            }
        } catch(Exception ignored){

        }
        return count;
    }
    /**
     * Save offline sales in sqlite
     */
    public boolean saveSales(SQLiteDatabase db, OfflineSales offlineSales){
        // Returns true only when the payment row is inserted: SQLiteDatabase.insert returns the
        // new row id, or -1 on error, and "> 0" maps -1 to false. The transaction is marked
        // successful only in that case, so a failed payment insert leaves nothing written. Each
        // line item reuses the sale's invoice so the getters can find it later.
        boolean result = false;
        ContentValues values = new ContentValues();
        db.beginTransaction();
        try{
            values.put("invoice", offlineSales.getInvoice());
            values.put("amount", offlineSales.getAmount());
            values.put("amount_paid", offlineSales.getAmount_paid());
            values.put("balance", offlineSales.getBalance());
            values.put("quantity", offlineSales.getQuantity());
            values.put("tax", offlineSales.getTax());
            values.put("discount", offlineSales.getDiscount());
            values.put("customer", offlineSales.getCustomer());
            values.put("customer_phone", offlineSales.getCustomer_phone());
            values.put("sex", offlineSales.getSex());
            values.put("payment_date", offlineSales.getPayment_date());
            values.put("payment_type", offlineSales.getPayment_type());
            values.put("shop_id", offlineSales.getShop_id());
            values.put("sales_type", offlineSales.getSales_type());
            // New rows start at synched 0, which is what getUnsynchedOfflineSales selects on.
            values.put("synched", 0);
            // sales_uid comes from the shared Config.jsonSales, not from offlineSales, so that
            // object must be set before this call.
            values.put("sales_uid", Config.jsonSales.getSalesUid());

            result = db.insert("sales_payments", null, values) > 0;
            Log.d("SALES_ADDED", result+"");

            if(result){
                for (int i = 0; i < offlineSales.getOrder().length; i++){
                    values = new ContentValues();
                    values.put("product_name", offlineSales.getOrder()[i].getProduct_name());
                    values.put("stock_id", offlineSales.getOrder()[i].getStock_id());
                    values.put("price", offlineSales.getOrder()[i].getPrice());
                    values.put("quantity", offlineSales.getOrder()[i].getQuantity());
                    values.put("tax", offlineSales.getOrder()[i].getTax());
                    values.put("invoice", offlineSales.getInvoice());
                    values.put("cashier_id", offlineSales.getOrder()[i].getCashier_id());
                    values.put("sales_date", offlineSales.getOrder()[i].getSales_date());
                    values.put("synched", 0);

                    db.insert("sales", null, values);
                }
                db.setTransactionSuccessful();
            }
        } catch(SQLiteException e){
            db.endTransaction();
            Log.d("DB_ERROR", "Error has occured: "+e.getMessage());
            return false;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Mark sales as synched
     * @param invoice
     */
    public void updateSynchedSales(SQLiteDatabase db, String invoice){
        // Marks the payment and all items of one invoice; afterwards they appear in
        // getSynchedOfflineSales instead. An invoice with no rows changes nothing.
        db.execSQL("UPDATE sales SET synched=1 WHERE invoice=?", new Object[]{invoice});
        db.execSQL("UPDATE sales_payments SET synched=1 WHERE invoice=?", new Object[]{invoice});
    }

    /**
     * Get unsynched offline sales
     */
    public OfflineSales[] getUnsynchedOfflineSales(SQLiteDatabase db, int shop_id){
        // Returns one element per unsynched payment of the shop, or a zero-length array when none
        // match or a query throws SQLiteException. The array is sized from cursor.getCount() at
        // the first row; x starts at -1 and is incremented before each store, so rows fill indexes
        // 0, 1, 2 in turn. Example: two matching payments, the first with three items and the
        // second with none, give an array of length 2 whose orders have lengths 3 and 0.
        OfflineSales[] offlineSales = new OfflineSales[0];
        int x = -1;
        try{
            Cursor cursor = db.query("sales_payments", null, "synched=? AND shop_id=?", new String[]{"0", shop_id+""}, null, null, null);
            while (cursor.moveToNext()){
                if(x == -1){
                    offlineSales = new OfflineSales[cursor.getCount()];
                }
                // A payment with no matching sales rows keeps this empty array.
                Order[] orders = new Order[]{};

                OfflineSales sales = new OfflineSales();
                sales.setPayment_id(cursor.getInt(0));
                sales.setInvoice(cursor.getString(1));
                sales.setAmount(cursor.getDouble(2));
                sales.setAmount_paid(cursor.getDouble(3));
                sales.setBalance(cursor.getDouble(4));
                sales.setQuantity(cursor.getInt(5));
                sales.setTax(cursor.getDouble(6));
                sales.setDiscount(cursor.getDouble(7));
                sales.setCustomer(cursor.getString(8));
                sales.setCustomer_phone(cursor.getString(9));
                sales.setSex(cursor.getString(10));
                sales.setPayment_date(cursor.getString(11));
                sales.setPayment_type(cursor.getString(12));
                sales.setShop_id(cursor.getInt(13));
                sales.setSales_type(cursor.getString(14));
                sales.setSynched(cursor.getInt(15));
                sales.setSalesUid(cursor.getString(16));

                Cursor cursor2 = db.query("sales", null, "invoice=?", new String[]{cursor.getString(1)},
                        null, null, null);
                // y follows the same scheme as x: orders is sized to the item count at the first
                // item and filled from index 0.
                int y = -1;
                x++;
                Log.d("SALES_COUNT "+x, cursor2.getCount()+"");
                while (cursor2.moveToNext()){
                    if(y == -1){
                        orders = new Order[cursor2.getCount()];
                    }
                    Order order = new Order();
                    order.setSales_id(cursor2.getInt(0));
                    order.setProduct_name(cursor2.getString(1));
                    order.setStock_id(cursor2.getInt(2));
                    order.setPrice(cursor2.getDouble(3));
                    order.setQuantity(cursor2.getInt(4));
                    order.setTax(cursor2.getDouble(5));
                    order.setInvoice(cursor2.getString(6));
                    order.setCashier_id(cursor2.getString(7));
                    order.setSales_date(cursor2.getString(8));
                    order.setSynched(cursor2.getInt(9));
                    y++;
                    orders[y] = order;
                }
                cursor2.close();
                sales.setOrder(orders);
                offlineSales[x] = sales;
            }
            cursor.close();

        } catch(SQLiteException ignored){

        }
        return offlineSales;
    }

    /**
     * Get synched offline sales
     */
    public OfflineSales[] getSynchedOfflineSales(SQLiteDatabase db, int shop_id){
        // Identical to getUnsynchedOfflineSales except that it filters on synched=1; both read
        // columns by position, so a schema change must be reflected in both.
        OfflineSales[] offlineSales = new OfflineSales[0];
        int x = -1;
        try{
            Cursor cursor = db.query("sales_payments", null, "synched=? AND shop_id=?", new String[]{"1", shop_id+""}, null, null, null);
            while (cursor.moveToNext()){
                if(x == -1){
                    offlineSales = new OfflineSales[cursor.getCount()];
                }
                Order[] orders = new Order[]{};

                OfflineSales sales = new OfflineSales();
                sales.setPayment_id(cursor.getInt(0));
                sales.setInvoice(cursor.getString(1));
                sales.setAmount(cursor.getDouble(2));
                sales.setAmount_paid(cursor.getDouble(3));
                sales.setBalance(cursor.getDouble(4));
                sales.setQuantity(cursor.getInt(5));
                sales.setTax(cursor.getDouble(6));
                sales.setDiscount(cursor.getDouble(7));
                sales.setCustomer(cursor.getString(8));
                sales.setCustomer_phone(cursor.getString(9));
                sales.setSex(cursor.getString(10));
                sales.setPayment_date(cursor.getString(11));
                sales.setPayment_type(cursor.getString(12));
                sales.setShop_id(cursor.getInt(13));
                sales.setSales_type(cursor.getString(14));
                sales.setSynched(cursor.getInt(15));
                sales.setSalesUid(cursor.getString(16));

                Cursor cursor2 = db.query("sales", null, "invoice=?",
                        new String[]{cursor.getString(1)},
                        null, null, null);
                int y = -1;
                x++;
                Log.d("SALES_COUNT "+x, cursor2.getCount()+"");
                while (cursor2.moveToNext()){
                    if(y == -1){
                        orders = new Order[cursor2.getCount()];
                    }
                    Order order = new Order();
                    order.setSales_id(cursor2.getInt(0));
                    order.setProduct_name(cursor2.getString(1));
                    order.setStock_id(cursor2.getInt(2));
                    order.setPrice(cursor2.getDouble(3));
                    order.setQuantity(cursor2.getInt(4));
                    order.setTax(cursor2.getDouble(5));
                    order.setInvoice(cursor2.getString(6));
                    order.setCashier_id(cursor2.getString(7));
                    order.setSales_date(cursor2.getString(8));
                    order.setSynched(cursor2.getInt(9));
                    y++;
                    orders[y] = order;
                }
                cursor2.close();
                sales.setOrder(orders);
                offlineSales[x] = sales;
            }
            cursor.close();

        } catch(SQLiteException ignored){

        }
        return offlineSales;
    }

    /**
     * Generate invoice code
     */
    public String generateInvoiceCode(SQLiteDatabase db, int shop_id) {
        // Builds shop_id, a space, then two values from AppHandler.rand(1, 9999), each passed
        // through AppHandler.padZero with width 4, and retries until isExists finds no
        // sales_payments row with that invoice. x counts attempts, so after 999,999 collisions the
        // millionth pass returns "". Uniqueness is checked only against this local table.
        String code = "";
        int x = 0;
        while(true){
            x++;
            if(x == 1000000){
                return "";
            }
            code = shop_id+" "+ AppHandler.padZero(AppHandler.rand(1, 9999)+"",4)+
                    ""+AppHandler.padZero(AppHandler.rand(1, 9999)+"",4);
            if(!isExists(db,"sales_payments", "invoice=?", new String[]{code})){
                break;
            }
        }
        Log.d("INVOICE_CODE", code);
        return code;
    }
}
