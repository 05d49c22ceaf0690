package us.renbenix.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RatioUtilsTest {

    @Test
    public void tallMeansLongerThanSixteenByNine() {
        assertFalse(RatioUtils.isTall(1920f / 1080f));
        assertTrue(RatioUtils.isTall(2160f / 1080f));
        assertFalse(RatioUtils.isTall(4f / 3f));
    }

    @Test
    public void supportedRatiosAreTheCameraFrames() {
        assertTrue(RatioUtils.isSupportedRatio(4000f / 3000f));
        assertTrue(RatioUtils.isSupportedRatio(1f));
        assertTrue(RatioUtils.isSupportedRatio(1920f / 1080f));
        assertFalse(RatioUtils.isSupportedRatio(1.5f));
    }
}
