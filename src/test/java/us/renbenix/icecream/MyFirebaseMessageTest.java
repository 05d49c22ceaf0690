/*
 * Checks that the manifest routes the messaging-event intent for this package to
 * MyFirebaseMessage. It then starts the service with that intent and checks that the service logs
 * its receipt line while debug logging is on, and that it stops itself afterwards.
 */
package us.renbenix.icecream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import us.renbenix.common.log.LogHelper;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessageTest {

    @Test
    public void pushMessageReachesTheServiceAndIsLogged() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(push, 0);
        // The first service that resolves must be this one, so the push is not taken by another
        // service.
        assertEquals(MyFirebaseMessage.class.getName(), services.get(0).serviceInfo.name);

        // Turned on before the service starts, so the receipt line is written and captured in
        // ShadowLog.
        LogHelper.setDebug(true);
        MyFirebaseMessage service = Robolectric.buildService(MyFirebaseMessage.class, push).create().startCommand(0, 1).get();

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Any captured line containing the text is enough; its tag and level are not checked.
            logged |= item.msg.contains("MyFirebaseMessage onMessageReceived");
        }
        assertTrue(logged);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
