/*
 * Walks one permission request through the permission library. A fragment's request reaches the
 * activity with the app's required set. A result with empty arrays reports a denial and leaves the
 * request open to be asked again. A partial grant reports only the refused permission.
 * hasRequiredPermissions then becomes true once the host grants camera and storage, without the
 * phone state. The listener records each callback as a string, in call order.
 */
package us.renbenix.icecream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.permissionlib.callback.DefaultPermissionListener;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * Callback record in call order; each entry is the callback name followed by its permissions.
     */
    private final List<String> calls = new ArrayList<>();

    private final DefaultPermissionListener listener = new DefaultPermissionListener() {
        @Override
        public void onGranted(String... permissions) {
            calls.add("granted " + Arrays.toString(permissions));
        }

        @Override
        public void onDenied(String... permissions) {
            calls.add("denied " + Arrays.toString(permissions));
        }

        @Override
        public void onNeverAskAgain(String permission) {
            calls.add("never " + permission);
        }

        @Override
        public void onNeedRationale(String permission) {
            calls.add("rationale " + permission);
        }
    };

    @Test
    public void requestReachesHostAndResultComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        us.renbenix.permissionlib.Permissions.init(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it has a host activity when the request is
        // made.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "guide").commitNow();
        assertFalse(PermissionChecker.hasRequiredPermissions());

        us.renbenix.permissionlib.Permissions.request(fragment, listener, Permissions.REQUIRED);
        // Both arrays are sorted before comparing, so only the set of permissions counts, not the
        // order in which they were asked.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        Arrays.sort(asked);
        String[] required = Permissions.REQUIRED.clone();
        Arrays.sort(required);
        assertArrayEquals(required, asked);

        // the host interrupts the request with empty results: denied, and the next request asks again
        us.renbenix.permissionlib.Permissions.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(1, calls.size());
        // remove also empties the list, so the next assertion sees only the calls made after this
        // point.
        assertTrue(calls.remove(0).startsWith("denied "));
        us.renbenix.permissionlib.Permissions.request(fragment, listener, Permissions.REQUIRED);

        // the user allows the camera and storage but not the phone state; the fragment forwards it
        int g = PackageManager.PERMISSION_GRANTED, d = PackageManager.PERMISSION_DENIED;
        // The results follow the order of Permissions.REQUIRED, whose third entry is
        // READ_PHONE_STATE. Only the refused permission is reported, and the two grants produce no
        // onGranted entry.
        us.renbenix.permissionlib.Permissions.onRequestPermissionsResult(1, Permissions.REQUIRED, new int[]{g, g, d});
        assertEquals(Arrays.asList("denied [" + Manifest.permission.READ_PHONE_STATE + "]"), calls);

        // Delivering results does not change the host's grants, so they are set here;
        // hasRequiredPermissions is already true without the phone state.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionChecker.hasRequiredPermissions());
    }
}
