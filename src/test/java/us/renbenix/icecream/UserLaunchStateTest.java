/*
 * Checks that consumeUserType classifies a launch by the stored last-launch version: -1 gives a
 * new user, an older stored version gives an updated user who carries that version, and the same
 * version gives a normal user. Each call stores the current version, so the call after it sees a
 * normal user.
 */
package us.renbenix.icecream;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.common.prefs.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class UserLaunchStateTest {

    @Test
    public void tellsNewUpdatedAndReturningUsersApart() {
        SettingsStore settings = SettingsStore.getInstance();
        settings.init(RuntimeEnvironment.getApplication());
        // Discards whatever type the app's own start left behind, so the checks below depend only
        // on the value written next.
        UserLaunchState.consumeUserType();
        settings.putInt("KEY_LAST_LAUNCH_VERSION", -1); // nothing stored yet

        assertEquals(UserLaunchState.UserType.newUser, UserLaunchState.consumeUserType());
        // The first call stored the current version, so this second call sees no change.
        assertEquals(UserLaunchState.UserType.normalUser, UserLaunchState.consumeUserType());

        settings.putInt("KEY_LAST_LAUNCH_VERSION", 11003070);
        UserLaunchState.UserType type = UserLaunchState.consumeUserType();
        assertEquals(UserLaunchState.UserType.updateUser, type);
        assertEquals(11003070, type.getFromVersion());
        // getUserType does not return the type the last consume gave; after that consume it
        // reports a normal user.
        assertEquals(UserLaunchState.UserType.normalUser, UserLaunchState.getUserType());
    }
}
