/*
 * Loads the effect table into the EffectManager singleton and checks what the table produces: the
 * category order and count, lookups by name in both directions, string and icon resources, the
 * dynamic flag, and the files that prepareResources writes into the storage directories. The
 * storage and settings singletons are initialised before any effect call. The final step records
 * the prepared-image version, which clears needsInit.
 */
package us.renbenix.effecttable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.effect.EffectManager;

@RunWith(RobolectricTestRunner.class)
public class EffectTableTest {

    @Test
    public void effectTableLoadsGroupsNamesIconsAndAssets() {
        Application app = RuntimeEnvironment.getApplication();
        StorageUtils.getInstance().init(app, "Camera360Lite");
        SettingsStore.getInstance().init(app);

        EffectManager.getInstance().loadCategories(EffectTable.createCategories(app), EffectTable.NORMAL_EFFECT);
        List<EffectGroup> groups = EffectManager.getInstance().getCategories();
        assertEquals("normal", groups.get(0).name);
        // The count is for the locale the tests run in.
        assertEquals(30, groups.size()); // cola is shown in the Indian locale only

        EffectGroup skin = EffectManager.getInstance().getCategoryByName(EffectTable.normalCategoryName);
        Effect rosy = EffectManager.getInstance().getEffect(EffectTable.normalEffectName);
        // getCategoryOf maps an effect back to its group: the effect named by normalEffectName
        // belongs to the category named by normalCategoryName.
        assertEquals(skin, EffectManager.getInstance().getCategoryOf(rosy));
        assertEquals("Rosy", app.getString(rosy.nameRes));
        assertEquals("Magic Skin", app.getString(skin.nameRes));
        assertNotNull(skin.loadIcon(app));
        assertTrue(EffectManager.getInstance().getEffect("c360_pop_01").dynamic);

        // Writes resource files into three storage directories; the checks below cover one file in
        // each, including a nested path under the texture directory.
        EffectManager.prepareResources(app);
        assertTrue(new File(StorageUtils.getInstance().getShaderDir(app), "load_background.jpg").isFile());
        assertTrue(new File(StorageUtils.getInstance().getTextureDir(app), "sky/aurora.jpg").isFile());
        assertTrue(new File(StorageUtils.getInstance().getWatermarkDir(app), "watermark1_b.png").isFile());
        EffectManager.setPrepareEffectImgVersion();
        // needsInit turns false only after the prepared-image version has been recorded on the
        // line above.
        assertFalse(EffectManager.needsInit());
    }
}
