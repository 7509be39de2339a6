// Stands in for the ActiveAndroid ORM's Model: a row of the table its @Table names, fields mapped by @Column.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Booleans are stored as 0/1 and a field of a Model type as that row's id; such a field is read
 * back as the object, loaded when its row is read.
 */
public abstract class Model {
    /**
     * One Long per id value, so callers comparing two getId() results with == see equal ids as
     * equal.
     */
    private static final Map<Long, Long> sIds = new HashMap<Long, Long>();

    private Long mId;

    /** The row id, null until the object is saved or when it was not read from the table. */
    public final Long getId() {
        return mId;
    }

    /** Inserts a row when the object has no id yet (and takes the new id), else updates its row. */
    public final void save() {
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> column : info.getColumns().entrySet()) {
                putValue(values, column.getValue(), column.getKey().get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            setId(db.insertOrThrow(info.getTableName(), null, values));
        } else {
            db.update(info.getTableName(), values, info.getIdName() + " = ?", new String[]{mId.toString()});
        }
    }

    /** Deletes the object's row. Rows referring to it are left as they are. */
    public final void delete() {
        TableInfo info = Cache.getTableInfo(getClass());
        Cache.openDatabase(getClass()).delete(info.getTableName(), info.getIdName() + " = ?",
                new String[]{String.valueOf(mId)});
    }

    /** Fills the id and the mapped fields from the cursor's current row. */
    @SuppressWarnings("unchecked")
    public final void loadFromCursor(Cursor cursor) {
        TableInfo info = Cache.getTableInfo(getClass());
        setId(cursor.getLong(cursor.getColumnIndexOrThrow(info.getIdName())));
        try {
            for (Map.Entry<Field, String> column : info.getColumns().entrySet()) {
                Field field = column.getKey();
                Class<?> type = field.getType();
                int index = cursor.getColumnIndexOrThrow(column.getValue());
                if (cursor.isNull(index) && !type.isPrimitive()) {
                    field.set(this, null);
                } else if (type == String.class) {
                    field.set(this, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(this, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(this, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(this, cursor.getInt(index) != 0);
                } else if (type == double.class || type == Double.class) {
                    field.set(this, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(this, cursor.getFloat(index));
                } else if (Model.class.isAssignableFrom(type)) {
                    Class<? extends Model> refType = (Class<? extends Model>) type;
                    Model ref = new Select().from(refType)
                            .where(Cache.getTableInfo(refType).getIdName() + " = ?", cursor.getLong(index))
                            .executeSingle();
                    field.set(this, ref);
                } else {
                    throw new IllegalArgumentException("Unsupported column type " + type.getName());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setId(long id) {
        synchronized (sIds) {
            Long shared = sIds.get(id);
            if (shared == null) {
                shared = Long.valueOf(id);
                sIds.put(shared, shared);
            }
            mId = shared;
        }
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value instanceof Model) {
            value = ((Model) value).getId();
        }
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }
}
