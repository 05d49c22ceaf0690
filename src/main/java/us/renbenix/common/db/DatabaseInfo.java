/*
 * Immutable description of one database, assembled through the nested Builder and read by
 * DatabaseHelper. It supplies the name and version for the open helper, the tables to create and
 * the migrations to run. build copies the collected lists, so the result keeps the order in which
 * tables and migrations were added.
 */
package us.renbenix.common.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Name, version, tables and migrations of one database file.
 */
public class DatabaseInfo {
    private final String name;
    private final int version;
    private final List<TableInfo> tables;
    private final List<DatabaseMigration> migrations;

    private DatabaseInfo(String name, int version, List<TableInfo> tables, List<DatabaseMigration> migrations) {
        this.name = name;
        this.version = version;
        // Wrapped read-only so callers of the getters can't change the lists.
        this.tables = Collections.unmodifiableList(tables);
        this.migrations = Collections.unmodifiableList(migrations);
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public List<TableInfo> getTables() {
        return tables;
    }

    public List<DatabaseMigration> getMigrations() {
        return migrations;
    }

    public static class Builder {
        /**
         * Stays null unless set; a null name makes SQLiteOpenHelper use an in-memory database.
         */
        private String name;
        /**
         * Starts at 1, the lowest version SQLiteOpenHelper accepts.
         */
        private int version = 1;
        private final List<TableInfo> tables = new ArrayList<>();
        private final List<DatabaseMigration> migrations = new ArrayList<>();

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder addTable(TableInfo table) {
            tables.add(table);
            return this;
        }

        public Builder addMigration(DatabaseMigration migration) {
            migrations.add(migration);
            return this;
        }

        public DatabaseInfo build() {
            // Fresh copies keep later additions to this builder out of an info already built, so
            // one builder can produce several.
            return new DatabaseInfo(name, version, new ArrayList<>(tables), new ArrayList<>(migrations));
        }
    }
}
