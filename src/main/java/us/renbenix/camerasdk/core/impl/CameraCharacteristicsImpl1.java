/*
 * Answers characteristic queries for one legacy android.hardware.Camera by filling, once in the
 * constructor, a map from each characteristic key to a ParamQuery that yields its value. Values
 * come from the CameraSupport helper and, for orientation and facing, from Camera.getCameraInfo.
 * Most values are computed up front and captured by their query objects, while edge modes, the ISO
 * range and the max face count ask CameraSupport again on every query. get looks a key up and runs
 * its query, returning null for an unmapped key, and getKeys lists the mapped keys. Each key is
 * put exactly once, so the order of the init helpers does not change any answer.
 */
package us.renbenix.camerasdk.core.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import camera.support.CameraSupport;
import camera.support.ParamQuery;
import camera.support.ValueMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.PGCameraValue;
import us.renbenix.camerasdk.core.params.PGStreamConfigurationMap;
import us.renbenix.camerasdk.core.support.PGImageFormat;
import us.renbenix.camerasdk.core.util.PGPreconditions;
import us.renbenix.camerasdk.core.util.PGRange;
import us.renbenix.camerasdk.core.util.PGRational;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.camerasdk.core.util.PGSizeF;
import us.renbenix.common.log.LogHelper;

/**
 * Characteristics of a legacy Camera, read from its parameters as cached by CameraSupport and from
 * Camera.getCameraInfo.
 */
final class CameraCharacteristicsImpl1 implements PGCameraCharacteristics {

    /**
     * Source of every hardware value; some queries call it lazily, so it must stay the same object
     * for the life of this instance.
     */
    private CameraSupport support;

    /**
     * One query per characteristic key, filled only during construction and read only by get and
     * getKeys.
     */
    private Map<Key<?>, ParamQuery> parameters;

    /**
     * cameraId must parse as an integer, because initParameters passes it to Integer.valueOf.
     * Construction throws if the camera reports no FPS ranges or no picture sizes.
     */
    public CameraCharacteristicsImpl1(Context context,String cameraId) {
        support = new CameraSupport(context,cameraId);
        parameters = new HashMap<Key<?>, ParamQuery>();
        // Must run after both fields are assigned, since every init helper reads support and
        // writes into parameters.
        initParameters(cameraId);
    }

    /** Converts camera parameters strings to antibanding mode ints. */
    private int convertAntiBandingMode(String val) {
        // Null yields the same -1 as an unknown name, so callers have one sentinel to skip on.
        if (val == null) {
            // indicate error
            return -1;
        }
        // Matching is exact and case-sensitive against the Camera.Parameters string constants.
        switch (val) {
            case Camera.Parameters.ANTIBANDING_AUTO:
                return PGCameraValue.CONTROL_AE_ANTIBANDING_MODE_AUTO;
            case Camera.Parameters.ANTIBANDING_OFF:
                return PGCameraValue.CONTROL_AE_ANTIBANDING_MODE_OFF;
            case Camera.Parameters.ANTIBANDING_50HZ:
                return PGCameraValue.CONTROL_AE_ANTIBANDING_MODE_50HZ;
            case Camera.Parameters.ANTIBANDING_60HZ:
                return PGCameraValue.CONTROL_AE_ANTIBANDING_MODE_60HZ;
            default:
                LogHelper.w("convertAntiBandingMode - Unknown antibanding mode " + val);
                return -1;
        }
    }

    /** Copies a list of camera sizes into an array. */
    private PGSize[] convertSizes(List<PGSize> sizeList) {
        // The array has the list's length and holds new PGSize objects, so sorting or altering it
        // later leaves the source list untouched.
        PGPreconditions.checkNotNull(sizeList);
        PGSize[] sizes = new PGSize[sizeList.size()];
        int i = 0;
        for (PGSize size : sizeList) {
            sizes[i++] = new PGSize(size.getWidth(), size.getHeight());
        }
        return sizes;
    }

