/*
 * Answers capability queries for one camera through the Android camera2 API. The constructor fills
 * two lookup tables and then reads the camera's characteristics snapshot once. keyMap maps each
 * request's integer tag to the platform CameraCharacteristics.Key, and nameMap maps the platform
 * key name back to the request. getValue resolves a request's tag through keyMap and reads that
 * key from the snapshot. Depending on the request's declared value type, it then either passes the
 * value through a CameraValueConverter method or returns it unchanged. The tables must be filled
 * before any lookup, which the constructor ensures by filling them before anything else.
 */
package app.camera.backend;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import app.camera.lib.api.params.ColorTransform;
import app.camera.lib.api.params.Rational;
import app.camera.lib.api.params.RggbChannels;
import camera.support.Bounds;
import camera.support.CameraValueConverter;
import camera.support.IntPair;
import app.camera.lib.api.support.Range;
import camera.support.Resolution;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Allows to specify the feature set that is (possibly) present on the device.
 */
@TargetApi(value = android.os.Build.VERSION_CODES.LOLLIPOP)
final class Camera2Characteristics implements app.camera.lib.api.CameraCharacteristics {

	// What CharacteristicsKey does belong to a CameraMetadataTag.
	private Map<Integer, CameraCharacteristics.Key> keyMap ;
	
	/**
	 * Reverse lookup from a platform key name, as returned by CameraCharacteristics.Key.getName(),
	 * to this library's request constant; mapNames fills it with the same requests, in the same
	 * order, that mapKeys registers in keyMap.
	 */
	private Map<String, ParamRequest> nameMap;
	 
