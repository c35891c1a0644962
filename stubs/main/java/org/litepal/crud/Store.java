// A replacement for LitePal's storage (org.litepal, not served here): the SQLite database and the
// table layout worked out from each entity class's fields. Tables are made on first use.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Store {
    private static final String DB_NAME = "litepal.db";
    private static SQLiteOpenHelper helper;
    private static Context appContext;
    private static final Map<Class<?>, Table> tables = new HashMap<>();

    private Store() {
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper != null && appContext == app) {
            return;
        }
        if (helper != null) {
            helper.close();
        }
        appContext = app;
        // The version stays 1, onUpgrade is empty, and CREATE TABLE IF NOT EXISTS never alters a
        // table, so a field added to an entity later gets no column. LitePal alters its tables
        // when the version in litepal.xml goes up.
        helper = new SQLiteOpenHelper(app, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        tables.clear();
    }

    public static synchronized SQLiteDatabase database() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        return helper.getWritableDatabase();
    }

    /** The table of modelClass, created in the database if it is not there yet. */
    public static synchronized Table table(Class<?> modelClass) {
        Table table = tables.get(modelClass);
        if (table == null) {
            table = new Table(modelClass);
            database().execSQL(table.createSql());
            tables.put(modelClass, table);
        }
        return table;
    }

    public static final class Table {
        public final String name;
        private final Field idField;
        private final List<Field> fields = new ArrayList<>();

        Table(Class<?> modelClass) {
            name = modelClass.getSimpleName().toLowerCase(Locale.US);
            Field id = null;
            for (Class<?> c = modelClass; c != null && c != Object.class
                    && c != LitePalSupport.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // Fields of any other type, including other entity classes and lists, get no
                    // column. LitePal turns such fields into association keys or tables.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || sqlType(f.getType()) == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    if (f.getName().equalsIgnoreCase("id")) {
                        id = f;
                    } else {
                        fields.add(f);
                    }
                }
            }
            idField = id;
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields) {
                sql.append(", ").append(column(f)).append(' ').append(sqlType(f.getType()));
            }
            return sql.append(')').toString();
        }

        /** Inserts (id 0) or updates (id set) the object; returns its row id. */
        public long save(Object model, long id) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            for (Field f : fields) {
                put(values, column(f), f.get(model));
            }
            SQLiteDatabase db = database();
            if (id > 0 && db.update(name, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                return id;
            }
            long rowId = db.insertOrThrow(name, null, values);
            setId(model, rowId);
            return rowId;
        }

        public <T> T read(Class<T> modelClass, Cursor cursor) {
            try {
                // This needs a no-argument constructor, while LitePal can also build an entity
                // through a constructor with arguments, passing default values.
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                T model = constructor.newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(column(f));
                    if (index >= 0 && !cursor.isNull(index)) {
                        f.set(model, value(f.getType(), cursor, index));
                    }
                }
                setId(model, cursor.getLong(cursor.getColumnIndex("id")));
                return model;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot build " + modelClass.getName(), e);
            }
        }

        private void setId(Object model, long rowId) throws IllegalAccessException {
            if (model instanceof LitePalSupport) {
                ((LitePalSupport) model).baseObjId = rowId;
            }
            if (idField != null) {
                Class<?> t = idField.getType();
                idField.set(model, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        }

        private static String column(Field f) {
            return f.getName().toLowerCase(Locale.US);
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof Boolean) {
            values.put(column, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(column, ((Date) v).getTime());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(column, ((Number) v).longValue());
        } else {
            values.put(column, v.toString());
        }
    }

    private static Object value(Class<?> t, Cursor c, int i) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == Date.class) return new Date(c.getLong(i));
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        return c.getString(i);
    }
}
