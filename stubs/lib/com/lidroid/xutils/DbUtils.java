// Stand-in for xUtils' DbUtils (com.lidroid.xutils), not served: real SQLite work on
// context.getDatabasePath(dbName). The file is never created here (MyApp copies it in from the
// assets), so a missing file or table makes findAll throw an SQLiteException.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private final DaoConfig daoConfig;

    private DbUtils(DaoConfig config) {
        this.daoConfig = config;
    }

    public static DbUtils create(DaoConfig daoConfig) {
        return new DbUtils(daoConfig);
    }

    /**
     * Opens the database read-write without creating it; on a version change the upgrade listener
     * is called, then the new version is stored.
     */
    private SQLiteDatabase openDatabase() {
        String path = daoConfig.context.getDatabasePath(daoConfig.dbName).getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        int oldVersion = db.getVersion();
        // The version check runs when findAll opens the database, not in create as in xUtils, so
        // the listener fires at the first query after a change.
        if (oldVersion != daoConfig.dbVersion) {
            if (daoConfig.dbUpgradeListener != null) {
                daoConfig.dbUpgradeListener.onUpgrade(this, oldVersion, daoConfig.dbVersion);
            }
            db.setVersion(daoConfig.dbVersion);
        }
        return db;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws Exception {
        Class<T> entityType = (Class<T>) selector.getEntityType();
        // A connection is opened and closed per call, where xUtils keeps one open per DbUtils; a
        // missing table throws here, where xUtils findAll returns null.
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selector.toString(), selector.getArgs());
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<T> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = findField(entityType, cursor.getColumnName(i));
                    if (field != null) {
                        setField(entity, field, cursor, i);
                    }
                }
                result.add(entity);
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())
                        && !Modifier.isFinal(f.getModifiers())) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Types other than String and the listed number and boolean types stay unset here; xUtils
     * converts more, such as Date and byte[].
     */
    private static void setField(Object entity, Field field, Cursor cursor, int i) throws IllegalAccessException {
        Class<?> t = field.getType();
        boolean isNull = cursor.isNull(i);
        field.setAccessible(true);
        if (t == String.class) {
            field.set(entity, isNull ? null : cursor.getString(i));
        } else if (isNull) {
            if (!t.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (t == int.class || t == Integer.class) {
            field.set(entity, cursor.getInt(i));
        } else if (t == long.class || t == Long.class) {
            field.set(entity, cursor.getLong(i));
        } else if (t == boolean.class || t == Boolean.class) {
            field.set(entity, cursor.getInt(i) != 0);
        } else if (t == double.class || t == Double.class) {
            field.set(entity, cursor.getDouble(i));
        } else if (t == float.class || t == Float.class) {
            field.set(entity, cursor.getFloat(i));
        }
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }
}
