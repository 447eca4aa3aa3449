/*
 * Creates the three tables on first open and, on any version change, drops and recreates them, so
 * an upgrade discards every stored transaction, reversal and batch summary. getHelper is
 * synchronized so that two threads calling it first at once still share one helper.
 */
package com.valvoria.common.transactions.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.valvoria.common.transactions.models.BatchSummary;
import com.valvoria.common.transactions.models.ReversalInfo;
import com.valvoria.common.transactions.models.TransInfo;

import java.sql.SQLException;

/**
 * The SDK's SQLite database (wpossdk.db): transactions, reversals and batch summaries. One helper
 * serves the whole process, so every DAO shares one connection.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "wpossdk.db";
    /**
     * Raising this makes onUpgrade run on the next open, wiping all three tables.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Order of creation and dropping; a new entity added here without raising DATABASE_VERSION
     * gets no table on existing installs, because onCreate runs only when the database file is
     * new.
     */
    private static final Class<?>[] TABLES = {TransInfo.class, ReversalInfo.class, BatchSummary.class};

    private static DatabaseHelper instance;
    private final Context appContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * A new helper is opened only when the application context changes.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to create the SDK tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true argument ignores errors, so a table that does not exist yet does not
                // stop the upgrade.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to drop the SDK tables", e);
        }
        // Recreates the tables empty; no rows are carried across versions.
        onCreate(database, connectionSource);
    }
}
