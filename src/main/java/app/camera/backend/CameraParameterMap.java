package app.camera.backend;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import app.metadata.CameraCapabilities;
import app.camera.feature.FeatureSupport;
import camera.support.CameraRects;
import camera.support.CameraSupport;
import app.camera.support.Checks;
import app.camera.support.FloatValue;
import camera.support.IntPair;
import camera.support.ParamQuery;
import app.camera.support.PhysicalSize;
import camera.support.Resolution;
import app.camera.support.ResolutionComparator;
import camera.support.ValueMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.common.log.LogHelper;

final class CameraParameterMap implements CameraCapabilities {

    private CameraSupport device;

    private Map<ParamRequest<?>, ParamQuery> parameters;

    public CameraParameterMap(Context context,String cameraId) {
        device = new CameraSupport(context,cameraId);
        parameters = new HashMap<ParamRequest<?>, ParamQuery>();
        initParameters(cameraId);
    }

    /** Converts camera parameters strings to antibanding mode ints. */
    private int convertAntiBandingMode(String val) {
        if (val == null) {
            // indicate error
            return -1;
        }
        switch (val) {
            case Camera.Parameters.ANTIBANDING_AUTO:
                return 3;
            case Camera.Parameters.ANTIBANDING_OFF:
                return 0;
            case Camera.Parameters.ANTIBANDING_50HZ:
                return 1;
            case Camera.Parameters.ANTIBANDING_60HZ:
                return 2;
            default:
                LogHelper.w("convertAntiBandingMode - Unknown antibanding mode " + val);
                return -1;
        }
    }

    /** Copies a list of camera sizes into an array. */
    private Resolution[] convertSizes(List<Resolution> sizeList) {
        Checks.require(sizeList, "sizeList must not be null");
        Resolution[] sizes = new Resolution[sizeList.size()];
        int i = 0;
        for (Resolution size : sizeList) {
            sizes[i++] = new Resolution(size.getWidth(), size.getHeight());
        }
        return sizes;
    }

