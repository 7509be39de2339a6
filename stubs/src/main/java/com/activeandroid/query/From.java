// Stands in for the ActiveAndroid ORM's From clause: where/and conditions, orderBy, and running the query.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions are SQL with ? placeholders; a Boolean argument is bound as 1 or 0, the form booleans
 * are stored in, and any other argument as its string form.
 */
public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<String>();
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    /** Adds a condition; several conditions must all hold. */
    public From where(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        for (Object arg : args) {
            mArgs.add(arg instanceof Boolean ? (((Boolean) arg) ? "1" : "0") : String.valueOf(arg));
        }
        return this;
    }

    public From and(String clause, Object... args) {
        return where(clause, args);
    }

    /** SQL ORDER BY terms, e.g. "cost ASC". */
    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** The matching rows as objects; for a Delete, deletes them and returns an empty list. */
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            db().delete(table(), mWhere.length() > 0 ? mWhere.toString() : null, args());
            return new ArrayList<T>();
        }
        return query(null);
    }

    /** The first matching row, or null when none matches. */
    public <T extends Model> T executeSingle() {
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + table() + whereSql(), args());
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public boolean exists() {
        return count() > 0;
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        String sql = "SELECT * FROM " + table() + whereSql()
                + (mOrderBy != null ? " ORDER BY " + mOrderBy : "")
                + (limit != null ? " LIMIT " + limit : "");
        List<T> rows = new ArrayList<T>();
        Cursor cursor = db().rawQuery(sql, args());
        try {
            while (cursor.moveToNext()) {
                T row = (T) mType.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + mType.getName(), e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    private SQLiteDatabase db() {
        return Cache.openDatabase(mType);
    }

    private String table() {
        return Cache.getTableInfo(mType).getTableName();
    }

    private String whereSql() {
        return mWhere.length() > 0 ? " WHERE " + mWhere : "";
    }

    private String[] args() {
        return mArgs.toArray(new String[mArgs.size()]);
    }
}