    /**
     * Fixed answers such as the aberration and noise-reduction modes ignore the hardware. The
     * cameraInfo read further down is shared by the orientation and facing queries.
     */
    private void initParameters(String cameraId) {
        parameters.put(COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) new int[] {0x01};
            }
        });
        initCaptureParams();
        initAfModes();
        initAwbModes();
        initColorEffects();
        initFocusDistance();
        initFlashModes();
        initThumbnailSizes();
        parameters.put(NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) new int[] {0x01};
            }
        });
        initSensorAndFov();
        initFaceDetectModes();
        initPartialResultCount();

        // SUPPORT_LEVEL
        parameters.put(INFO_SUPPORTED_HARDWARE_LEVEL, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) Integer.valueOf(PGCameraValue.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
            }
        });

        initStreamConfiguration();

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Integer.valueOf throws NumberFormatException for a non-numeric id. cameraInfo is filled
        // once here, so both queries below report the values read at construction.
        Camera.getCameraInfo(Integer.valueOf(cameraId), cameraInfo);
        // SENSOR_ORIENTATION
        parameters.put(SENSOR_ORIENTATION, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) Integer.valueOf(cameraInfo.orientation);
            }
        });
        parameters.put(LENS_FACING, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                // Any facing value other than front or back falls through to the front result
                // below.
                switch (cameraInfo.facing) {
                    case Camera.CameraInfo.CAMERA_FACING_FRONT:
                            return (T) Integer.valueOf(PGCameraValue.LENS_FACING_FRONT);
                    case Camera.CameraInfo.CAMERA_FACING_BACK:
                            return (T) Integer.valueOf(PGCameraValue.LENS_FACING_BACK);
                }
                return (T) Integer.valueOf(PGCameraValue.LENS_FACING_FRONT);
            }
        });
        initEdgeModes();
    }

    /** Initializes API 1 parameters available (or not) in v1. */
    private void initCaptureParams() {
        // ANTI_BANDING_MODES
        List<String> abModes = support.getAntibandingValues();
        // A null or empty list still registers the key, with an empty array as its value.
        if (abModes != null && abModes.size() > 0) {
            int[] modes = new int[abModes.size()];
            int i = 0;
            for (String abMode : abModes) {
                int mode = convertAntiBandingMode(abMode);
                // Unknown names are skipped without advancing i, so count can end below
                // abModes.size(); for example ["auto", "xyz", "50hz"] leaves modes as [AUTO, 50HZ,
                // 0] with count 2.
                if (mode == -1) {
                    LogHelper.w("Antibanding mode " + ((abMode == null) ? "NULL" : abMode) + " not supported, skipping...");
                } else {
                    modes[i++] = mode;
                }
            }
            final int[] antibandingModes = modes;
            final int count = i;
            parameters.put(CONTROL_AE_AVAILABLE_ANTIBANDING_MODES, new ParamQuery() {
                @Override
                public <T> T query(Key<T> req) {
                    // copyOf drops the unused trailing slots and returns a new array on each
                    // query, so a caller cannot alter the stored modes.
                    return (T) Arrays.copyOf(antibandingModes, count);
                }
            });
        } else {
            parameters.put(CONTROL_AE_AVAILABLE_ANTIBANDING_MODES, new ParamQuery() {
                @Override
                public <T> T query(Key<T> req) {
                    return (T) new int[0];
                }
            });
        }
        // FPS_RANGES
        List<int[]> supportedFps = support.getPreviewFpsRanges();
        // A missing or empty list aborts construction with AssertionError, an Error rather than an
        // Exception.
        if (supportedFps == null) {
            throw new AssertionError("Supported FPS ranges cannot be null.");
        }
        int count = supportedFps.size();
        if (count <= 0) {
            throw new AssertionError("At least one FPS range must be supported.");
        }
        PGRange[] fpsRanges = new PGRange[count];
        int i = 0;
        // Integer division truncates each bound: [15000, 30000] becomes 15..30 and [7500, 30000]
        // becomes 7..30.
        for (int[] fps : supportedFps) {
            // fps is in 1/1000 in Camera API 1.
            fpsRanges[i++] = new PGRange<>(fps[0] / 1000, fps[1] / 1000);
        }
        final PGRange[] f_ranges = fpsRanges;
        parameters.put(CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                // The same array is returned on every query, so a change a caller makes to it
                // shows up in later answers.
                return (T) f_ranges;
            }
        });
        // max metering area count
        final int maxMeteringAreaCount = support.getMaxNumMeteringAreas();
        parameters.put(CONTROL_MAX_REGIONS_AE, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) Integer.valueOf(maxMeteringAreaCount);
            }
        });
        // FLASH_MODES
        String[] flashModeNames = { Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO, "", "", Camera.Parameters.FLASH_MODE_TORCH };
        int[] flashModes = new int[] { 1, 2, 3, 4 };

        // Convert to supported flash modes
        List<String> supportedFlashModes = support.getFlashModeValues();
        // The mapping result replaces the default array; a null or empty result falls back to the
        // single value 1 below.
        flashModes = ValueMapper.mapNamesToInts(supportedFlashModes, flashModeNames, flashModes);
        if (flashModes == null || flashModes.length == 0) {
            flashModes = new int[] { 1 };
        }

        // When support reports ISO values, one extra entry 0 is appended: [1, 2] becomes [1, 2,
        // 0].
        if (support.hasIsoValues()) {
            // Append the torch value directly.
            final int[] f_flashModes = Arrays.copyOf(flashModes, flashModes.length + 1);
            f_flashModes[f_flashModes.length - 1] = 0;
            parameters.put(CONTROL_AE_AVAILABLE_MODES, new ParamQuery() {
                @Override
                public <T> T query(Key<T> req) {
                    return (T) f_flashModes;
                }
            });
        } else {
            final int[] f_flashModes = flashModes;
            parameters.put(CONTROL_AE_AVAILABLE_MODES, new ParamQuery() {
                @Override
                public <T> T query(Key<T> req) {
                    return (T) f_flashModes;
                }
            });
        }

        // EXPOSURE_COMPENSATION_RANGE
        final int minExposure = support.getMinExposureCompensation();
        // Both bounds are read once here, but each query builds a new PGRange from them.
        final int maxExposure = support.getMaxExposureCompensation();
        parameters.put(CONTROL_AE_COMPENSATION_RANGE, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) new PGRange<>(minExposure, maxExposure);
            }
        });
        // EXPOSURE_COMPENSATION_STEP
        final float step = support.getExposureCompensationStep();
        // Math.round keeps three decimals: a step of 1/3 becomes 333/1000 and 1/6 becomes
        // 167/1000.
        parameters.put(CONTROL_AE_COMPENSATION_STEP, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                // The step as a rational in thousandths, e.g. 0.5 -> 500/1000.
                return (T) new PGRational(Math.round(step * 1000), 1000);
            }
        });
    }

    /** Initializes AF modes. */
    private void initAfModes() {
        // AF_MODES
        List<Integer> afModes = ValueMapper.mapNamesToIntList(
                support.getFocusModeValues(),
                new String[] {
                        Camera.Parameters.FOCUS_MODE_FIXED, Camera.Parameters.FOCUS_MODE_AUTO,
                        Camera.Parameters.FOCUS_MODE_MACRO, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, Camera.Parameters.FOCUS_MODE_EDOF
                },
                new int[] {
                        0, 1, 2, 3, 4, 5
                });
        // A null or empty mapping is replaced by the single mode 0, so the key never holds an
        // empty list.
        if (afModes == null || afModes.size() == 0) {
            // This is a HAL bug related to unsupported autofocus mode.
            LogHelper.w("No AF modes supported (HAL bug); defaulting to AF_MODE_OFF only");
            afModes = new ArrayList<>(1);
            afModes.add(Integer.valueOf(0));
        }
        final List<Integer> afmodes = afModes;
        parameters.put(CONTROL_AF_AVAILABLE_MODES, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                // Unboxes the captured list into a new int array on every query.
                return (T) ValueMapper.unboxToIntArray(afmodes);
            }
        });

        // MAX_FOCUS_AREAS
        final int maxFocusAreaCount = support.getMaxNumFocusAreas();
        // Read once at construction; the query only boxes the captured count.
        parameters.put(CONTROL_MAX_REGIONS_AF, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) Integer.valueOf(maxFocusAreaCount);
            }
        });
    }

    /** Initializes auto white balance modes. */
    private void initAwbModes() {
        // AWB_MODES
        List<Integer> awbModes = ValueMapper.mapNamesToIntList(
                support.getWhiteBalanceValues(),
                new String[] {
                        Camera.Parameters.WHITE_BALANCE_AUTO, Camera.Parameters.WHITE_BALANCE_INCANDESCENT,
                        Camera.Parameters.WHITE_BALANCE_FLUORESCENT, Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT,
                        Camera.Parameters.WHITE_BALANCE_DAYLIGHT, Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT,
                        Camera.Parameters.WHITE_BALANCE_TWILIGHT, Camera.Parameters.WHITE_BALANCE_SHADE
                },
                new int[] {
                        1, 2, 3, 4, 5, 6, 7, 8
                }
        );
        // A null or empty mapping is replaced by the single mode 1.
        if (awbModes == null || awbModes.size() == 0) {
            // This is a HAL bug related to unsupported white balance mode.
            // Default to WB_MODE_AUTO
            LogHelper.w("No AWB modes supported (HAL bug); defaulting to AWB_MODE_AUTO only");
            awbModes = new ArrayList<>(1);
            awbModes.add(Integer.valueOf(1));
        }

        final List<Integer> _awbModes = awbModes;
        parameters.put(CONTROL_AWB_AVAILABLE_MODES, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                // A new int array is built from the captured list on each query.
                return (T) ValueMapper.unboxToIntArray(_awbModes);
            }
        });

        // MAX_AWB_AREAS
        parameters.put(CONTROL_MAX_REGIONS_AWB, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                // Always 0, whatever the hardware reports.
                return (T) Integer.valueOf(0);
            }
        });
    }

    /** Initializes color effect modes. */
    private void initColorEffects() {
        // VIDEO_STABILIZATION_MODES
        boolean isVideoStabilizationSupported = support.isVideoStabilizationSupported();
        // Two modes when stabilization is supported, otherwise only mode 0.
        final int[] stabilizationModes = isVideoStabilizationSupported ? (new int[] { 0, 0x01 }) : (new int[] { 0 });
        parameters.put(CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) stabilizationModes;
            }
        });

        // EFFECTS
        String[] availableEffects = { Camera.Parameters.EFFECT_NONE, Camera.Parameters.EFFECT_MONO, Camera.Parameters.EFFECT_NEGATIVE, Camera.Parameters.EFFECT_SOLARIZE, Camera.Parameters.EFFECT_SEPIA, Camera.Parameters.EFFECT_POSTERIZE, Camera.Parameters.EFFECT_WHITEBOARD, Camera.Parameters.EFFECT_BLACKBOARD, Camera.Parameters.EFFECT_AQUA };
        int[] effectModes = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };

        List<String> supportedEffects = support.getEffectValues();
        int[] effectValues = null;
        // A null list of supported effects gives an empty array; otherwise the array is whatever
        // mapNamesToInts returns.
        if (supportedEffects == null) {
            effectValues = new int[0];
        } else {
            effectValues = ValueMapper.mapNamesToInts(supportedEffects, availableEffects, effectModes);
        }
        final int[] effect = effectValues;
        parameters.put(CONTROL_AVAILABLE_EFFECTS, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) effect;
            }
        });
        // SCENE_MODES
        String[] availableScenes = { "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        List<Integer> sceneModes = ValueMapper.mapNamesToIntList(
                support.getSceneModeValues(),
                availableScenes,
                new int[] {
                }
        );
        // A null mapping is replaced by a list holding only 0.
        if (sceneModes == null) {
            // If no scene values are supported.
            sceneModes = new ArrayList<>();
            sceneModes.add(Integer.valueOf(0));
        }
        int count = support.getMaxNumDetectedFaces();
        // Any positive face count appends 1, to either the mapped list or the fallback; a fallback
        // with faces supported ends as [0, 1].
        if (count > 0) {
            // Face detection
            sceneModes.add(Integer.valueOf(1));
        }
        final List<Integer> _sceneModes = sceneModes;
        parameters.put(CONTROL_AVAILABLE_SCENE_MODES, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) ValueMapper.unboxToIntArray(_sceneModes);
            }
        });
    }

    /**
     * Unlike most entries, the query asks support for edge modes on every call instead of
     * capturing a value here.
     */
    private void initEdgeModes() {
        // EDGE_MODES
        parameters.put(EDGE_AVAILABLE_EDGE_MODES, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) support.getEdgeModes();
            }
        });

    }

    private void initFlashModes() {
        List<String> flashModeNames = support.getFlashModeValues();
        // False when the list is null, empty, or exactly ["off"]; any other list gives true, so
        // ["off", "torch"] reports flash as available.
        final boolean f_flash = flashModeNames == null || flashModeNames.size() <= 0 ||
                (flashModeNames.size() == 1 && flashModeNames.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) ?
                false : true;
        parameters.put(FLASH_INFO_AVAILABLE, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) Boolean.valueOf(f_flash);
            }
        });
        // True only when the list contains the torch constant; a null list gives false.
        final boolean f_torch = flashModeNames == null ? false : flashModeNames.contains(Camera.Parameters.FLASH_MODE_TORCH);
        parameters.put(FLASH_INFO_TORCH_AVAILABLE, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) Boolean.valueOf(f_torch);
            }
        });

    }

    private void initThumbnailSizes() {
        // THUMBNAIL_SIZES
        List<PGSize> sizes = support.getJpegThumbnailSizes();
        // A null list leaves the key unmapped, so get logs an error and returns null for it.
        if (sizes != null) {
            PGSize[] _sizes = convertSizes(sizes);
            // Arrays.sort uses PGSize's natural ordering, which requires PGSize to implement
            // Comparable.
            Arrays.sort(_sizes);
            final PGSize[] f_sizes = _sizes;
            parameters.put(JPEG_AVAILABLE_THUMBNAIL_SIZES, new ParamQuery() {
                @Override
                public <T> T query(Key<T> req) {
                    return (T) f_sizes;
                }
            });
        }
    }

    private void initFocusDistance() {
        final float defaultFocusDist;
        String _focusMode = support.getFocusMode();
        if (Camera.Parameters.FOCUS_MODE_FIXED.equals(_focusMode)) {
            defaultFocusDist = 0;
        } else {
            defaultFocusDist = 0;
        }
        parameters.put(LENS_INFO_MINIMUM_FOCUS_DISTANCE, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) Float.valueOf(defaultFocusDist);
            }
        });

        // FOCAL_LENGTHS
        final float[] focalLengths = new float[] {support.getFocalLength()};
        // A single-element array holding the focal length read at construction, returned as the
        // same array on each query.
        parameters.put(LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) focalLengths;
            }
        });
    }

    /**
     * Preview sizes for SurfaceTexture and SurfaceHolder outputs, picture sizes for JPEG, and the
     * largest zoom ratio (zoom ratios are listed in hundredths).
     */
    private void initStreamConfiguration() {
        Map<Integer, PGSize[]> formatSizes = new HashMap<>();
        // JPEG output sizes are the picture sizes; the array is a fresh copy owned by the map.
        formatSizes.put(PGImageFormat.JPEG, convertSizes(support.getPictureSizes()));
        Map<Class<?>, PGSize[]> classSizes = new HashMap<>();
        // One preview array is shared by both surface classes, so they always report the same
        // sizes.
        PGSize[] previewSizes = convertSizes(support.getPreviewSizes());
        classSizes.put(SurfaceTexture.class, previewSizes);
        classSizes.put(SurfaceHolder.class, previewSizes);
        final PGStreamConfigurationMap map = new PGStreamConfigurationMap(formatSizes, classSizes);
        parameters.put(SCALER_STREAM_CONFIGURATION_MAP, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) map;
            }
        });
        List<Integer> zoomRatios = support.getZoomRatios();
        // Takes the last listed ratio as the largest: ratios ending in 400 give 4.0. No zoom
        // support, or a null or empty list, gives 1.0.
        final float maxZoom = support.isZoomSupported() && zoomRatios != null && zoomRatios.size() > 0
                ? zoomRatios.get(zoomRatios.size() - 1) / 100f : 1f;
        parameters.put(SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) Float.valueOf(maxZoom);
            }
        });
    }

    private void initSensorAndFov() {
        // The legacy sensor is taken to be the largest picture size.
        PGSize[] pictureSizes = convertSizes(support.getPictureSizes());
        // After sorting, the last element is the largest in natural order. An empty picture-size
        // list makes the index below -1 and aborts construction with
        // ArrayIndexOutOfBoundsException.
        Arrays.sort(pictureSizes);
        final PGSize sensorSize = pictureSizes[pictureSizes.length - 1];
        // SENSOR_RECT
        parameters.put(SENSOR_INFO_ACTIVE_ARRAY_SIZE, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                // A new Rect anchored at the origin is built on every query from the captured
                // size.
                return (T) new Rect(0, 0, sensorSize.getWidth(), sensorSize.getHeight());
            }
        });

        // SENSOR_MODES / SENSOR_SIZE
        parameters.put(SENSOR_AVAILABLE_TEST_PATTERN_MODES, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) new int[] { 0 };
            }
        });

        parameters.put(SENSOR_INFO_PIXEL_ARRAY_SIZE, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                // Returns the same PGSize instance that backs the active array rectangle.
                return (T) sensorSize;
            }
        });

        float fl = support.getFocalLength();
        double hangle = support.getHorizontalViewAngle();
        double vangle = support.getVerticalViewAngle();
        // Each side is derived as 2 · f · tan(angle / 2), with the angle converted from degrees to
        // radians: f = 4 and a 60° horizontal angle give 2 · 4 · tan(30°) ≈ 4.62, in the focal
        // length's units. abs keeps the result positive even for a negative angle or focal length.
        final float physicalHeight = (float) Math.abs(2 * fl * Math.tan(Math.PI * vangle / 180 / 2));
        final float physicalWidth = (float) Math.abs(2 * fl * Math.tan(Math.PI * hangle / 180 / 2));

        // PHYSICAL_SIZE
        parameters.put(SENSOR_INFO_PHYSICAL_SIZE, new ParamQuery() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public <T> T query(Key<T> req) {
                // The TargetApi annotation only affects lint checks; the query itself has no
                // API-level branch.
                return (T) new PGSizeF(physicalWidth, physicalHeight);
            }
        });
        // SENSOR_FLAG
        parameters.put(SENSOR_INFO_TIMESTAMP_SOURCE, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                // Always 0, independent of the hardware.
                return (T) Integer.valueOf(0x00);
            }
        });

        // With ISO values the range is read from support on every query; without them the key
        // stays mapped but yields null, and get logs nothing in that case.
        if (support.hasIsoValues()) {
            parameters.put(SENSOR_INFO_SENSITIVITY_RANGE, new ParamQuery() {
                @Override
                public <T> T query(Key<T> req) {
                    return (T) support.getIsoRange();
                }
            });
        } else {
            parameters.put(SENSOR_INFO_SENSITIVITY_RANGE, new ParamQuery() {
                @Override
                public <T> T query(Key<T> req) {
                    return null;
                }
            });
        }
    }

    private void initFaceDetectModes() {
        // FACE_DETECT_MODES
        int maxFaces = support.getMaxNumDetectedFaces();
        // Two modes when any face can be detected, otherwise only mode 0.
        final int[] modes = maxFaces > 0 ? new int[] {0, 0x01} : new int[] {0};
        parameters.put(STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                return (T) modes;
            }
        });
        // MAX_FACE_COUNT
        parameters.put(STATISTICS_INFO_MAX_FACE_COUNT, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                // Reads the count from support at query time, while the modes above were fixed at
                // construction.
                return (T) Integer.valueOf(support.getMaxNumDetectedFaces());
            }
        });
    }

    private void initPartialResultCount() {
        // LEVEL_ONE
        parameters.put(REQUEST_PARTIAL_RESULT_COUNT, new ParamQuery() {
            @Override
            public <T> T query(Key<T> req) {
                // Always 1.
                return (T) Integer.valueOf(1);
            }
        });
    }

    @Override
    public <T> T get(Key<T> key) {
        ParamQuery paramQuery = parameters.get(key);
        // An unmapped key is logged with its support number and answered with null instead of
        // throwing.
        if (paramQuery == null) {
            LogHelper.e("Camera的support映射中没有映射到这个参数,key--->" + key.getSupportNumer());
            return null;
        }
        // The key is passed to the query, but none of the queries built here read it.
        return paramQuery.query(key);
    }

    @Override
    public List<Key<?>> getKeys() {
        // Returns a new list on each call, in HashMap iteration order rather than insertion order;
        // changing it does not affect the map.
        return new ArrayList<Key<?>>(parameters.keySet());
    }
}
