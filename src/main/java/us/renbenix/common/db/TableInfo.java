/*
 * Describes one table as an optional primary key plus an ordered list of columns. Each column
 * pairs an SQL column name, the entity field it fills and its SQL type text. The Builder collects
 * columns in call order, and that order is reused both for the CREATE statement and for the column
 * reads and writes in EntityDao.
 */
package us.renbenix.common.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One table: its name, its primary key and its columns, each mapped to a public field of the entity.
 */
public class TableInfo {
    public static class Column {
        public final String name;
        public final String field;
        /**
         * The SQL type and constraints placed after the column name in getCreateSql.
         */
        final String definition;

        Column(String name, String field, String definition) {
            this.name = name;
            this.field = field;
            this.definition = definition;
        }
    }

    private final String tableName;
    private final Column primaryKey;
    private final List<Column> columns;

    private TableInfo(String tableName, Column primaryKey, List<Column> columns) {
        this.tableName = tableName;
        this.primaryKey = primaryKey;
        // Callers cannot add or remove columns through getColumns.
        this.columns = Collections.unmodifiableList(columns);
    }

    public String getTableName() {
        return tableName;
    }

    public Column getPrimaryKey() {
        return primaryKey;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /**
     * With table t, primaryKey("_id", "id") and intColumn("n", "n"), the result is CREATE TABLE IF
     * NOT EXISTS t (_id INTEGER PRIMARY KEY AUTOINCREMENT, n INTEGER). The first flag puts a comma
     * only between entries.
     */
    public String getCreateSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        boolean first = true;
        if (primaryKey != null) {
            sb.append(primaryKey.name).append(' ').append(primaryKey.definition);
            first = false;
        }
        for (Column column : columns) {
            if (!first) {
                sb.append(", ");
            }
            sb.append(column.name).append(' ').append(column.definition);
            first = false;
        }
        return sb.append(')').toString();
    }

    public static class Builder {
        private String tableName;
        private Column primaryKey;
        private final List<Column> columns = new ArrayList<>();

        public Builder tableName(String tableName) {
            this.tableName = tableName;
            return this;
        }

        /**
         * Calling this again replaces the earlier key rather than adding a second one.
         */
        public Builder primaryKey(String column, String field) {
            primaryKey = new Column(column, field, "INTEGER PRIMARY KEY AUTOINCREMENT");
            return this;
        }

        public Builder intColumn(String column, String field) {
            columns.add(new Column(column, field, "INTEGER"));
            return this;
        }

        public Builder textColumn(String column, int length, String field) {
            columns.add(new Column(column, field, "VARCHAR(" + length + ")"));
            return this;
        }

        public Builder realColumn(String column, String field) {
            columns.add(new Column(column, field, "REAL"));
            return this;
        }

        public Builder booleanColumn(String column, String defaultValue, String field) {
            // The default text goes into the SQL as given; for example, "0" gives INTEGER DEFAULT
            // 0.
            columns.add(new Column(column, field, "INTEGER DEFAULT " + defaultValue));
            return this;
        }

        public TableInfo build() {
            // Copies the list so later builder calls do not change a TableInfo already built.
            return new TableInfo(tableName, primaryKey, new ArrayList<>(columns));
        }
    }
}
