// Part of the ActiveAndroid stand-in: reads a Model class's @Table/@Column annotations, creates its table and maps rows to objects.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TableInfo {

    private static final Map<Class<?>, TableInfo> sInfos = new HashMap<>();
    /** Tables known to exist in the open database; cleared when it is closed. */
    private static final Set<String> sCreated = new HashSet<>();

    private final Class<? extends Model> mType;
    private final String mName;
    private final String mIdName;
    private final List<Field> mFields = new ArrayList<>();
    private final List<String> mColumns = new ArrayList<>();
    private final String mCreateSql;

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        // A class without @Table throws here, where ActiveAndroid takes the class's simple name as
        // the table name and uses the default id column.
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table annotation");
        }
        mType = type;
        mName = table.name();
        mIdName = table.id();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(mName).append("\" (\"")
                .append(mIdName).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = column.name().isEmpty() ? field.getName() : column.name();
                field.setAccessible(true);
                mFields.add(field);
                mColumns.add(name);
                sql.append(", \"").append(name).append("\" ").append(sqlType(field.getType()));
                if (column.unique()) {
                    sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
                }
            }
        }
        mCreateSql = sql.append(')').toString();
    }

    /**
     * The table of a Model class, created in the database if it is not there yet. No lock is held
     * while SQL runs, since another thread's transaction may hold the database meanwhile.
     */
    public static TableInfo of(Class<? extends Model> type) {
        TableInfo info;
        boolean created;
        synchronized (sInfos) {
            info = sInfos.get(type);
            if (info == null) {
                info = new TableInfo(type);
                sInfos.put(type, info);
            }
            created = sCreated.contains(info.mName);
        }
        // Tables are created on a class's first use in this stub; ActiveAndroid creates the tables
        // of all its Model classes when the database is first created.
        if (!created) {
            SQLiteDatabase db = ActiveAndroid.database();
            ActiveAndroid.log(info.mCreateSql);
            db.execSQL(info.mCreateSql);
            // A table made inside a transaction goes again if that transaction rolls back.
            if (!db.inTransaction()) {
                synchronized (sInfos) {
                    sCreated.add(info.mName);
                }
            }
        }
        return info;
    }

    static void forgetCreatedTables() {
        synchronized (sInfos) {
            sCreated.clear();
        }
    }

    public String getName() {
        return mName;
    }

    public String getIdName() {
        return mIdName;
    }

    /**
     * Runs SELECT * on the table with the given WHERE (its ? bound to args by type), ORDER BY and
     * LIMIT parts, any of which may be null, and maps each row to a new object.
     */
    public <T extends Model> List<T> query(String where, final Object[] args, String orderBy, String limit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(mName).append('"');
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        ActiveAndroid.log(sql + (args.length > 0 ? " " + java.util.Arrays.toString(args) : ""));
        // Arguments are bound by their Java type here, whereas ActiveAndroid passes every argument
        // as a string, with booleans as 1 or 0.
        SQLiteDatabase.CursorFactory binder = (db, driver, editTable, query) -> {
            for (int i = 0; i < args.length; i++) {
                bind(query, i + 1, args[i]);
            }
            return new SQLiteCursor(driver, editTable, query);
        };
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.database().rawQueryWithFactory(binder, sql.toString(), null, null)) {
            while (cursor.moveToNext()) {
                // Each row becomes a new object, whereas ActiveAndroid reuses an object it has
                // already cached for the same id.
                rows.add(this.<T>load(cursor));
            }
        }
        return rows;
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < mFields.size(); i++) {
                put(values, mColumns.get(i), mFields.get(i).get(model));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> T load(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(mIdName)));
            for (int i = 0; i < mFields.size(); i++) {
                int index = cursor.getColumnIndex(mColumns.get(i));
                if (index < 0) {
                    continue;
                }
                Field field = mFields.get(i);
                if (cursor.isNull(index)) {
                    if (!field.getType().isPrimitive()) {
                        field.set(model, null);
                    }
                } else {
                    field.set(model, read(cursor, index, field.getType()));
                }
            }
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load a row of " + mName + " into " + mType.getName(), e);
        }
    }

    /**
     * Only these types can be columns in this stub. ActiveAndroid also stores fields of another
     * Model type by their id, and Date, Calendar, File and UUID fields through its serializers.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class || type.isEnum()) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        throw new IllegalArgumentException("unsupported column type " + type.getName());
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else if (value instanceof Enum) {
            values.put(column, ((Enum<?>) value).name());
        } else {
            values.put(column, value.toString());
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == char.class || type == Character.class) {
            return cursor.getString(index).charAt(0);
        }
        if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        return Enum.valueOf((Class<? extends Enum>) type, cursor.getString(index));
    }

    private static void bind(SQLiteProgram program, int index, Object arg) {
        if (arg == null) {
            program.bindNull(index);
        } else if (arg instanceof Boolean) {
            program.bindLong(index, (Boolean) arg ? 1 : 0);
        } else if (arg instanceof Integer || arg instanceof Long || arg instanceof Short || arg instanceof Byte) {
            program.bindLong(index, ((Number) arg).longValue());
        } else if (arg instanceof Float || arg instanceof Double) {
            program.bindDouble(index, ((Number) arg).doubleValue());
        } else if (arg instanceof byte[]) {
            program.bindBlob(index, (byte[]) arg);
        } else if (arg instanceof Enum) {
            program.bindString(index, ((Enum<?>) arg).name());
        } else {
            program.bindString(index, arg.toString());
        }
    }
}
