/*
 * Contract for listing names, opening CameraCapabilities by name, and registering a BufferListener
 * with a Handler under a device id.
 */
package app.metadata;

import android.os.Handler;

import app.exceptions.CameraException;

public interface ResourceProvider {
    String[] listNames() throws CameraException;

    CameraCapabilities open(String name) throws CameraException;

    void register(String deviceId, MetadataBuffer.BufferListener listener, Handler handler) throws CameraException;

}
