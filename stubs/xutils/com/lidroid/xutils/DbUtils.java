// Stand-in for xUtils 2 (not served by any registry): minimal reflection-based object store over SQLite.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One table per entity class (named after its simple name), one column per simple field. */
public class DbUtils {

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.getApplicationContext()
                .openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            Map<String, Field> fields = columns(entity.getClass());
            createTableIfMissing(entity.getClass(), fields);
            // Column names are quoted (a field may be named like an SQL keyword); values are bound.
            StringBuilder cols = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            Object[] args = new Object[fields.size()];
            int i = 0;
            for (Map.Entry<String, Field> e : fields.entrySet()) {
                cols.append(i == 0 ? "" : ", ").append(quote(e.getKey()));
                marks.append(i == 0 ? "?" : ", ?");
                args[i++] = toSql(e.getValue().get(entity));
            }
            String table = quote(tableName(entity.getClass()));
            if (fields.isEmpty()) {
                db.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
            } else {
                db.execSQL("INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ")", args);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized <T> T findFirst(Class<T> type) throws DbException {
        List<T> rows = query(type, " LIMIT 1");
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    /** All rows in insertion order; null when the table does not exist. */
    public synchronized <T> List<T> findAll(Class<T> type) throws DbException {
        return query(type, "");
    }

    public synchronized void deleteAll(Class<?> type) throws DbException {
        try {
            if (tableExists(type)) {
                db.delete(quote(tableName(type)), null, null);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> type, String limit) throws DbException {
        Cursor cursor = null;
        try {
            if (!tableExists(type)) {
                return null;
            }
            Map<String, Field> fields = columns(type);
            cursor = db.rawQuery("SELECT * FROM " + quote(tableName(type)) + " ORDER BY rowid" + limit, null);
            List<T> result = new ArrayList<T>();
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = ctor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field f = fields.get(cursor.getColumnName(i));
                    if (f != null && !cursor.isNull(i)) {
                        f.set(item, read(cursor, i, f.getType()));
                    }
                }
                result.add(item);
            }
            return result;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void createTableIfMissing(Class<?> type, Map<String, Field> fields) {
        String table = quote(tableName(type));
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        if (fields.isEmpty()) {
            sql.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        }
        int n = 0;
        for (Map.Entry<String, Field> e : fields.entrySet()) {
            sql.append(n++ == 0 ? "" : ", ").append(quote(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
        }
        db.execSQL(sql.append(')').toString());
        // Add columns for fields that appeared after the table was created.
        Set<String> existing = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndex("name")));
            }
        } finally {
            c.close();
        }
        for (Map.Entry<String, Field> e : fields.entrySet()) {
            if (!existing.contains(e.getKey())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(e.getKey()) + " " + sqlType(e.getValue().getType()));
            }
        }
    }

    private boolean tableExists(Class<?> type) {
        Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] { tableName(type) });
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    private static String tableName(Class<?> type) {
        return type.getSimpleName();
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /** Storable fields of the class and its superclasses, by name (a subclass field hides a superclass one). */
    private static Map<String, Field> columns(Class<?> type) {
        Map<String, Field> result = new LinkedHashMap<String, Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("android.")) {
                break;
            }
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null || result.containsKey(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                result.put(f.getName(), f);
            }
        }
        return result;
    }

    /**
     * Only String, int, long, boolean, double, float and their boxed forms get a column here, and
     * columns() drops fields of any other type, so they are never stored or read back. xUtils also
     * converts types such as java.util.Date, byte[], short and char through its column converters.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static Object toSql(Object v) {
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1L : 0L;
        }
        if (v instanceof Integer) {
            return ((Integer) v).longValue();
        }
        if (v instanceof Float) {
            return ((Float) v).doubleValue();
        }
        return v; // String, Long, Double or null
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) {
            return c.getString(i);
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getLong(i) != 0;
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        return c.getDouble(i);
    }
}
