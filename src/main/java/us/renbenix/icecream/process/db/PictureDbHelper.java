/*
 * Gives the app a single access point to its local picture-processing table. instance() lazily
 * creates one helper, which opens the database described by PictureDbStore and wraps its picture
 * table in an EntityDao. The query, insert and update methods then read and write
 * PictureProcessInfo rows through that DAO, selecting by processState or takenTime. An exception
 * from open() is printed and not rethrown, so the DAO is still constructed.
 */
package us.renbenix.icecream.process.db;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import us.renbenix.common.db.DatabaseHelper;
import us.renbenix.common.db.EntityDao;
import us.renbenix.icecream.process.data.PictureProcessInfo;

public class PictureDbHelper {
    private static PictureDbHelper sInstance;
    private EntityDao<PictureProcessInfo> mDbPictureTable;

    private PictureDbHelper(Context context) {
        final DatabaseHelper helper = new DatabaseHelper(context, PictureDbStore.PICTURE_DB);
        try {
            helper.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDbPictureTable = new EntityDao<>(PictureDbStore.PICTURE_TABLE, helper, PictureProcessInfo.class);
    }

    public static PictureDbHelper instance(Context context) {
        if (sInstance == null) {
            synchronized (PictureDbHelper.class) {
                if (sInstance == null) {
                    // Only the context from the first call reaches the constructor; every later
                    // call ignores its argument and returns the same instance.
                    sInstance = new PictureDbHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Query the latest picture whose process state is 1.
     */
    public PictureProcessInfo getLastPicture() {
        // The order clause also carries the limit: rows are sorted by _id descending with offset 0
        // and count 1, so the highest-id row in state '1' is returned. The method returns null
        // when the DAO gives no rows or a null list.
        List<PictureProcessInfo> list = mDbPictureTable.query("processState = '1'", null, "_id DESC LIMIT 0,1");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Query picture that are not process finished .
     */
    public List<PictureProcessInfo> getUnFinishedProcess() {
        // The state "0" is passed as a bound argument and the DAO's list is returned unchanged,
        // with no null or empty handling here.
        List<PictureProcessInfo> list = mDbPictureTable.query("processState = ?",
                new String[]{"0"}, null);

        return list;
    }

    /**
     * Insert picture that will process .
     */
    public boolean insertPictureProcess(PictureProcessInfo info) {
        Integer ret = mDbPictureTable.insertEntity(info);

        // Any non-negative result from insertEntity counts as success; a negative one means
        // failure.
        return (ret >= 0);
    }

    /**
     * Update picture state after process .
     */
    public boolean updatePictureProcessState(long takenTime, int orientation, int processState, int processDuration) {
        ContentValues values = new ContentValues();
        values.put("orientation", orientation);
        values.put("processState", processState);
        values.put("processDuration", processDuration);
        // takenTime serves as the row key, so every row whose takenTime matches gets the new
        // orientation, state and duration.
        boolean ret = mDbPictureTable.update(values, "takenTime = ?",
                new String[] {String.valueOf(takenTime)});

        return ret;
    }
}
