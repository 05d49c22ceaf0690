package us.renbenix.icecream.camera.settings;

import us.renbenix.common.ValueConsumer;
import us.renbenix.icecream.camera.ui.MoreSettingView;

/**
 * The view receives its actions object through accept, which MoreSettingPresenter calls from its
 * constructor.
 */
public interface MoreSettingViewContract extends ValueConsumer<MoreSettingActions> {
    /**
     * 刷新当前view
     */
    void hide();
    /**
     * 设置单个选项是否显示
     * @param item {@link us.renbenix.icecream.camera.ui.MoreSettingView.SettingItem}
     * @param visible 是否显示
     */
    void setItemVisible(MoreSettingView.SettingItem item, boolean visible);
    /**
     * 设置单个选项的值
     * @param item {@link us.renbenix.icecream.camera.ui.MoreSettingView.SettingItem}
     * @param value 选项的值
     */
    void setItemValue(MoreSettingView.SettingItem item, Object value);
}
