/*
 * Wraps one Camera.Parameters object behind the IPGCameraParameters interface, so code that only
 * reads string values by key can use live parameters. Every method is synchronized on the wrapper,
 * so calls made through it from different threads run one at a time. Each forwards straight to the
 * wrapped object with no caching or checks. Setters change only this in-memory parameter set;
 * nothing here applies it to a camera.
 */
package us.renbenix.camerasdk.core.util;

import android.hardware.Camera;

import java.util.List;

/**
 * Wraps a Parameters object in class that implements IPGCameraParameters
 */
public class PGCameraParameters implements IPGCameraParameters {
    private Camera.Parameters params;

    /**
     * Keeps the given reference, so changes made here and through other holders of the same
     * Parameters are seen by both.
     */
    public PGCameraParameters(Camera.Parameters params) {
        this.params = params;
    }

    public synchronized void setRotation(int rotation) {
        params.setRotation(rotation);
    }

    public synchronized void setZoom(int zoom) {
        params.setZoom(zoom);
    }

    public synchronized String getAntibanding() {
        return params.getAntibanding();
    }

    public synchronized List<Camera.Area> getFocusAreas() {
        return params.getFocusAreas();
    }

    public synchronized Camera.Size getJpegThumbnailSize() {
        return params.getJpegThumbnailSize();
    }


    public synchronized int getMaxZoom() {
        return params.getMaxZoom();
    }

    public synchronized List<Camera.Area> getMeteringAreas() {
        return params.getMeteringAreas();
    }

    /**
     * Fills the caller's array in place; the Android API expects at least two elements, minimum
     * then maximum.
     */
    public synchronized void getPreviewFpsRange(int[] range) {
        params.getPreviewFpsRange(range);
    }

    /**
     * Returns the wrapped object itself, so calls made on it directly are not serialized by this
     * wrapper's lock.
     */
    public synchronized Camera.Parameters getRaw() {
        return params;
    }

    /**
     * Reads the raw string for key from the wrapped parameters; this is the one member the
     * interface requires.
     */
    @Override
    public synchronized String get(String key) {
        return params.get(key);
    }

    public synchronized List<String> getSupportedAntibanding() {
        return params.getSupportedAntibanding();
    }

    public synchronized List<Camera.Size> getSupportedJpegThumbnailSizes() {
        return params.getSupportedJpegThumbnailSizes();
    }

    public synchronized List<Camera.Size> getSupportedPictureSizes() {
        return params.getSupportedPictureSizes();
    }

    public synchronized List<int[]> getSupportedPreviewFpsRange() {
        return params.getSupportedPreviewFpsRange();
    }

    public synchronized int getZoom() {
        return params.getZoom();
    }

    public synchronized List<Integer> getZoomRatios() {
        return params.getZoomRatios();
    }

    public synchronized boolean isAutoExposureLockSupported() {
        return params.isAutoExposureLockSupported();
    }


    public synchronized boolean isAutoWhiteBalanceLockSupported() {
        return params.isAutoWhiteBalanceLockSupported();
    }

    public synchronized boolean isZoomSupported() {
        return params.isZoomSupported();
    }

    /**
     * Writes key and value straight into the wrapped parameters, the counterpart of get.
     */
    public synchronized void set(String key, String value) {
        params.set(key, value);
    }

    public synchronized void setAntibanding(String antibanding) {
        params.setAntibanding(antibanding);
    }

    public synchronized void setAutoExposureLock(boolean toggle) {
        params.setAutoExposureLock(toggle);
    }

    public synchronized void setAutoWhiteBalanceLock(boolean toggle) {
        params.setAutoWhiteBalanceLock(toggle);
    }

    public synchronized void setFocusAreas(List<Camera.Area> focusAreas) {
        params.setFocusAreas(focusAreas);
    }

    public synchronized void setJpegQuality(int jpegQuality) {
        params.setJpegQuality(jpegQuality);
    }

    public synchronized void setJpegThumbnailSize(int width, int height) {
        params.setJpegThumbnailSize(width, height);
    }

    public synchronized void setMeteringAreas(List<Camera.Area> meteringAreas) {
        params.setMeteringAreas(meteringAreas);
    }

    /**
     * Takes minimum and maximum separately, in the same order getPreviewFpsRange fills them.
     */
    public synchronized void setPreviewFpsRange(int min, int max) {
        params.setPreviewFpsRange(min, max);
    }

    public synchronized void setRecordingHint(boolean hint) {
        params.setRecordingHint(hint);
    }
}
