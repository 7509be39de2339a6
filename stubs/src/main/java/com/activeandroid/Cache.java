// Stands in for the ActiveAndroid ORM's Cache: holds the open database and the table info of each Model class.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.util.SQLiteUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Cache {
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<? extends Model>, TableInfo> sTableInfos =
            new HashMap<Class<? extends Model>, TableInfo>();
    /** Classes whose table is known to exist since the last raw SQL statement. */
    private static final Set<Class<? extends Model>> sCreated = new HashSet<Class<? extends Model>>();

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        if (sHelper != null) {
            sHelper.close();
        }
        sCreated.clear();
        sHelper = new SQLiteOpenHelper(context, context.getPackageName() + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created when their Model class is first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTableInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTableInfos.put(type, info);
        }
        return info;
    }

    /**
     * The database, with the table of type created if it is missing. type may be null for raw
     * SQL, after which every table is checked again on its next use, since the SQL may drop it.
     */
    public static synchronized SQLiteDatabase openDatabase(Class<? extends Model> type) {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (type == null) {
            sCreated.clear();
        } else if (!sCreated.contains(type)) {
            db.execSQL(SQLiteUtils.createTableDefinition(getTableInfo(type)));
            sCreated.add(type);
        }
        return db;
    }
}
