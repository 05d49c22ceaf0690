/*
 * Event contract for the end of pre-editing: a subscriber implements onEvent to receive a
 * ShowPreeditFinishEvent, which carries the save request and the picture settings; the constructor
 * rejects null for either one through Preconditions.checkNotNull.
 */
package us.renbenix.icecream.camera.preedit;

import androidx.annotation.NonNull;

import us.renbenix.common.Preconditions;
import us.renbenix.common.event.IEventContract;
import us.renbenix.icecream.process.PictureProcessRequest;
import us.renbenix.icecream.process.data.PictureInfo;

public interface PreeditFinishEventContract extends IEventContract {

    void onEvent(ShowPreeditFinishEvent finishEvent);

    public static class ShowPreeditFinishEvent {

        @NonNull
        PictureProcessRequest pictureProcessRequest;
        @NonNull
        PictureInfo pictureInfo;

        public ShowPreeditFinishEvent(@NonNull PictureProcessRequest pictureProcessRequest, @NonNull PictureInfo pictureInfo) {
            this.pictureProcessRequest = Preconditions.checkNotNull(pictureProcessRequest);
            this.pictureInfo = Preconditions.checkNotNull(pictureInfo);
        }
    }
}
