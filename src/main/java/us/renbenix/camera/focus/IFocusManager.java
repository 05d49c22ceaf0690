package us.renbenix.camera.focus;

import us.renbenix.camerasdk.core.util.PGSize;

/**
 * Focus control contract for one open camera; calls between releaseOnCameraClose and
 * initOnCameraOpened are ignored.
 */
public interface IFocusManager {


    /**
     * Инициализация при открытии камеры
     * @param previewSize
     * @param cameraId
     * @param focusProcessor
     */
    void initOnCameraOpened(PGSize previewSize, String cameraId, IFocusProcessor focusProcessor);

    /**
     * Сброс при закрытии камеры
     */
    void releaseOnCameraClose();

    /**
     *  Установить режим фокуса
     * @param focusMode
     */
    void setFocusMode(Integer focusMode);

    /**
     * Фокус на объект по пикселям
     * @param x
     * @param y
     */
    void touchFocus(float x, float y);

    /**
     * Сделать фото
     */
    void takePicture();

    /**
     * Ожидание результата фокуса
     * @return
     */
    boolean isWaitingFocusResult();

    /**
     * Передать результат фокусировки
     * @param result
     */
    void deliverFocusResult(boolean result);

    /**
     * Установить отрисовщик ui фокуса
     * @param drawer
     */
    void setFocusDrawer(IFocusUiDrawer drawer);



    /**
     * False means touches are ignored, as there is no focus mode or supported region to move.
     */
    boolean isSupportedTouch();

}
