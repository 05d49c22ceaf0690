/*
 * Checks the random effect rotation: with "rosy" saved as the last effect, four draws after a
 * refresh yield four different defaults, none of them "rosy", and drawing does not change the
 * saved last effect.
 */
package us.renbenix.effecttable;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.common.prefs.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class RandomEffectManagerTest {

    @Test
    public void rotationOffersTheDefaultsWithoutTheLastEffect() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsStore.getInstance().init(app);
        RandomEffectManager random = RandomEffectManager.getInstance();
        random.init(app);
        random.saveLastEffect("magic_skin", "rosy");

        // Rebuilds the rotation after the save, so the last effect is left out of this round.
        random.refresh();
        Set<String> drawn = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            drawn.add(random.nextEffect());
        }

        // Four draws give exactly four different names, so no effect repeats within one round.
        assertEquals(new HashSet<>(Arrays.asList("skinsweet", "sweet", "fresh", "seulki")), drawn);
        assertEquals("rosy", random.getLastEffect());
    }
}
