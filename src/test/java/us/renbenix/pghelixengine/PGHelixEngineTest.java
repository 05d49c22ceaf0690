package us.renbenix.pghelixengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PGHelixEngineTest {
    private static final int RED = 0xffff0000;
    private static final int BLUE = 0xff0000ff;

    @Test
    public void engineCutsTurnsScalesAndWritesJpegAndBitmap() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // 40x20: left half red, right half blue; the cut drops the right quarter
        BufferedImage src = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 40; x++) {
                src.setRGB(x, y, x < 20 ? RED : BLUE);
            }
        }
        File in = new File(dir, "in.png");
        ImageIO.write(src, "png", in);

        PGHelixEngine engine = new PGHelixEngine();
        assertTrue(engine.init(true, new File(dir, "load_background.jpg").getPath()));
        assertTrue(engine.setInputPngPath(in.getPath()));
        engine.setCutRect(0f, 0f, 0.75f, 1f);
        engine.setOrientation(OrientationHelper.getOrientationForRotationWithFlip(90, false));
        engine.setAdjustSize(10, 15);
        engine.resetAll();
        engine.setEffect("Effect=DynamicGaussBlur;");
        assertTrue(engine.run());

        File out = new File(dir, "out.jpg");
        assertTrue(engine.writeOutputToJpeg(out.getPath(), 95));
        BufferedImage jpeg = ImageIO.read(out);
        assertEquals(10, jpeg.getWidth());
        assertEquals(15, jpeg.getHeight());
        // turned clockwise: the red left part is now on top (2/3 of the height), blue below
        assertTrue((jpeg.getRGB(5, 2) & 0xff0000) > 0xc00000);
        assertTrue((jpeg.getRGB(5, 13) & 0xff) > 0xc0);

        Bitmap bitmap = Bitmap.createBitmap(5, 6, Bitmap.Config.ARGB_8888);
        assertTrue(engine.readOutputToBitmap(bitmap));
        assertEquals(RED, bitmap.getPixel(2, 0));
        assertEquals(BLUE, bitmap.getPixel(2, 5));
        engine.release();
    }

    @Test
    public void squareProjectionFitsThePictureOverTheClearColour() {
        Bitmap in = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        in.eraseColor(RED);
        PGHelixEngine engine = new PGHelixEngine();
        engine.init(true, "load_background.jpg");
        engine.setInputBitmap(in);
        engine.setAdjustSize(20, 20);
        engine.setBackgroundColor(255, 255, 255);
        engine.setNormalOrientation();
        engine.setAspectProjection(true, 40, 20);
        assertTrue(engine.run());

        Bitmap out = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        engine.readOutputToBitmap(out);
        assertEquals(0xffffffff, out.getPixel(10, 1));
        assertEquals(RED, out.getPixel(10, 10));
        assertEquals(RED, out.getPixel(0, 10));
        assertEquals(0xffffffff, out.getPixel(10, 18));
        engine.release();
    }
}
