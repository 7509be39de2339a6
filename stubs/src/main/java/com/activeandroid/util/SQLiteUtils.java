// Stands in for the ActiveAndroid ORM's SQLiteUtils: table definitions and raw SQL statements.
package com.activeandroid.util;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.lang.reflect.Field;
import java.util.Map;

public final class SQLiteUtils {
    private SQLiteUtils() {
    }

    /** Runs one statement that returns no rows. */
    public static void execSql(String sql) {
        Cache.openDatabase(null).execSQL(sql);
    }

    /** Runs one statement that returns no rows, with its ? placeholders bound to bindArgs. */
    public static void execSql(String sql, Object[] bindArgs) {
        Cache.openDatabase(null).execSQL(sql, bindArgs);
    }

    /**
     * CREATE TABLE IF NOT EXISTS with the id as INTEGER PRIMARY KEY AUTOINCREMENT, strings as TEXT,
     * float and double as REAL, and numbers, booleans (0/1) and Model references (the row id) as
     * INTEGER.
     */
    public static String createTableDefinition(TableInfo info) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(info.getTableName()).append(" (")
                .append(info.getIdName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<Field, String> column : info.getColumns().entrySet()) {
            sql.append(", ").append(column.getValue()).append(' ')
                    .append(getSqlType(column.getKey().getType()));
        }
        return sql.append(')').toString();
    }

    private static String getSqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Unsupported column type " + type.getName());
    }
}
