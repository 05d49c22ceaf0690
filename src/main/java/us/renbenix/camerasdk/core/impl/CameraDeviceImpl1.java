package us.renbenix.camerasdk.core.impl;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import us.renbenix.camerasdk.core.PGCameraDevice;
import us.renbenix.camerasdk.core.PGCameraSession;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.support.PGSurface;
import us.renbenix.camerasdk.exception.PGCameraAccessException;

/**
 * This class wraps an open Camera object.
 * 
 */
final class CameraDeviceImpl1 implements PGCameraDevice {
	
	/**
	 * May be null. A null callback means nothing is ever posted and no handler is needed.
	 */
	private final PGCameraStateCallback callback;
	/**
	 * Null only when callback is null; otherwise it is guaranteed non-null by checkHandler.
	 */
	private final Handler handler;
	
	/**
	 * Parsed as a decimal integer only when openCamera runs, so any string is accepted here and a
	 * bad one fails later.
	 */
	private final String cameraId;
	/**
	 * Null until openCamera succeeds and again after close. Callers of getCamera must handle null.
	 */
	private Camera camera;
	

	
    /**
     * Ensures that there is a valid callback executor.
     */
	protected static Handler checkHandler(Handler handler) {
        // A caller that passes no handler must be on a thread with a Looper, such as the main
        // thread. Otherwise construction fails with IllegalArgumentException.
        if (handler == null) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
				handler = new Handler(looper);
            } else {
        		throw new IllegalArgumentException(
        				"No handler given, and current thread has no looper!");
            }
        }

        return handler;
    }

	
	/**
	 * Initializes a camera holder. Callbacks are posted to the given handler,
	 * or to the current thread's looper if no handler is given.
	 * 
	 * @param cameraId the id of the camera to open
	 */
	protected CameraDeviceImpl1(final String cameraId
			, final PGCameraStateCallback callback
			, final Handler callbackHandler) {
		super();
		this.cameraId = cameraId;
		this.callback = callback;

		if (callback != null){

			// Ensure we have a handler
			this.handler = checkHandler(callbackHandler);
		}
		else{
			// Stored as given, possibly null. notifyOpened returns before touching it when there
			// is no callback.
			this.handler = callbackHandler;
		}
	}


	/**
	 * Notify the callback that the camera has been opened.
	 */
	private void notifyOpened(){
		// Without a callback there is nothing to notify, and handler may be null here.
		if (callback == null){
			return;
		}
		
		handler.post(
				new Runnable() {
					
					@Override
					public void run() {
						try {
							// Runs on the handler's thread, not on the thread that opened the
							// camera.
							callback.onOpened(CameraDeviceImpl1.this);
						} catch (PGCameraAccessException e) {
							// The listener's exception is printed and dropped. openCamera has
							// already returned by the time this runs.
							e.printStackTrace();
							
						}
					}
				});
	}
	

	
	@Override
	public void createCaptureSession(List<PGSurface> desiredUseCases
			, PGCameraSession.PGSessionStateCallback callback
			, Handler callbackHandler) throws PGCameraAccessException{

        // The session object is neither kept nor returned by this method.
        new CameraSessionImpl1(desiredUseCases, this, callback, callbackHandler);

	}
	
	@Override
	public PGCaptureRequest.Builder createCaptureRequest(int requestId) {
		
		// Builds on the current camera, which is null if the camera is not open yet. The requestId
		// is ignored.
		return new CaptureRequestImpl1.CameraRequestBuilder(camera);
	}
	

	/**
	 * Synchronized and null-guarded, so repeated or concurrent closes release the camera at most
	 * once.
	 */
	@Override
	public synchronized void close(){
		if (camera != null){
			camera.release();
			// Cleared so that getRaw returns null after close and a second close does nothing.
			camera = null;
			
		}
	}
	
	protected Camera getRaw(){
		return camera;
	}

	void openCamera() throws PGCameraAccessException {
		
		try {
			// The id must be a decimal integer. A NumberFormatException is caught by the generic
			// handler below and reported as code 4.
			camera = Camera.open(Integer.valueOf(cameraId));
			// Fixed rotation of 90 degrees, applied no matter which way the device or sensor is
			// oriented.
			camera.setDisplayOrientation(90);

		} catch (SecurityException e) {
			e.printStackTrace();
			// Code 8 matches the permission failure thrown by CameraManagerImpl2.checkPermission.
			throw new PGCameraAccessException(8);
		} catch (Exception e) {
			e.printStackTrace();
			// Code 4 here, while CameraManagerImpl1.cacheParamsByOpenCamera reports the same kind
			// of open failure as 1.
			throw new PGCameraAccessException(4);
		} 
		// Reached only when opening succeeded. A failed open never notifies the callback.
		notifyOpened();
	}


	@Override
	public String getId() {
		return cameraId;
	}
	

}
