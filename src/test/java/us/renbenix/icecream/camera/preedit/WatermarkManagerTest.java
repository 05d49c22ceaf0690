package us.renbenix.icecream.camera.preedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatermarkManagerTest {

    @Test
    public void listSelectionVariantsAndFlags() {
        List<WatermarkItem> watermarks = WatermarkManager.getWatermarks();
        assertEquals(16, watermarks.size());
        assertEquals("", watermarks.get(0).getActivePath());

        // the first real watermark is picked until the user picks another; a stale index falls back
        assertEquals(1, WatermarkManager.getSelectedIndex());
        WatermarkManager.setSelectedIndex(5);
        assertEquals("watermark_2_5", WatermarkManager.getSelectedWatermark().name);
        WatermarkManager.setSelectedIndex(40);
        assertEquals(1, WatermarkManager.getSelectedIndex());

        // tapping the chosen one switches to its "_b" file and back
        WatermarkItem item = watermarks.get(8);
        assertTrue(item.getActivePath().endsWith("/watermark/watermark1.png"));
        assertTrue(item.toggleAlternate());
        assertTrue(item.getActivePath().endsWith("/watermark/watermark1_b.png"));
        WatermarkManager.resetAlternateFlags();
        assertTrue(item.getActivePath().endsWith("/watermark/watermark1.png"));

        assertFalse(WatermarkManager.isRedPointMainShown());
        WatermarkManager.setRedPointMain(true);
        assertTrue(WatermarkManager.isRedPointMainShown());
        assertTrue(WatermarkManager.shouldShowCloseTips());
        assertFalse(WatermarkManager.shouldShowCloseTips());
        assertTrue(WatermarkManager.isWatermarkEnabled());
        assertFalse(WatermarkManager.toggleWatermark());
        assertFalse(WatermarkManager.isWatermarkEnabled());
    }
}
