/*
 * Receives push messages through the Firebase messaging service, runs the base handling, then only
 * logs each arrival without reading its payload.
 */
package us.renbenix.icecream;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import us.renbenix.common.log.LogHelper;

public class MyFirebaseMessage extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogHelper.log("MyFirebaseMessage onMessageReceived");
    }
}
