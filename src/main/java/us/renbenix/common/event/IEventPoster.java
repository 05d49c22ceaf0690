package us.renbenix.common.event;

import androidx.annotation.UiThread;

/**
 * 这个接口用于发送事件，需要在UI thread中调用
 *
 */
public interface IEventPoster {

    /**
     * 发送事件，本接口需要工作在UI线程
     *
     * @param event 事件对象
     */
    @UiThread
    void post(Object event);

}
