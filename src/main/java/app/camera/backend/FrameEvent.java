/*
 * Marker type whose constructor keeps neither of its two arguments.
 */
package app.camera.backend;

import android.annotation.TargetApi;

import app.metadata.MetadataFields;
import app.metadata.MetadataMarker;

@TargetApi(21)
final class FrameEvent implements MetadataMarker {

    // 不保存任何参数
    FrameEvent(MetadataFields request, int lost) {
    }

}
