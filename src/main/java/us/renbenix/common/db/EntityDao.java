/*
 * Maps rows of the table described by a TableInfo to entity instances and back, using reflection
 * on the public fields named by each Column. Reads send every cursor row through readColumn, which
 * picks a cursor getter from the field's Java type. Writes send each field value through
 * putColumn, which picks a ContentValues type from the value's runtime class. Failures are logged
 * and turned into partial, -1 or false results instead of being thrown.
 */
package us.renbenix.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.log.LogHelper;

/**
 * Reads and writes the rows of one table as entities whose public fields are named by the table's
 * columns. Values are always passed as bound arguments or ContentValues.
 */
public class EntityDao<T> {
    private static final String TAG = "EntityDao";

    private final TableInfo table;
    private final DatabaseHelper helper;
    private final Class<T> entityClass;

    public EntityDao(TableInfo table, DatabaseHelper helper, Class<T> entityClass) {
        this.table = table;
        this.helper = helper;
        this.entityClass = entityClass;
    }

    /**
     * A null column list selects every column, and selection, args and orderBy go to
     * SQLiteDatabase.query unchanged. An exception ends the loop and returns the entities built so
     * far; the cursor is closed in every case.
     */
    public List<T> query(String selection, String[] selectionArgs, String orderBy) {
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.open();
            cursor = db.query(table.getTableName(), null, selection, selectionArgs, null, null, orderBy);
            while (cursor.moveToNext()) {
                // Needs a reachable no-argument constructor. Fields with no matching cursor column
                // keep their initial values.
                T entity = entityClass.newInstance();
                if (table.getPrimaryKey() != null) {
                    readColumn(cursor, table.getPrimaryKey(), entity);
                }
                for (TableInfo.Column column : table.getColumns()) {
                    readColumn(cursor, column, entity);
                }
                result.add(entity);
            }
        } catch (Exception e) {
            LogHelper.logWithTag(TAG, "query failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Inserts the entity; its primary key is left to the database while it holds -1.
     * Returns the new row id, or -1 on failure.
     */
    public Integer insertEntity(T entity) {
        try {
            ContentValues values = new ContentValues();
            TableInfo.Column key = table.getPrimaryKey();
            if (key != null) {
                Object id = entityClass.getField(key.field).get(entity);
                // A key of 5 is written as 5. A key of -1, null or a non-number value leaves the
                // column out, so SQLite assigns the next id.
                if (id instanceof Number && ((Number) id).longValue() != -1) {
                    values.put(key.name, ((Number) id).longValue());
                }
            }
            for (TableInfo.Column column : table.getColumns()) {
                putColumn(values, column, entityClass.getField(column.field).get(entity));
            }
            long rowId = helper.open().insert(table.getTableName(), null, values);
            // SQLiteDatabase.insert returns -1 when the row could not be inserted, and that value
            // passes through this cast unchanged.
            return (int) rowId;
        } catch (Exception e) {
            LogHelper.logWithTag(TAG, "insert failed: " + e);
            return -1;
        }
    }

    public boolean update(ContentValues values, String whereClause, String[] whereArgs) {
        try {
            // True only when at least one row matched; zero rows and exceptions both give false.
            return helper.open().update(table.getTableName(), values, whereClause, whereArgs) > 0;
        } catch (Exception e) {
            LogHelper.logWithTag(TAG, "update failed: " + e);
            return false;
        }
    }

    private static void putColumn(ContentValues values, TableInfo.Column column, Object value) {
        if (value == null) {
            values.putNull(column.name);
        } else if (value instanceof Boolean) {
            // Booleans are stored as 1 or 0, matching readColumn, which treats any non-zero
            // integer as true.
            values.put(column.name, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column.name, ((Number) value).longValue());
        } else if (value instanceof Number) {
            // Other numbers, such as Float or Double, go in as REAL; 0.5f is stored as the double
            // 0.5.
            values.put(column.name, ((Number) value).doubleValue());
        } else {
            values.put(column.name, value.toString());
        }
    }

    private void readColumn(Cursor cursor, TableInfo.Column column, T entity) throws Exception {
        int index = cursor.getColumnIndex(column.name);
        // A column absent from the cursor's result is skipped rather than treated as an error.
        if (index < 0) {
            return;
        }
        Field field = entityClass.getField(column.field);
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (!cursor.isNull(index)) {
            field.set(entity, cursor.getString(index));
        }
    }
}
