/*
 * Declares a single generic lookup whose return type is fixed by the requested key.
 */
package camera.support;

import us.renbenix.camerasdk.core.PGCameraCharacteristics;

public interface ParamQuery {
	<T> T query(PGCameraCharacteristics.Key<T> request);

}
