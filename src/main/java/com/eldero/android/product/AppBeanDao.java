/*
 * Maps beans to rows by reflection, so each DAO subclass only supplies its Properties. The
 * constructor resolves one bean field per property, indexed by ordinal. bindValues, readEntity and
 * the key methods then walk those fields in ordinal order, and that order must match the column
 * order. createTable builds the matching schema from the same Properties, and p() creates them
 * using the column naming rule.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;

/**
 * The common body of the hand-written bean DAOs: columns follow each DAO's Properties (ordinal =
 * column), values are read from and written to the bean field named by the property.
 */
abstract class AppBeanDao<T, K> extends AbstractDao<T, K> {

    private final Class<T> type;
    private final Property[] props;
    /**
     * Indexed by ordinal, so ordinals must run from 0 to n-1 with no gaps or repeats, because the
     * loops below treat position i as ordinal i.
     */
    private final Field[] fields;
    private final int pk;

    AppBeanDao(DaoConfig config, AbstractDaoSession session, Class<T> type) {
        super(config, session);
        this.type = type;
        props = config.properties;
        fields = new Field[props.length];
        try {
            for (Property p : props) {
                // A property with no field of the same name declared on the bean class makes
                // construction fail with a DaoException; getDeclaredField does not look at
                // inherited fields.
                fields[p.ordinal] = type.getDeclaredField(p.name);
                fields[p.ordinal].setAccessible(true);
            }
        } catch (NoSuchFieldException e) {
            throw new DaoException(e);
        }
        // Position of the key among both the fields and the columns.
        pk = config.pkProperty.ordinal;
    }

    /** Ordinal 0 is the key, column "_id"; other columns are the field name in upper snake case. */
    static Property p(int ordinal, Class<?> type, String name) {
        // Ordinal 0 is always the primary key, so the key property must come first. Other names
        // become upper snake case: "userName" becomes "USER_NAME" and "iconURL" becomes
        // "ICON_URL".
        return new Property(ordinal, type, name, ordinal == 0, ordinal == 0 ? "_id" : name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase());
    }

    /** Creates the table of a DAO class from its TABLENAME and Properties. */
    static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        // Every non-String property becomes INTEGER, which matches bindValues storing numbers and
        // booleans as longs. A String key gives TEXT PRIMARY KEY NOT NULL, a Long key gives
        // INTEGER PRIMARY KEY AUTOINCREMENT, and primitive columns get NOT NULL; the comma logic
        // assumes the first property has ordinal 0.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + config.tablename + "\" (");
        for (Property p : config.properties) {
            boolean text = p.type == String.class;
            sql.append(p.ordinal > 0 ? "," : "").append('"').append(p.columnName).append(text ? "\" TEXT" : "\" INTEGER")
                    .append(p.primaryKey ? (text ? " PRIMARY KEY NOT NULL" : " PRIMARY KEY AUTOINCREMENT") : p.type.isPrimitive() ? " NOT NULL" : "");
        }
        db.execSQL(sql.append(");").toString());
    }

    static void dropTable(Database db, String table) {
        db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
    }

    private Object get(T entity, int i) {
        try {
            return fields[i].get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first leaves NULL in every column whose value is skipped below, such as null
        // fields or types other than String, Number and Boolean. Bind indexes start at 1, hence i
        // + 1.
        stmt.clearBindings();
        for (int i = 0; i < props.length; i++) {
            Object v = get(entity, i);
            if (v instanceof String) {
                stmt.bindString(i + 1, (String) v);
            } else if (v instanceof Number) {
                stmt.bindLong(i + 1, ((Number) v).longValue());
            } else if (v instanceof Boolean) {
                // Booleans are stored as 1 or 0.
                stmt.bindLong(i + 1, (Boolean) v ? 1L : 0L);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        try {
            // newInstance needs a no-argument constructor it can reach; any reflective failure
            // becomes a DaoException.
            T entity = type.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        try {
            for (int i = 0; i < props.length; i++) {
                // offset lets the bean's columns start anywhere in a wider cursor row; with offset
                // 3, ordinal 0 is read from column 3.
                int c = offset + i;
                Class<?> t = props[i].type;
                boolean nul = cursor.isNull(c);
                if (t == String.class) {
                    fields[i].set(entity, nul ? null : cursor.getString(c));
                } else if (t == int.class || t == Integer.class) {
                    // A NULL column yields null only for boxed types; a primitive field gets
                    // whatever the cursor returns for a NULL column.
                    fields[i].set(entity, nul && t == Integer.class ? null : cursor.getInt(c));
                } else if (t == long.class || t == Long.class) {
                    fields[i].set(entity, nul && t == Long.class ? null : cursor.getLong(c));
                } else if (t == boolean.class || t == Boolean.class) {
                    // Read back as nonzero or zero, matching the 1 or 0 that bindValues writes.
                    fields[i].set(entity, nul && t == Boolean.class ? null : cursor.getShort(c) != 0);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public K readKey(Cursor cursor, int offset) {
        int c = offset + pk;
        // A String key is read as text and any other key as a Long.
        return cursor.isNull(c) ? null : (K) (props[pk].type == String.class ? cursor.getString(c) : (Object) cursor.getLong(c));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final K updateKeyAfterInsert(T entity, long rowId) {
        // A String key comes from the bean and is kept as it is. A numeric key takes the new
        // SQLite row id, which is also written into the bean's key field.
        if (props[pk].type == String.class) {
            return getKey(entity);
        }
        try {
            fields[pk].set(entity, rowId);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
        return (K) (Object) rowId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K getKey(T entity) {
        return entity == null ? null : (K) get(entity, pk);
    }

    @Override
    public boolean hasKey(T entity) {
        // A bean whose key is null counts as one that has not been stored yet.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
