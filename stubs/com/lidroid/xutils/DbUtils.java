// Stand-in for xUtils 2: a small SQLite object store (DbUtils), one table per class, written from how this app calls it.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Columns are the non-static, non-transient fields of a supported type (String, numbers, boolean, Date, enum,
 * byte[]); the id is the field "id" or "_id", AUTOINCREMENT for int/long unless @NoAutoIncrement.
 */
public class DbUtils {

    private static final Map<String, DbUtils> daoMap = new HashMap<>();
    private static final Map<Class<?>, Table> tables = new HashMap<>();
    private final DaoConfig config;
    private final SQLiteDatabase db;

    private DbUtils(DaoConfig config) {
        this.config = config;
        db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        // Only the stored version number changes here and every table is kept, unlike xUtils,
        // which drops all tables when an existing database has a different version and no upgrade
        // listener is set.
        if (db.getVersion() != config.dbVersion) db.setVersion(config.dbVersion);
    }

    /** one instance per database name */
    public static synchronized DbUtils create(DaoConfig config) {
        DbUtils dao = daoMap.get(config.dbName);
        if (dao == null) daoMap.put(config.dbName, dao = new DbUtils(config));
        return dao;
    }

    public void save(Object entity) throws DbException {
        Table t = table(entity.getClass());
        try {
            createTable(t);
            insert(t, entity);
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) return;
        Table t = table(entities.get(0).getClass());
        try {
            createTable(t);
            db.beginTransaction();
            try {
                for (Object entity : entities) insert(t, entity);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** updates the row with the entity's id */
    public void update(Object entity) throws DbException {
        Table t = table(entity.getClass());
        try {
            if (!tableExists(t)) return;
            List<Object> args = new ArrayList<>();
            StringBuilder sql = new StringBuilder("UPDATE \"" + t.name + "\" SET ");
            for (Field f : t.columns) {
                sql.append(args.isEmpty() ? "" : ", ").append('"').append(f.getName()).append("\" = ?");
                args.add(toDb(f.get(entity)));
            }
            if (args.isEmpty()) return;
            sql.append(" WHERE \"").append(t.id.getName()).append("\" = ?");
            // A null id makes this WHERE clause match no row, so nothing is updated, whereas
            // xUtils throws DbException when the entity's id is null.
            args.add(toDb(t.id.get(entity)));
            db.execSQL(sql.toString(), args.toArray());
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        Table t = table(entity.getClass());
        try {
            deleteById(entity.getClass(), t.id.get(entity));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        Table t = table(entityType);
        try {
            if (tableExists(t)) {
                db.execSQL("DELETE FROM \"" + t.name + "\" WHERE \"" + t.id.getName() + "\" = ?", new Object[]{toDb(idValue)});
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        try {
            db.execSQL("DROP TABLE IF EXISTS \"" + table(entityType).name + "\"");
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** every row in insertion order (empty when there are none); null when the table is missing */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, null, null);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return first(query(entityType, null, null, "1"));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) selector.getEntityType();
        if (selector.getColumn() == null) return findFirst(type);
        String column = "\"" + selector.getColumn() + "\" ";
        if (selector.getValue() == null) {
            return first(query(type, column + ("=".equals(selector.getOp()) ? "IS NULL" : "IS NOT NULL"), null, "1"));
        }
        return first(query(type, column + selector.getOp() + " ?", new String[]{String.valueOf(toDb(selector.getValue()))}, "1"));
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        Table t = table(entityType);
        return first(query(entityType, "\"" + t.id.getName() + "\" = ?", new String[]{String.valueOf(toDb(idValue))}, "1"));
    }

    public void close() {
        synchronized (DbUtils.class) {
            daoMap.remove(config.dbName);
        }
        db.close();
    }

    private static <T> T first(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> entityType, String where, String[] args, String limit) throws DbException {
        Table t = table(entityType);
        try {
            if (!tableExists(t)) return null;
            String sql = "SELECT * FROM \"" + t.name + "\"" + (where == null ? "" : " WHERE " + where)
                    + " ORDER BY rowid" + (limit == null ? "" : " LIMIT " + limit);
            List<T> list = new ArrayList<>();
            Cursor c = db.rawQuery(sql, args);
            try {
                while (c.moveToNext()) list.add(read(entityType, t, c));
            } finally {
                c.close();
            }
            return list;
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private void insert(Table t, Object entity) throws IllegalAccessException {
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        Object id = t.id.get(entity);
        // an auto-increment id left at 0 is generated by SQLite
        if (!(t.autoIncrement && (id == null || ((Number) id).longValue() == 0))) {
            names.add(t.id.getName());
            values.add(toDb(id));
        }
        for (Field f : t.columns) {
            names.add(f.getName());
            values.add(toDb(f.get(entity)));
        }
        StringBuilder sql = new StringBuilder("INSERT INTO \"" + t.name + "\" (");
        StringBuilder marks = new StringBuilder();
        for (int n = 0; n < names.size(); n++) {
            sql.append(n == 0 ? "\"" : ", \"").append(names.get(n)).append('"');
            marks.append(n == 0 ? "?" : ", ?");
        }
        db.execSQL(names.isEmpty() ? "INSERT INTO \"" + t.name + "\" DEFAULT VALUES"
                : sql.append(") VALUES (").append(marks).append(')').toString(), values.toArray());
    }

    private void createTable(Table t) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + t.name + "\" (\"" + t.id.getName() + "\" "
                + sqlType(t.id.getType()) + " PRIMARY KEY" + (t.autoIncrement ? " AUTOINCREMENT" : ""));
        for (Field f : t.columns) sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
        db.execSQL(sql.append(')').toString());
    }

    private boolean tableExists(Table t) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{t.name});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    private static <T> T read(Class<T> type, Table t, Cursor c) throws ReflectiveOperationException {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T entity = constructor.newInstance();
        readColumn(entity, t.id, c);
        for (Field f : t.columns) readColumn(entity, f, c);
        return entity;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void readColumn(Object entity, Field f, Cursor c) throws IllegalAccessException {
        int index = c.getColumnIndex(f.getName());
        if (index < 0 || c.isNull(index)) return;
        Class<?> k = f.getType();
        Object value;
        if (k == String.class) value = c.getString(index);
        else if (k == int.class || k == Integer.class) value = c.getInt(index);
        else if (k == long.class || k == Long.class) value = c.getLong(index);
        else if (k == boolean.class || k == Boolean.class) value = c.getInt(index) != 0;
        else if (k == double.class || k == Double.class) value = c.getDouble(index);
        else if (k == float.class || k == Float.class) value = c.getFloat(index);
        else if (k == short.class || k == Short.class) value = c.getShort(index);
        else if (k == Date.class) value = new Date(c.getLong(index));
        else if (k == byte[].class) value = c.getBlob(index);
        else value = Enum.valueOf((Class<Enum>) k, c.getString(index));
        f.set(entity, value);
    }

    /** the value as SQLite stores it */
    private static Object toDb(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? 1L : 0L;
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Number && !(value instanceof Double)) return ((Number) value).longValue();
        return value;
    }

    /** the column type of a field type, or null when the field is not stored */
    private static String sqlType(Class<?> k) {
        if (k == String.class || k.isEnum()) return "TEXT";
        if (k == int.class || k == Integer.class || k == long.class || k == Long.class || k == short.class
                || k == Short.class || k == boolean.class || k == Boolean.class || k == Date.class) return "INTEGER";
        if (k == double.class || k == Double.class || k == float.class || k == Float.class) return "REAL";
        if (k == byte[].class) return "BLOB";
        return null;
    }

    private static synchronized Table table(Class<?> type) throws DbException {
        Table t = tables.get(type);
        if (t != null) return t;
        t = new Table(type.getName().replace('.', '_'));
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                if (t.id == null && (f.getName().equals("id") || f.getName().equals("_id"))) t.id = f;
                else t.columns.add(f);
            }
        }
        if (t.id == null) throw new DbException("no id or _id field in " + type.getName());
        Class<?> k = t.id.getType();
        t.autoIncrement = !t.id.isAnnotationPresent(NoAutoIncrement.class)
                && (k == int.class || k == Integer.class || k == long.class || k == Long.class);
        tables.put(type, t);
        return t;
    }

    private static class Table {
        final String name;
        final List<Field> columns = new ArrayList<>();
        Field id;
        boolean autoIncrement;

        Table(String name) {
            this.name = name;
        }
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
