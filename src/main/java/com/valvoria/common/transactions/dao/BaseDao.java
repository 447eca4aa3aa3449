/*
 * Wraps one ORMLite Dao from the shared DatabaseHelper, turning its checked SQLException into a
 * false result or an unchecked exception. The constructor throws when the DAO cannot be built, so
 * dao is never null afterwards.
 */
package com.valvoria.common.transactions.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO over the SDK database. create and createOrUpdate report failure as false; a failed
 * query or statement throws IllegalStateException. SQL may carry ? placeholders, bound from args in
 * order.
 */
public class BaseDao<T, ID> {

    protected final Dao<T, ID> dao;

    public BaseDao(Context context, Class<T> clazz) {
        try {
            dao = DatabaseHelper.getHelper(context).getDao(clazz);
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to open the DAO for " + clazz.getSimpleName(), e);
        }
    }

    public boolean create(T entity) {
        try {
            // Exactly one inserted row counts as success; the SQLException itself is only printed,
            // so callers learn nothing beyond false.
            return dao.create(entity) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean createOrUpdate(T entity) {
        try {
            // ORMLite inserts when the entity's ID is null or not found and updates otherwise;
            // true means either path changed at least one row.
            return dao.createOrUpdate(entity).getNumLinesChanged() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public T findById(ID id) {
        try {
            // No matching row gives null, not an exception.
            return dao.queryForId(id);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<T> list() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public int deleteList(List<T> entities) {
        try {
            return dao.delete(entities);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rows of a select; only the columns it names are filled in.
     */
    public List<T> findBySQL(String sql, String... args) {
        try {
            // getResults reads every row into memory at once, so large selects should be bounded
            // in the SQL itself.
            return dao.queryRaw(sql, dao.getRawRowMapper(), args).getResults();
        } catch (SQLException e) {
            throw new IllegalStateException("Query failed: " + sql, e);
        }
    }

    public void execute(String sql, String... args) {
        try {
            // executeRaw's changed-row count is discarded.
            dao.executeRaw(sql, args);
        } catch (SQLException e) {
            throw new IllegalStateException("Statement failed: " + sql, e);
        }
    }
}
