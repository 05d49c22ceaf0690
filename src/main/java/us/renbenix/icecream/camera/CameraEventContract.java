/*
 * Declares the events the camera screen reacts to: show, hide and reload settings. A receiver
 * implements one onEvent overload per event class through IEventContract. A show event carries
 * either a gallery flag or a preferred camera, plus an optional effect category and item.
 */
package us.renbenix.icecream.camera;

import us.renbenix.common.event.IEventContract;

public interface CameraEventContract extends IEventContract {

    void onEvent(ShowCameraEvent event);

    void onEvent(HideCameraEvent event);

    void onEvent(ReloadCameraSettingEvent event);

    class ShowCameraEvent {

        public final boolean jumpGallery;  //false: 切换至相机， true：打开相册

        public final int cameraType;      //默认打开的摄像头type

        /**
         * Effect category and item to preselect; both null when built with the no-argument
         * constructor.
         */
        public final String effectCategory;
        public final String effectItem;

        /**
         * Plain camera request: no gallery, no preferred camera, no effect.
         */
        public ShowCameraEvent(){
           jumpGallery = false;
           effectCategory = null;
           effectItem = null;
           cameraType = CAMERA_TYPE_NOT_DEFINED;
        }

        /**
         * Asking for a specific camera always sets jumpGallery to false.
         */
        public ShowCameraEvent(int cameraType,String effectCategory,String effectItem){
            this.jumpGallery = false;
            this.cameraType=cameraType;
            this.effectCategory=effectCategory;
            this.effectItem=effectItem;
        }

        /**
         * Choosing between gallery and camera leaves cameraType undefined.
         */
        public ShowCameraEvent(boolean jumpGallery,String effectCategory,String effectItem) {
            this.jumpGallery = jumpGallery;
            this.cameraType = CAMERA_TYPE_NOT_DEFINED;
            this.effectCategory=effectCategory;
            this.effectItem=effectItem;
        }

        /**
         * Values for cameraType; 0 means no camera was requested.
         */
        public static final int CAMERA_TYPE_NOT_DEFINED = 0;
        public static final int CAMERA_TYPE_FRONT = 1;
        public static final int CAMERA_TYPE_BACK = 2;
    }

    class HideCameraEvent {

    }

    class ReloadCameraSettingEvent{

    }
}