	/**
	 * Static metadata of the camera, read once in the constructor; getValue answers every request
	 * except CAMERA2_SUPPORTED from this snapshot instead of asking the CameraManager again.
	 */
	private CameraCharacteristics characteristics;

	
	/**
	 * Reads the characteristics of the given camera.
	 * 
	 * @param context the current context
	 * @param cameraId the id of the camera that those characteristics do belong to
	 */
	protected Camera2Characteristics(final Context context, final String cameraId) 
		throws CameraAccessException {
		super();

		// Both maps are created before mapKeys and mapNames run, because those methods put into
		// these fields and would throw a NullPointerException on a null map.
		keyMap = new HashMap<Integer, CameraCharacteristics.Key>();
		nameMap = new HashMap<String, ParamRequest>();
		// mapKeys and mapNames do not depend on each other; each only needs its empty map from the
		// lines above.
		mapKeys();
		mapNames();

		// An exception from this lookup, such as CameraAccessException, propagates out of the
		// constructor, so an instance never exists without its characteristics snapshot.
		characteristics = ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE))
				.getCameraCharacteristics(cameraId);
		
		new HashSet<>();
	}

	
	/**
	 * Registers one platform key per supported request tag; getValue resolves tags only through
	 * this map, so a request whose tag is not registered here yields a null key. HashMap.put
	 * replaces earlier entries, so if two request constants shared a tag only the later key would
	 * remain. A new request needs an entry here and a matching one in mapNames.
	 */
	private void mapKeys(){
		
		// Each entry pairs a request constant with the platform constant of the same name;
		// getValue trusts this pairing completely, so a mismatched pair would silently return
		// another characteristic's value.
		keyMap.put(COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES.getTag(),
				CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES);

		keyMap.put(CONTROL_AE_AVAILABLE_ANTIBANDING_MODES.getTag(),
				CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
		keyMap.put(CONTROL_AE_AVAILABLE_MODES.getTag(),
			CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
		keyMap.put(CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES.getTag(),
			CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
		keyMap.put(CONTROL_AE_COMPENSATION_RANGE.getTag(),
			 CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
		keyMap.put(CONTROL_AE_COMPENSATION_STEP.getTag(),
			CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
		keyMap.put(CONTROL_AF_AVAILABLE_MODES.getTag(),
			CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
		keyMap.put(CONTROL_AVAILABLE_EFFECTS.getTag(),
			CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS);
		keyMap.put(CONTROL_AVAILABLE_SCENE_MODES.getTag(),
			CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
		keyMap.put(CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES.getTag(),
			CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
		keyMap.put(CONTROL_AWB_AVAILABLE_MODES.getTag(),
			CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
		keyMap.put(CONTROL_MAX_REGIONS_AE.getTag(),
				 CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
		keyMap.put(CONTROL_MAX_REGIONS_AWB.getTag(),
			CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
		keyMap.put(CONTROL_MAX_REGIONS_AF.getTag(),
			CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
		keyMap.put(EDGE_AVAILABLE_EDGE_MODES.getTag(),
			CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES);
		// The flash entry is registered like the rest; its tag must be unique among all entries,
		// or it would overwrite or be overwritten by another request's key.
		keyMap.put(FLASH_INFO_AVAILABLE.getTag(),
			CameraCharacteristics.FLASH_INFO_AVAILABLE);

		keyMap.put(HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES.getTag(),
			CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES);
		keyMap.put(JPEG_AVAILABLE_THUMBNAIL_SIZES.getTag(),
			CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES);
		keyMap.put(LENS_INFO_AVAILABLE_APERTURES.getTag(),
			CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
		keyMap.put(LENS_INFO_AVAILABLE_FILTER_DENSITIES.getTag(),
			CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES);
		keyMap.put(LENS_INFO_AVAILABLE_FOCAL_LENGTHS.getTag(),
			CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
		keyMap.put(LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION.getTag(),
			CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
		keyMap.put(LENS_INFO_HYPERFOCAL_DISTANCE.getTag(),
			CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
		keyMap.put(LENS_INFO_MINIMUM_FOCUS_DISTANCE.getTag(),
			CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
		keyMap.put(LENS_INFO_FOCUS_DISTANCE_CALIBRATION.getTag(),
			CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
		keyMap.put(LENS_FACING.getTag(),
			CameraCharacteristics.LENS_FACING);
		keyMap.put(NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES.getTag(),
			CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
		keyMap.put(REQUEST_MAX_NUM_OUTPUT_RAW.getTag(),
			CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW);
		keyMap.put(REQUEST_MAX_NUM_OUTPUT_PROC.getTag(),
			CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC);
		keyMap.put(REQUEST_MAX_NUM_OUTPUT_PROC_STALLING.getTag(),
			CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING);
		keyMap.put(REQUEST_PIPELINE_MAX_DEPTH.getTag(),
			CameraCharacteristics.REQUEST_PIPELINE_MAX_DEPTH);
		keyMap.put(REQUEST_PARTIAL_RESULT_COUNT.getTag(),
			CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT);
		keyMap.put(REQUEST_AVAILABLE_CAPABILITIES.getTag(),
			CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
		keyMap.put(SCALER_AVAILABLE_MAX_DIGITAL_ZOOM.getTag(),
			CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
		// The stream configuration map is a platform object rather than a plain number or array;
		// unless its request's value type matches one of the converter branches in getValue,
		// callers receive the platform object itself.
		keyMap.put(SCALER_STREAM_CONFIGURATION_MAP.getTag(), 
			CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
		keyMap.put(SCALER_CROPPING_TYPE.getTag(),
			CameraCharacteristics.SCALER_CROPPING_TYPE);
		keyMap.put(SENSOR_INFO_ACTIVE_ARRAY_SIZE.getTag(),
			CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
		keyMap.put(SENSOR_INFO_SENSITIVITY_RANGE.getTag(),
			CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
		keyMap.put(SENSOR_INFO_COLOR_FILTER_ARRANGEMENT.getTag(),
			CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
		keyMap.put(SENSOR_INFO_EXPOSURE_TIME_RANGE.getTag(),
			CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
		keyMap.put(SENSOR_INFO_MAX_FRAME_DURATION.getTag(),
			CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION);
		keyMap.put(SENSOR_INFO_PHYSICAL_SIZE.getTag(),
			CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
		keyMap.put(SENSOR_INFO_PIXEL_ARRAY_SIZE.getTag(),
			CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
		keyMap.put(SENSOR_INFO_WHITE_LEVEL.getTag(),
			CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
		keyMap.put(SENSOR_INFO_TIMESTAMP_SOURCE.getTag(),
			CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);
		// Illuminant, calibration, color-transform and forward-matrix keys come in pairs numbered
		// 1 and 2; both keys of a pair have the same value type, so swapping them here would still
		// convert without error but would return the other calibration's data.
		keyMap.put(SENSOR_REFERENCE_ILLUMINANT1.getTag(),
			CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1);
		keyMap.put(SENSOR_REFERENCE_ILLUMINANT2.getTag(),
			CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT2);
		keyMap.put(SENSOR_CALIBRATION_TRANSFORM1.getTag(),
			CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1);
		keyMap.put(SENSOR_CALIBRATION_TRANSFORM2.getTag(),
			CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2);
		keyMap.put(SENSOR_COLOR_TRANSFORM1.getTag(),
			CameraCharacteristics.SENSOR_COLOR_TRANSFORM1);
		keyMap.put(SENSOR_COLOR_TRANSFORM2.getTag(),
			CameraCharacteristics.SENSOR_COLOR_TRANSFORM2);
		keyMap.put(SENSOR_FORWARD_MATRIX1.getTag(),
			CameraCharacteristics.SENSOR_FORWARD_MATRIX1);
		keyMap.put(SENSOR_FORWARD_MATRIX2.getTag(),
			CameraCharacteristics.SENSOR_FORWARD_MATRIX2);
		keyMap.put(SENSOR_BLACK_LEVEL_PATTERN.getTag(),
			CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
		keyMap.put(SENSOR_MAX_ANALOG_SENSITIVITY.getTag(),
			CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY);
		keyMap.put(SENSOR_ORIENTATION.getTag(),
			CameraCharacteristics.SENSOR_ORIENTATION);
		keyMap.put(SENSOR_AVAILABLE_TEST_PATTERN_MODES.getTag(),
			CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES);
		keyMap.put(STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES.getTag(),
			CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
		keyMap.put(STATISTICS_INFO_MAX_FACE_COUNT.getTag(),
			CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
		keyMap.put(STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES.getTag(),
			CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES);
		keyMap.put(TONEMAP_MAX_CURVE_POINTS.getTag(),
			CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);
		keyMap.put(TONEMAP_AVAILABLE_TONE_MAP_MODES.getTag(),
			CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES);
		keyMap.put(INFO_SUPPORTED_HARDWARE_LEVEL.getTag(),
			CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

		keyMap.put(SYNC_MAX_LATENCY.getTag(),
			CameraCharacteristics.SYNC_MAX_LATENCY); 
		
	}
	
	
	
	/**
	 * Fills nameMap in the reverse direction, from platform key name to request; because the
	 * string comes from the platform constant's getName(), two platform keys with the same name
	 * would collide and the later put would win.
	 */
	private void mapNames(){
		

		// The map key is taken from the platform constant, not from the request, so lookups must
		// use the exact name the platform reports for that key.
		nameMap.put(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES.getName(), COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES);
		nameMap.put(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES.getName(), CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
		nameMap.put(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES.getName(),CONTROL_AE_AVAILABLE_MODES);
		nameMap.put(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES.getName(), CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
		nameMap.put(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE.getName(), CONTROL_AE_COMPENSATION_RANGE);
		nameMap.put(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP.getName(), CONTROL_AE_COMPENSATION_STEP);
		nameMap.put(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES.getName(), CONTROL_AF_AVAILABLE_MODES);
		nameMap.put(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS.getName(), CONTROL_AVAILABLE_EFFECTS);
		nameMap.put(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES.getName(), CONTROL_AVAILABLE_SCENE_MODES);
		nameMap.put(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES.getName(), CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
		nameMap.put(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES.getName(), CONTROL_AWB_AVAILABLE_MODES);
		nameMap.put(CameraCharacteristics.CONTROL_MAX_REGIONS_AE.getName(), CONTROL_MAX_REGIONS_AE);
		nameMap.put(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB.getName(), CONTROL_MAX_REGIONS_AWB);
		nameMap.put(CameraCharacteristics.CONTROL_MAX_REGIONS_AF.getName(), CONTROL_MAX_REGIONS_AF);
		nameMap.put(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES.getName(), EDGE_AVAILABLE_EDGE_MODES);
		nameMap.put(CameraCharacteristics.FLASH_INFO_AVAILABLE.getName(), FLASH_INFO_AVAILABLE);
		nameMap.put(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES.getName(), HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES);
		nameMap.put(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES.getName(), JPEG_AVAILABLE_THUMBNAIL_SIZES);
		nameMap.put(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES.getName(), LENS_INFO_AVAILABLE_APERTURES);
		nameMap.put(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES.getName(), LENS_INFO_AVAILABLE_FILTER_DENSITIES);
		nameMap.put(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS.getName(), LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
		nameMap.put(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION.getName(), LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
		nameMap.put(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE.getName(), LENS_INFO_HYPERFOCAL_DISTANCE);
		nameMap.put(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE.getName(), LENS_INFO_MINIMUM_FOCUS_DISTANCE);
		nameMap.put(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION.getName(), LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
		nameMap.put(CameraCharacteristics.LENS_FACING.getName(), LENS_FACING);
		nameMap.put(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES.getName(), NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
		nameMap.put(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW.getName(), REQUEST_MAX_NUM_OUTPUT_RAW);
		nameMap.put(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC.getName(), REQUEST_MAX_NUM_OUTPUT_PROC);
		nameMap.put(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING.getName(), REQUEST_MAX_NUM_OUTPUT_PROC_STALLING);
		nameMap.put(CameraCharacteristics.REQUEST_PIPELINE_MAX_DEPTH.getName(), REQUEST_PIPELINE_MAX_DEPTH);
		nameMap.put(CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT.getName(), REQUEST_PARTIAL_RESULT_COUNT);
		nameMap.put(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES.getName(), REQUEST_AVAILABLE_CAPABILITIES);
		nameMap.put(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM.getName(), SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
		nameMap.put(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP.getName(), SCALER_STREAM_CONFIGURATION_MAP); 
		nameMap.put(CameraCharacteristics.SCALER_CROPPING_TYPE.getName(), SCALER_CROPPING_TYPE);
		nameMap.put(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE.getName(), SENSOR_INFO_ACTIVE_ARRAY_SIZE);
		nameMap.put(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE.getName(), SENSOR_INFO_SENSITIVITY_RANGE);
		nameMap.put(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT.getName(), SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
		nameMap.put(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE.getName(), SENSOR_INFO_EXPOSURE_TIME_RANGE);
		nameMap.put(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION.getName(), SENSOR_INFO_MAX_FRAME_DURATION);
		nameMap.put(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE.getName(), SENSOR_INFO_PHYSICAL_SIZE);
		nameMap.put(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE.getName(), SENSOR_INFO_PIXEL_ARRAY_SIZE);
		nameMap.put(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL.getName(), SENSOR_INFO_WHITE_LEVEL);
		nameMap.put(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE.getName(), SENSOR_INFO_TIMESTAMP_SOURCE);
		nameMap.put(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1.getName(), SENSOR_REFERENCE_ILLUMINANT1);
		nameMap.put(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT2.getName(), SENSOR_REFERENCE_ILLUMINANT2);
		nameMap.put(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1.getName(), SENSOR_CALIBRATION_TRANSFORM1); 
		nameMap.put(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2.getName(), SENSOR_CALIBRATION_TRANSFORM2);
		nameMap.put(CameraCharacteristics.SENSOR_COLOR_TRANSFORM1.getName(), SENSOR_COLOR_TRANSFORM1);
		nameMap.put(CameraCharacteristics.SENSOR_COLOR_TRANSFORM2.getName(), SENSOR_COLOR_TRANSFORM2);
		nameMap.put(CameraCharacteristics.SENSOR_FORWARD_MATRIX1.getName(), SENSOR_FORWARD_MATRIX1);
		nameMap.put(CameraCharacteristics.SENSOR_FORWARD_MATRIX2.getName(), SENSOR_FORWARD_MATRIX2);
		nameMap.put(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN.getName(), SENSOR_BLACK_LEVEL_PATTERN);
		nameMap.put(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY.getName(), SENSOR_MAX_ANALOG_SENSITIVITY);
		nameMap.put(CameraCharacteristics.SENSOR_ORIENTATION.getName(), SENSOR_ORIENTATION);
		nameMap.put(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES.getName(), SENSOR_AVAILABLE_TEST_PATTERN_MODES);
		nameMap.put( CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES.getName(), STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
		nameMap.put(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT.getName(), STATISTICS_INFO_MAX_FACE_COUNT);
		nameMap.put(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES.getName(), STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES);
		nameMap.put(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS.getName(), TONEMAP_MAX_CURVE_POINTS);
		nameMap.put(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES.getName(), TONEMAP_AVAILABLE_TONE_MAP_MODES);
		nameMap.put(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL.getName(), INFO_SUPPORTED_HARDWARE_LEVEL);
		nameMap.put(CameraCharacteristics.SYNC_MAX_LATENCY.getName(), SYNC_MAX_LATENCY);
		
	
	}
	
	
	
	/**
	 * Resolves a request from the snapshot: CAMERA2_SUPPORTED is answered directly, and every
	 * other request goes from tag to keyMap to characteristics.get, then through at most one
	 * converter. The casts to T are unchecked, so if the declared type and the returned object
	 * disagree, the ClassCastException appears where the caller uses the result, not here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getValue(ParamRequest<T> request) {
		
		
		// Compared by reference, so only that exact constant matches; it has no entry in keyMap
		// and always gets true without touching the snapshot.
		if (request == CAMERA2_SUPPORTED){
			return (T) ((Boolean) Boolean.TRUE);
			
		
		}else{
			// Each branch tests valueType.isAssignableFrom(X), which holds when the requested type
			// is X or a supertype of X. The first matching branch wins, so a request typed Object
			// would take this Resolution branch. Insert any new branch with this order in mind.
			if (request.getValueType().isAssignableFrom(Resolution.class)){
				// Resolution 
	
				return (T) CameraValueConverter.toResolution(characteristics.get(keyMap.get(request.getTag())));
			}
			// Array and element classes never match each other here: Resolution.class is not
			// assignable from Resolution[].class. Through array covariance, however, a request
			// typed Object[] would land in this branch.
			if (request.getValueType().isAssignableFrom(Resolution[].class)){
				
				return (T) CameraValueConverter.toResolutionArray (characteristics.get(keyMap.get(request.getTag())));
			}
			// characteristics.get returns null when the device does not report the mapped key, and
			// each converter receives that value as it is.
			if (request.getValueType().isAssignableFrom(RggbChannels.class)){
				
				return (T) CameraValueConverter.toRggbChannels(characteristics.get(keyMap.get(request.getTag())));
			}
			if (request.getValueType().isAssignableFrom(ColorTransform.class)){
				
				return (T) CameraValueConverter.toColorTransform(characteristics.get(keyMap.get(request.getTag())));
			}
			if (request.getValueType().isAssignableFrom(Rational.class)){
				
				return (T) CameraValueConverter.toRational(characteristics.get(keyMap.get(request.getTag())));
			}
			// Range here is the library's own app.camera.lib.api.support.Range, so the test
			// compares against that class, not the platform's android.util.Range.
			if (request.getValueType().isAssignableFrom(Range.class)){

				return (T) CameraValueConverter.toRange(characteristics.get(keyMap.get(request.getTag())));
				
			}
			if (request.getValueType().isAssignableFrom(Bounds.class)){

				return (T) CameraValueConverter.toBounds(characteristics.get(keyMap.get(request.getTag())));
				
			}		
			// As with Resolution, the IntPair[] and IntPair branches cannot both match one
			// requested type, so their relative order does not change any result.
			if (request.getValueType().isAssignableFrom(IntPair[].class)){
				return (T) CameraValueConverter.toIntPairArray(characteristics.get(keyMap.get(request.getTag())));
				
			}
			if (request.getValueType().isAssignableFrom(IntPair.class)){
				return (T) CameraValueConverter.toIntPair(characteristics.get(keyMap.get(request.getTag())));
				
			}
			
			
			// No converter matched, so the platform value is returned as stored. For example, a
			// request typed Integer receives the platform's Integer, and gets null when the device
			// does not report that key.
			return (T) characteristics.get(keyMap.get(request.getTag()));
			
		}
	}
	
	
}
