package us.renbenix.common.imageloader.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderViewTest {

    @Test
    public void emptyUrlShowsTheDefaultImage() {
        Application app = RuntimeEnvironment.getApplication();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        ImageLoaderView view = new ImageLoaderView(app);

        view.setDefaultImage(android.R.drawable.ic_menu_camera);
        view.setImageUrl(null);

        assertEquals(android.R.drawable.ic_menu_camera,
                Shadows.shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