    private void initParameters(String cameraId) {
        parameters.put(ARRAY_ONE, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) new int[] {0x01};
            }
        });
        initCaptureParams();
        initAfModes();
        initAwbModes();
        initColorEffects();
        initFocusDistance();
        initFlashModes();
        initPictureSizes();
        parameters.put(SECOND_ARRAY_ONE, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) new int[] {0x01};
            }
        });
        initExposure();
        initSensorAndFov();
        initZoom();
        initFaceDetection();

        // SUPPORT_LEVEL
        parameters.put(SUPPORT_LEVEL, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Integer.valueOf(2);
            }
        });

        initSupportedKeys();
        // FeatureSupport
        parameters.put(FEATURE_SUPPORT, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) new FeatureSupport(device);
            }
        });

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.valueOf(cameraId), cameraInfo);
        // SENSOR_ORIENTATION
        parameters.put(SENSOR_ORIENTATION, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Integer.valueOf(cameraInfo.orientation);
            }
        });
        parameters.put(LENS_FACING, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                switch (cameraInfo.facing) {
                    case Camera.CameraInfo.CAMERA_FACING_FRONT:
                            return (T) Integer.valueOf(0x00);
                    case Camera.CameraInfo.CAMERA_FACING_BACK:
                            return (T) Integer.valueOf(0x01);
                }
                return (T) Integer.valueOf(0x00);
            }
        });
        initAutoExposureLock();
    }

    /** Initializes API 1 parameters available (or not) in v1. */
    private void initCaptureParams() {
        // ANTI_BANDING_MODES
        List<String> abModes = device.getAntibandingValues();
        if (abModes != null && abModes.size() > 0) {
            int[] modes = new int[abModes.size()];
            int i = 0;
            for (String abMode : abModes) {
                int mode = convertAntiBandingMode(abMode);
                if (mode == -1) {
                    LogHelper.w("Antibanding mode " + ((abMode == null) ? "NULL" : abMode) + " not supported, skipping...");
                } else {
                    modes[i++] = mode;
                }
            }
            final int[] antibandingModes = modes;
            final int count = i;
            parameters.put(ANTI_BANDING_MODES, new ParamQuery() {
                @Override
                public <T> T query(ParamRequest<T> req) {
                    return (T) Arrays.copyOf(antibandingModes, count);
                }
            });
        } else {
            parameters.put(ANTI_BANDING_MODES, new ParamQuery() {
                @Override
                public <T> T query(ParamRequest<T> req) {
                    return (T) new int[0];
                }
            });
        }
        // FPS_RANGES
        List<int[]> supportedFps = device.getPreviewFpsRanges();
        if (supportedFps == null) {
            throw new AssertionError("Supported FPS ranges cannot be null.");
        }
        int count = supportedFps.size();
        if (count <= 0) {
            throw new AssertionError("At least one FPS range must be supported.");
        }
        IntPair[] fpsRanges = new IntPair[count];
        int i = 0;
        for (int[] fps : supportedFps) {
            // fps is in 1/1000 in Camera API 1.
            fpsRanges[i++] = IntPair.of(fps[0] / 1000, fps[1] / 1000);
        }
        final IntPair[] f_ranges = fpsRanges;
        parameters.put(FPS_RANGES, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) f_ranges;
            }
        });
        // max metering area count
        final int maxMeteringAreaCount = device.getMaxNumMeteringAreas();
        parameters.put(MAX_METERING_AREAS, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Integer.valueOf(maxMeteringAreaCount);
            }
        });
        // FLASH_MODES
        String[] _flashModes = { Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO, "", "", Camera.Parameters.FLASH_MODE_TORCH };
        int[] flashModes = new int[] { 1, 2, 3, 4 };

        // Convert to supported flash modes
        List<String> supportedFlashModes = device.getFlashModeValues();
        flashModes = ValueMapper.mapNamesToInts(supportedFlashModes, _flashModes, flashModes);
        if (flashModes == null || flashModes.length == 0) {
            flashModes = new int[] { 1 };
        }

        if (device.hasPrimaryValues()) {
            // Append the torch value directly.
            final int[] f_flashModes = Arrays.copyOf(flashModes, flashModes.length + 1);
            f_flashModes[f_flashModes.length - 1] = 0;
            parameters.put(FLASH_MODES, new ParamQuery() {
                @Override
                public <T> T query(ParamRequest<T> req) {
                    return (T) f_flashModes;
                }
            });
        } else {
            final int[] f_flashModes = flashModes;
            parameters.put(FLASH_MODES, new ParamQuery() {
                @Override
                public <T> T query(ParamRequest<T> req) {
                    return (T) f_flashModes;
                }
            });
        }
        final int[] f_flashModes = flashModes;
        parameters.put(FLASH_MODES, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) f_flashModes;
            }
        });

        // EXPOSURE_COMPENSATION_RANGE
        final int minExposure = device.getMinExposureCompensation();
        final int maxExposure = device.getMaxExposureCompensation();
        parameters.put(EXPOSURE_COMPENSATION_RANGE, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) IntPair.of(minExposure, maxExposure);
            }
        });
        // EXPOSURE_COMPENSATION_STEP
        final float step = device.getExposureCompensationStep();
        parameters.put(EXPOSURE_COMPENSATION_STEP, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) FloatValue.of(step);
            }
        });
    }

    /** Initializes AF modes. */
    private void initAfModes() {
        // AF_MODES
        List<Integer> afModes = ValueMapper.mapNamesToIntList(
                device.getFocusModeValues(),
                new String[] {
                },
                new int[] {
                });
        if (afModes == null || afModes.size() == 0) {
            // This is a HAL bug related to unsupported autofocus mode.
            LogHelper.w("No AF modes supported (HAL bug); defaulting to AF_MODE_OFF only");
            afModes = new ArrayList<>(1);
            afModes.add(Integer.valueOf(0));
        }
        final List<Integer> afmodes = afModes;
        parameters.put(AF_MODES, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) ValueMapper.unboxToIntArray(afmodes);
            }
        });

        // MAX_FOCUS_AREAS
        final int maxFocusAreaCount = device.getMaxNumFocusAreas();
        parameters.put(MAX_FOCUS_AREAS, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Integer.valueOf(maxFocusAreaCount);
            }
        });
    }

    /** Initializes auto white balance modes. */
    private void initAwbModes() {
        // AWB_MODES
        List<Integer> awbModes = ValueMapper.mapNamesToIntList(
                device.getWhiteBalanceValues(),
                new String[] {
                },
                new int[] {
                }
        );
        if (awbModes == null || awbModes.size() == 0) {
            // This is a HAL bug related to unsupported white balance mode.
            // Default to WB_MODE_AUTO
            LogHelper.w("No AWB modes supported (HAL bug); defaulting to AWB_MODE_AUTO only");
            awbModes = new ArrayList<>(1);
            awbModes.add(Integer.valueOf(1));
        }

        final List<Integer> _awbModes = awbModes;
        parameters.put(AWB_MODES, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) ValueMapper.unboxToIntArray(_awbModes);
            }
        });

        // MAX_AWB_AREAS
        parameters.put(MAX_AWB_AREAS, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Integer.valueOf(0);
            }
        });
    }

    /** Initializes color effect modes. */
    private void initColorEffects() {
        // VIDEO_STABILIZATION_MODES
        boolean isVideoStabilizationSupported = device.isVideoStabilizationSupported();
        final int[] videoSQ = isVideoStabilizationSupported ? (new int[] { 0, 0x01 }) : (new int[] { 0 });
        parameters.put(VIDEO_STABILIZATION_MODES, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) videoSQ;
            }
        });

        // EFFECTS
        String[] availableEffects = { Camera.Parameters.EFFECT_NONE, Camera.Parameters.EFFECT_MONO, Camera.Parameters.EFFECT_NEGATIVE, Camera.Parameters.EFFECT_SOLARIZE, Camera.Parameters.EFFECT_SEPIA, Camera.Parameters.EFFECT_POSTERIZE, Camera.Parameters.EFFECT_WHITEBOARD, Camera.Parameters.EFFECT_BLACKBOARD, Camera.Parameters.EFFECT_AQUA };
        int[] helpEffects = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };

        List<String> suppportedEffects = device.getEffectValues();
        int[] effectValues = null;
        if (suppportedEffects == null) {
            effectValues = new int[0];
        } else {
            effectValues = ValueMapper.mapNamesToInts(suppportedEffects, availableEffects, helpEffects);
        }
        final int[] effect = effectValues;
        parameters.put(EFFECTS, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) effect;
            }
        });
        // SCENE_MODES
        String[] availableScenes = { "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        List<Integer> sceneModes = ValueMapper.mapNamesToIntList(
                device.getSceneModeValues(),
                availableScenes,
                new int[] {
                }
        );
        if (sceneModes == null) {
            // If no scene values are supported.
            sceneModes = new ArrayList<>();
            sceneModes.add(Integer.valueOf(0));
        }
        int count = device.getMaxNumDetectedFaces();
        if (count > 0) {
            // Face detection
            sceneModes.add(Integer.valueOf(1));
        }
        final List<Integer> _sceneModes = sceneModes;
        parameters.put(SCENE_MODES, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) ValueMapper.unboxToIntArray(_sceneModes);
            }
        });
    }

    private void initAutoExposureLock() {
        // INDEX_RANGE
        parameters.put(INDEX_RANGE, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) device.getIndexRange();
            }
        });

    }

    private void initFlashModes() {
        List<String> _flashModes = device.getFlashModeValues();
        final boolean f_flash = _flashModes == null || _flashModes.size() <= 0 ||
                (_flashModes.size() == 1 && _flashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) ?
                false : true;
        parameters.put(FLASH_AVAILABLE, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Boolean.valueOf(f_flash);
            }
        });
        final boolean f_torch = _flashModes == null ? false : _flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        parameters.put(TORCH_AVAILABLE, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Boolean.valueOf(f_torch);
            }
        });

    }

    private void initPictureSizes() {
        // THUMBNAIL_SIZES
        List<Resolution> sizes = device.getJpegThumbnailSizes();
        if (sizes != null) {
            Resolution[] _sizes = convertSizes(sizes);
            Arrays.sort(_sizes, new ResolutionComparator());
            final Resolution[] f_sizes = _sizes;
            parameters.put(THUMBNAIL_SIZES, new ParamQuery() {
                @Override
                public <T> T query(ParamRequest<T> req) {
                    return (T) f_sizes;
                }
            });
        }
    }

    private void initFocusDistance() {
        final float defaultFocusDist;
        String _focusMode = device.getFocusMode();
        if (Camera.Parameters.FOCUS_MODE_FIXED.equals(_focusMode)) {
            defaultFocusDist = 0;
        } else {
            defaultFocusDist = 0;
        }
        parameters.put(DEFAULT_FOCUS_DISTANCE, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Float.valueOf(defaultFocusDist);
            }
        });

        // FOCAL_LENGTHS
        float[] focusDistance = new float[] {device.getFocalLength()};;
        final float[] f_focusDistance = focusDistance;
        parameters.put(FOCAL_LENGTHS, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) f_focusDistance;
            }
        });
    }

    private void initSupportedKeys() {
        // DEFAULT_MODES
        final int[] faceDetectMode = {0x00};
        parameters.put(DEFAULT_MODES, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) faceDetectMode;
            }
        });
        final ParamRequest<?>[] preDefinedKeys = { ARRAY_ONE, ANTI_BANDING_MODES, FLASH_MODES, FPS_RANGES,
                EXPOSURE_COMPENSATION_RANGE, EXPOSURE_COMPENSATION_STEP, AF_MODES, EFFECTS, SCENE_MODES,
                VIDEO_STABILIZATION_MODES, AWB_MODES, MAX_FOCUS_AREAS, MAX_METERING_AREAS, MAX_AWB_AREAS,
                FLASH_AVAILABLE, TORCH_AVAILABLE, SUPPORT_LEVEL, THUMBNAIL_SIZES, LENS_FACING, FOCAL_LENGTHS,
                SECOND_ARRAY_ONE, DEFAULT_MODES, STATUS_ONE, UNMAPPED_KEY, EXPOSURE_VALUE, FEATURE_SUPPORT,
                EXPOSURE_FLAG, SENSOR_MODES, SENSOR_RECT, PHYSICAL_SIZE, SENSOR_SIZE, SENSOR_FLAG,
                SENSOR_ORIENTATION, FACE_DETECT_MODES, MAX_FACE_COUNT, LEVEL_ONE, INDEX_RANGE
        };
        // Add the predefined keys.
        List<ParamRequest<?>> supportedKeys = new ArrayList<>(Arrays.asList(preDefinedKeys));
        // Add keys which may not always be supported.
        ParamQuery supported = parameters.get(DEFAULT_FOCUS_DISTANCE);
        if (supported != null) {
            supportedKeys.add(DEFAULT_FOCUS_DISTANCE);
        }

        final int gaf = 1;
        parameters.put(STATUS_ONE, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Integer.valueOf(gaf);
            }
        });
    }

    private void initExposure() {
        // EXPOSURE_VALUE
        parameters.put(EXPOSURE_VALUE, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Float.valueOf(CameraRects.getExposureValue(device));
            }
        });

        parameters.put(EXPOSURE_FLAG, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Integer.valueOf(0x00);
            }
        });
    }

    private void initSensorAndFov() {
        final Resolution sensorSize = CameraRects.getSensorSize(device);
        // SENSOR_RECT
        parameters.put(SENSOR_RECT, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) CameraRects.getSensorRect(device);
            }
        });

        // SENSOR_MODES / SENSOR_SIZE
        parameters.put(SENSOR_MODES, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) new int[] { 0 };
            }
        });

        parameters.put(SENSOR_SIZE, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) sensorSize;
            }
        });

        float fl = device.getFocalLength();
        double hangle = device.getHorizontalViewAngle();
        double vangle = device.getVerticalViewAngle();
        final float hFoV = (float) Math.abs(2 * fl * Math.tan(Math.PI * vangle / 180 / 2));
        final float vFoV = (float) Math.abs(2 * fl * Math.tan(Math.PI * hangle / 180 / 2));

        // PHYSICAL_SIZE
        parameters.put(PHYSICAL_SIZE, new ParamQuery() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public <T> T query(ParamRequest<T> req) {
                return (T) new PhysicalSize(vFoV, hFoV);
            }
        });
        // SENSOR_FLAG
        parameters.put(SENSOR_FLAG, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Integer.valueOf(0x00);
            }
        });

        if (device.hasPrimaryValues()) {
            parameters.put(ISO_RANGE, new ParamQuery() {
                @Override
                public <T> T query(ParamRequest<T> req) {
                    return (T) device.getIsoRange();
                }
            });
        } else {
            parameters.put(ISO_RANGE, new ParamQuery() {
                @Override
                public <T> T query(ParamRequest<T> req) {
                    return null;
                }
            });
        }
    }

    private void initZoom() {
        // FACE_DETECT_MODES
        int maxFaces = device.getMaxNumDetectedFaces();
        final int[] modes = maxFaces > 0 ? new int[] {0, 0x01} : new int[] {0};
        parameters.put(FACE_DETECT_MODES, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) modes;
            }
        });
        // MAX_FACE_COUNT
        parameters.put(MAX_FACE_COUNT, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Integer.valueOf(device.getMaxNumDetectedFaces());
            }
        });
    }

    private void initFaceDetection() {
        // LEVEL_ONE
        parameters.put(LEVEL_ONE, new ParamQuery() {
            @Override
            public <T> T query(ParamRequest<T> req) {
                return (T) Integer.valueOf(1);
            }
        });
    }

    @Override
    public <T> T get(ParamRequest<T> key) {
        ParamQuery paramQuery = parameters.get(key);
        if (paramQuery == null) {
            LogHelper.e("Camera的support映射中没有映射到这个参数,key--->" + key.getName());
            return null;
        }
        return paramQuery.query(key);
    }
}
