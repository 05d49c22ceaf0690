/*
 * Opens a camera2 capture session on the device behind a MetadataBuffer and sends CameraRequest2
 * requests through it, either repeating (query) or once (queryRemote). Session creation is
 * asynchronous: the session field stays null until the camera reports its configuration, and only
 * then does the QueryStateListener hear onOpened or onClosed, so queries must wait for onOpened.
 * Each capture callback runs on the supplied Handler and stores the session and the camera's
 * reported request into shared state. It then forwards the event to the QueryCallback, with
 * results wrapped as Camera2Params and failures as FailureEvent.
 */
package app.camera.backend;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.view.Surface;

import app.camera.core.error.CameraException;
import app.metadata.MetadataBuffer;
import app.metadata.MetadataFields;
import app.metadata.MetadataQuery;
import app.camera.core.metadata.surface.OutputSurface;

import java.util.ArrayList;
import java.util.List;

@TargetApi(21)
final class CaptureSession implements MetadataQuery {

    /**
     * Set from the buffer cast in the constructor; it supplies the CameraDevice the session is
     * created on.
     */
    private Camera2Device device;

    /**
     * Null until onConfigured or onConfigureFailed runs, and null again after close; query and
     * queryRemote dereference it.
     */
    private CameraCaptureSession session;

    /**
     * 创建CaptureSession实例的时候必须提供一个MetadataBuffer实例，这个实例必须是CameraDevice才可以。否则抛出异常
     */
    protected CaptureSession(List<OutputSurface> surfaces, MetadataBuffer buffer,
                          final QueryStateListener listener, Handler worker) throws CameraException {
        // The cast throws ClassCastException when the buffer is not a Camera2Device, which makes
        // that type a precondition of the constructor.
        this.device = (Camera2Device)buffer;

        // camera2 takes plain Surfaces, so each OutputSurface is unwrapped in list order.
        List<Surface> list = new ArrayList<Surface>();
        for(OutputSurface surface : surfaces)
        {
            list.add(surface.getSurface());
        }

        try {
            device.getDevice().createCaptureSession(list, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                    session = cameraCaptureSession;
                    listener.onOpened(CaptureSession.this);
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                    // The handle is kept even on failure so that close can release it, and the
                    // listener is told the session closed rather than opened.
                    session = cameraCaptureSession;
                    listener.onClosed(CaptureSession.this);
                }
            }, worker);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            // Rethrown as the SDK's CameraException with the same reason code and message.
            throw new CameraException(e.getReason(), e.getMessage());
        }
    }

    /**
     * 发起request请求，设置request的Handler，在这个Handler所在线程进行回调。
     * 回调返回的状态，以及发起的request，以及用户传递的Params
     */
    @Override
    public void query(MetadataFields params, QueryCallback metadataCallback, Handler worker) throws CameraException {
        // The cast requires params built by RequestBuilder; every callback of this request updates
        // this same CameraRequest2 instance.
        final CameraRequest2 fields = (CameraRequest2)params;
        final QueryCallback callback = metadataCallback;


        try {
            // A repeating request keeps producing frames, so these callbacks fire once per frame
            // until the session closes or another repeating request replaces this one.
            this.session.setRepeatingRequest(fields.getRequest(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureStarted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, long timestamp, long frameId) {
                    // With a null callback the request still runs, but its events are dropped
                    // without touching fields or session.
                    if(callback != null)
                    {
                        session = cameraCaptureSession;
                        // Replaces the request held by fields with the one the camera reports for
                        // this frame before fields goes to the callback.
                        fields.setRequest(captureRequest);
                        callback.onTransfer(CaptureSession.this, fields, timestamp, frameId);
                    }
                }

                @Override
                public void onCaptureProgressed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureResult captureResult) {
                    if(callback != null)
                    {
                        session = cameraCaptureSession;
                        fields.setRequest(captureRequest);
                        callback.onProgress(CaptureSession.this, fields, new Camera2Params(fields, captureResult));
                    }
                }

                @Override
                public void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
                    if(callback != null)
                    {
                        session = cameraCaptureSession;
                        fields.setRequest(captureRequest);
                        callback.onSuccess(CaptureSession.this, fields, new Camera2Params(fields, totalCaptureResult));
                    }
                }

                @Override
                public void onCaptureFailed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureFailure captureFailure) {
                    if(callback != null)
                    {
                        session = cameraCaptureSession;
                        fields.setRequest(captureRequest);
                        callback.onFailure(CaptureSession.this, fields, new FailureEvent(fields, captureFailure));
                    }
                }
            }, worker);
        } catch (CameraAccessException e) {
            // Unlike the constructor, this passes the exception's cause into CameraException, not
            // its message.
            throw new CameraException(e.getReason(), e.getCause());
        }
    }


    @Override
    public void queryRemote(MetadataFields params, QueryCallback metadataCallback, Handler worker) throws CameraException {
        final CameraRequest2 fields = (CameraRequest2)params;
        final QueryCallback callback = metadataCallback;


        try {
            // A single capture, so the same four callbacks fire once for this request instead of
            // once per frame.
            this.session.capture(fields.getRequest(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureStarted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, long timestamp, long frameId) {
                    if(callback != null)
                    {
                        session = cameraCaptureSession;
                        fields.setRequest(captureRequest);
                        callback.onTransfer(CaptureSession.this, fields, timestamp, frameId);
                    }
                }

                @Override
                public void onCaptureProgressed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureResult captureResult) {
                    if(callback != null)
                    {
                        session = cameraCaptureSession;
                        fields.setRequest(captureRequest);
                        callback.onProgress(CaptureSession.this, fields, new Camera2Params(fields, captureResult));
                    }
                }

                @Override
                public void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
                    if(callback != null)
                    {
                        session = cameraCaptureSession;
                        fields.setRequest(captureRequest);
                        callback.onSuccess(CaptureSession.this, fields, new Camera2Params(fields, totalCaptureResult));
                    }
                }

                @Override
                public void onCaptureFailed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureFailure captureFailure) {
                    if(callback != null)
                    {
                        session = cameraCaptureSession;
                        fields.setRequest(captureRequest);
                        callback.onFailure(CaptureSession.this, fields, new FailureEvent(fields, captureFailure));
                    }
                }
            }, worker);
        } catch (CameraAccessException e) {
            throw new CameraException(e.getReason(), e.getCause());
        }
    }

    @Override
    public synchronized void close() {
        // Synchronized and null-checked, so a second close does nothing; after close, queries have
        // no session to use.
        if(session != null)
        {
            session.close();
            session = null;
        }
    }

    @Override
    public boolean applyFilter(boolean apply) {
        // Always reports false.
        return false;
    }
}
