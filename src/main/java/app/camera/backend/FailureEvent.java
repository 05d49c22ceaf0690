/*
 * Failure marker passed to QueryCallback.onFailure; it keeps neither the request nor the
 * CaptureFailure.
 */
package app.camera.backend;

import android.annotation.TargetApi;
import android.hardware.camera2.CaptureFailure;

import app.metadata.MetadataFields;
import app.metadata.MetadataMarker;

@TargetApi(21)
final class FailureEvent implements MetadataMarker {

    // 不保存任何参数
    FailureEvent(MetadataFields request, CaptureFailure failure) {
    }

}
