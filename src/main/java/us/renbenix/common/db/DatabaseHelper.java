/*
 * Builds a SQLiteOpenHelper from a DatabaseInfo and keeps one open handle for reuse. Opening
 * through open() lets the base class call onCreate for a new file, which runs each table's create
 * SQL in list order. When the stored version is older, the base class calls onUpgrade instead,
 * which walks the migrations from the old version, running each step's statements, until the new
 * version is reached.
 */
package us.renbenix.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that a DatabaseInfo describes: creates its tables on a new install and runs
 * the migrations one version at a time on an upgrade.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final DatabaseInfo info;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context, DatabaseInfo info) {
        super(context, info.getName(), null, info.getVersion());
        this.info = info;
    }

    /**
     * Synchronized so concurrent callers share one handle; a closed handle is replaced by
     * reopening.
     */
    public synchronized SQLiteDatabase open() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (TableInfo table : info.getTables()) {
            db.execSQL(table.getCreateSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        while (version < newVersion) {
            DatabaseMigration step = null;
            // The first migration listed for the current version is taken; any later one from the
            // same version is ignored.
            for (DatabaseMigration migration : info.getMigrations()) {
                if (migration.getFromVersion() == version) {
                    step = migration;
                    break;
                }
            }
            if (step == null) {
                // The exception aborts the upgrade, so the surrounding transaction rolls back and
                // the stored version stays unchanged.
                throw new IllegalStateException("No migration from version " + version);
            }
            for (String sql : step.getStatements()) {
                db.execSQL(sql);
            }
            // Steps may skip versions: old 1 and new 3 with migrations 1 to 2 and 2 to 3 runs
            // both, while a single 1 to 3 migration runs once.
            version = step.getToVersion();
        }
    }
}
