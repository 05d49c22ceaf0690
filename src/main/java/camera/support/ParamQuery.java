package camera.support;

import app.metadata.CameraCapabilities;

/**
 * Answers a typed capability request against a parameter set.
 */
public interface ParamQuery {
	<T> T query(CameraCapabilities.ParamRequest<T> request);

}
