/*
 * Describes the picture database for the shared DatabaseHelper: its file name, its current version
 * 3, the table taken from PictureProcessInfo, and two schema migrations. The static block builds
 * the migrations first because they must exist before PICTURE_DB is assembled from them. Version 1
 * to 2 adds the clip, flip, sensor orientation and effect strength columns. Version 2 to 3 adds
 * mimeType.
 */
package us.renbenix.icecream.process.db;

import us.renbenix.common.db.DatabaseInfo;
import us.renbenix.common.db.DatabaseMigration;
import us.renbenix.common.db.TableInfo;
import us.renbenix.common.db.TableRegistry;
import us.renbenix.icecream.process.data.PictureProcessInfo;

class PictureDbStore {
    static final String DB_NAME = "picture.db";
    /**
     * This must equal the highest migration toVersion, which is 3; raising it needs a matching
     * migration registered below.
     */
    static final int DB_VERSION = 3;

    /**
     * The table description comes from the entity class, and the ALTER statements below target a
     * table named 'picture'.
     */
    static final TableInfo PICTURE_TABLE = TableRegistry.getDatabase(PictureProcessInfo.class);

    private static DatabaseMigration DB_1_2;
    private static DatabaseMigration DB_2_3;
    static final DatabaseInfo PICTURE_DB;

    static {
        DatabaseMigration.Builder db1_2_builder = new DatabaseMigration.Builder();
        db1_2_builder.setFromVersion(1);
        db1_2_builder.setToVersion(2);
        // Each added column has a default of 0, so rows written under version 1 get a value
        // instead of NULL.
        db1_2_builder.setStatements(new String[]{
                "ALTER TABLE 'picture' add 'topClip' REAL DEFAULT (0)",
                "ALTER TABLE 'picture' add 'bottomClip' REAL DEFAULT (0)",
                "ALTER TABLE 'picture' add 'isHorizontalFlip' INTEGER DEFAULT (0)",
                "ALTER TABLE 'picture' add 'sensorOrientation' INTEGER DEFAULT (0)",
                "ALTER TABLE 'picture' add 'effectSkinSoftenStrength' INTEGER DEFAULT (0)",
                "ALTER TABLE 'picture' add 'effectFilterStrength' INTEGER DEFAULT (0)"
        });
        DB_1_2 = db1_2_builder.build();

        DatabaseMigration.Builder db2_3_builder = new DatabaseMigration.Builder();
        db2_3_builder.setFromVersion(2);
        db2_3_builder.setToVersion(3);
        // mimeType has no default, so rows that exist before this step hold NULL in it.
        db2_3_builder.setStatements(new String[] {
                "ALTER TABLE 'picture' add 'mimeType' VARCHAR(300)"
        });
        DB_2_3 = db2_3_builder.build();

        DatabaseInfo.Builder builder = new DatabaseInfo.Builder();
        builder.setVersion(DB_VERSION);
        builder.setName(DB_NAME);
        builder.addTable(PICTURE_TABLE);
        builder.addMigration(DB_1_2);
        builder.addMigration(DB_2_3);
        PICTURE_DB = builder.build();
    }
}
