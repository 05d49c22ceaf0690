/*
 * Declares an empty ShowSettingEvent and the onEvent handler through which implementers of this
 * contract receive it.
 */
package us.renbenix.icecream.camera.settings;

import us.renbenix.common.event.IEventContract;

public interface SettingEventContract extends IEventContract {
    class ShowSettingEvent {

    }

    void onEvent(ShowSettingEvent event);

}
