package us.renbenix.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MarketUtilsTest {

    @Test
    public void opensTheStorePageOfThePackageWithItsReferrer() {
        Application app = RuntimeEnvironment.getApplication();

        MarketUtils.openMarket(app, "com.example.app&referrer=x");

        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.app&referrer=x", intent.getDataString());
    }
}
