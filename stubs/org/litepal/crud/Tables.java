// Part of the stand-in for LitePal (org.litepal, not served here), a small replacement written
// from the app's calls: the tables behind LitePalSupport models, kept in Android's own SQLite.
// A model's table is named after its class and holds an id column plus one column per field of
// a plain type (numbers, boolean, char, String, Date, byte[]) declared in the class or its
// superclasses below LitePalSupport; static and transient fields are left out, and a field named
// id takes the row id. The table is created, and missing columns added, on first use.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class Tables {

    private static final String DB_NAME = "litepal.db";
    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    private Tables() {
    }

    public static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(application(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** The running application, so that no initialisation call is needed. */
    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (Exception ignored) {
        }
        throw new IllegalStateException("LitePal: no running application");
    }

    public static synchronized Table table(Class<?> type) {
        Table table = TABLES.get(type);
        if (table == null) {
            table = new Table(type);
            table.create(db());
            TABLES.put(type, table);
        }
        return table;
    }

    /** The clause of LitePal-style conditions: the first string, or null for every row. */
    public static String where(String... conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    /** The values bound to the clause's placeholders: the strings after the first. */
    public static String[] args(String... conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static List<Long> ids(Class<?> type, String... conditions) {
        Table table = table(type);
        List<Long> ids = new ArrayList<>();
        try (Cursor c = db().query(table.name, new String[]{"id"}, where(conditions), args(conditions), null, null, null)) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    public static <T> List<T> find(Class<T> type, String[] conditions, String order, String limit) {
        Table table = table(type);
        List<T> list = new ArrayList<>();
        try (Cursor c = db().query(table.name, null, where(conditions), args(conditions), null, null, order, limit)) {
            while (c.moveToNext()) {
                list.add(table.read(type, c));
            }
        }
        return list;
    }

    public static int count(Class<?> type, String... conditions) {
        Table table = table(type);
        String where = where(conditions);
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + table.name + (where == null ? "" : " WHERE " + where), args(conditions))) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public static int delete(Class<?> type, String... conditions) {
        Table table = table(type);
        return db().delete(table.name, where(conditions), args(conditions));
    }

    public static final class Table {
        final String name;
        private final Class<?> type;
        private final List<Field> columns = new ArrayList<>();
        private final List<Field> idFields = new ArrayList<>();

        Table(Class<?> type) {
            this.type = type;
            this.name = type.getSimpleName();
            Set<String> seen = new HashSet<>();
            for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Fields whose type has no SQL type, such as other models and lists, are
                    // skipped, so associations get no foreign key column or join table here,
                    // unlike LitePal, which maps them.
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                        continue;
                    }
                    String key = f.getName().toLowerCase(Locale.ROOT);
                    if (!seen.add(key)) {
                        continue;
                    }
                    f.setAccessible(true);
                    if ((key.equals("id") || key.equals("_id")) && isIdType(f.getType())) {
                        idFields.add(f);
                    } else {
                        columns.add(f);
                    }
                }
            }
        }

        void create(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
                Column column = f.getAnnotation(Column.class);
                // Only the unique attribute of Column is read here, whereas LitePal also applies
                // nullable, defaultValue and ignore, so a field marked ignore still gets a column.
                if (column != null && column.unique()) {
                    sql.append(" UNIQUE");
                }
            }
            db.execSQL(sql.append(")").toString());
            Set<String> existing = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + name + ")", null)) {
                int nameIndex = c.getColumnIndex("name");
                while (c.moveToNext()) {
                    existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
                }
            }
            for (Field f : columns) {
                if (!existing.contains(f.getName().toLowerCase(Locale.ROOT))) {
                    // Columns are only ever added, never dropped or retyped, unlike a LitePal
                    // upgrade, which also removes the columns of fields that are gone.
                    db.execSQL("ALTER TABLE " + name + " ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
                }
            }
        }

        /**
         * The model's column values; with onlyChanged, only those that differ from a new model's
         * (what LitePal's update and updateAll write), and those set to default.
         */
        ContentValues values(Object model, boolean onlyChanged) {
            Object blank = onlyChanged ? blank() : null;
            ContentValues values = new ContentValues();
            try {
                for (Field f : columns) {
                    Object value = f.get(model);
                    if (onlyChanged && Objects.equals(value, blank == null ? javaDefault(f.getType()) : f.get(blank))
                            && !(model instanceof LitePalSupport && ((LitePalSupport) model).fieldsToSetToDefault.contains(f.getName()))) {
                        continue;
                    }
                    put(values, f.getName(), value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
        }

        void assignId(LitePalSupport model, long id) {
            model.baseObjId = id;
            try {
                for (Field f : idFields) {
                    if (f.getType() == int.class || f.getType() == Integer.class) {
                        f.set(model, (int) id);
                    } else {
                        f.set(model, id);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        <T> T read(Class<T> type, Cursor c) {
            T model = newInstance(type);
            try {
                for (Field f : columns) {
                    int index = c.getColumnIndex(f.getName());
                    if (index >= 0 && !c.isNull(index)) {
                        f.set(model, get(c, index, f.getType()));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (model instanceof LitePalSupport) {
                assignId((LitePalSupport) model, c.getLong(c.getColumnIndexOrThrow("id")));
            }
            return model;
        }

        private Object blank() {
            try {
                return newInstance(type);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    /** A model made by its no-argument constructor, or else by its shortest one given defaults. */
    @SuppressWarnings("unchecked")
    static <T> T newInstance(Class<T> type) {
        try {
            Constructor<?> best = null;
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                    best = c;
                }
            }
            best.setAccessible(true);
            Class<?>[] params = best.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                args[i] = javaDefault(params[i]);
            }
            return (T) best.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("LitePal: cannot create " + type.getName(), e);
        }
    }

    private static boolean isIdType(Class<?> t) {
        return t == long.class || t == Long.class || t == int.class || t == Integer.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static Object javaDefault(Class<?> t) {
        if (!t.isPrimitive()) {
            return null;
        }
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        return 0;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Date) values.put(key, ((Date) v).getTime());
        else if (v instanceof Character) values.put(key, String.valueOf(v));
        else if (v instanceof byte[]) values.put(key, (byte[]) v);
        else if (v instanceof Integer) values.put(key, (Integer) v);
        else if (v instanceof Long) values.put(key, (Long) v);
        else if (v instanceof Short) values.put(key, (Short) v);
        else if (v instanceof Byte) values.put(key, (Byte) v);
        else if (v instanceof Float) values.put(key, (Float) v);
        else if (v instanceof Double) values.put(key, (Double) v);
        else values.put(key, v.toString());
    }

    private static Object get(Cursor c, int i, Class<?> t) {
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
        if (t == byte[].class) return c.getBlob(i);
        return c.getString(i);
    }
}
