/*
 * Describes the "picture" database table that holds PictureProcessInfo rows: an _id primary key
 * plus one column for each stored field. Each column name matches a public field of
 * PictureProcessInfo. Text columns are declared with length 300, and the flip flag has the default
 * "0".
 */
package us.renbenix.icecream.process.data;

import us.renbenix.common.db.TableInfo;
import us.renbenix.common.db.TableProvider;

public class PictureProcessInfo$$Table implements TableProvider {
    @Override
    public TableInfo db() {
        TableInfo.Builder builder = new TableInfo.Builder();
        builder.tableName("picture");
        builder.primaryKey("_id", "_id");
        builder.intColumn("takenTime", "takenTime");
        builder.textColumn("savePath", 300, "savePath");
        builder.intColumn("orientation", "orientation");
        builder.intColumn("width", "width");
        builder.intColumn("height", "height");
        builder.intColumn("processState", "processState");
        builder.intColumn("processDuration", "processDuration");
        builder.textColumn("effectKey", 300, "effectKey");
        // The two clip fractions are stored as real columns, matching the float fields.
        builder.realColumn("topClip", "topClip");
        builder.realColumn("bottomClip", "bottomClip");
        builder.booleanColumn("isHorizontalFlip", "0", "isHorizontalFlip");
        builder.intColumn("sensorOrientation", "sensorOrientation");
        builder.intColumn("effectFilterStrength", "effectFilterStrength");
        builder.textColumn("mimeType", 300, "mimeType");
        return builder.build();
    }
}
