/*
 * Checks that opening a version 1 picture database through DatabaseHelper upgrades it to version 3
 * and keeps the old row. The old table and one row are written directly with SQLiteDatabase and
 * closed. The file is then reopened by the helper, and PictureProcessInfo rows are written and
 * read through EntityDao. This requires the later columns, such as mimeType and the clip values,
 * to exist after the upgrade.
 */
package us.renbenix.icecream.process.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.common.db.DatabaseHelper;
import us.renbenix.common.db.EntityDao;
import us.renbenix.icecream.process.data.PictureProcessInfo;

@RunWith(RobolectricTestRunner.class)
public class PictureDbStoreTest {

    @Test
    public void versionOneDatabaseIsMigratedStepByStep() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("picture.db"), null);
        old.execSQL("CREATE TABLE picture (_id INTEGER PRIMARY KEY AUTOINCREMENT, takenTime INTEGER, "
                + "savePath VARCHAR(300), orientation INTEGER, width INTEGER, height INTEGER, processState INTEGER, "
                + "processDuration INTEGER, effectKey VARCHAR(300))");
        old.execSQL("INSERT INTO picture (takenTime, savePath, processState) VALUES (7, '/old.jpg', 1)");
        // Version 1 is what the helper sees on open, so each upgrade step from 1 to 3 has to run.
        old.setVersion(1);
        old.close();

        DatabaseHelper helper = new DatabaseHelper(app, PictureDbStore.PICTURE_DB);
        assertEquals(3, helper.open().getVersion());
        EntityDao<PictureProcessInfo> dao = new EntityDao<>(PictureDbStore.PICTURE_TABLE, helper, PictureProcessInfo.class);
        PictureProcessInfo info = new PictureProcessInfo();
        info.takenTime = 8;
        info.mimeType = "image/png";
        info.bottomClip = 0.25f;
        // The old row holds _id 1, so the new insert is expected to get 2, which shows the old row
        // survived the upgrade.
        assertEquals(Integer.valueOf(2), dao.insertEntity(info));

        List<PictureProcessInfo> rows = dao.query(null, null, "_id");
        assertEquals("/old.jpg", rows.get(0).savePath);
        // The clip column added by the upgrade reads as 0 for the old row, which never had a value
        // for it.
        assertEquals(0f, rows.get(0).topClip, 0f);
        assertEquals("image/png", rows.get(1).mimeType);
        assertEquals(0.25f, rows.get(1).bottomClip, 0f);
        // Closes the helper's connection to the database opened above.
        helper.close();
    }
}
