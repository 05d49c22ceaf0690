package us.renbenix.icecream.camera.settings;

import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.setting.PersistentSettingGroup;
import us.renbenix.camera.settings.group.SettingOption;
import us.renbenix.icecream.camera.data.CameraFrame;

/**
 * Aspect-frame options, stored under key_camera_frame and limited to the frames set through
 * setFrames.
 */
public class CameraFrameSettingGroup extends PersistentSettingGroup {

  private CameraFrame[] frames;

  @Override
  protected List<SettingOption> createItems() {
    List<SettingOption> list = new ArrayList<>();
    list.add(new SettingOption(CameraFrame.f4b3.name(), R.drawable.ic_f4b3,
        new int[]{
            R.color.colorMainSetting,
            R.color.colorSecondarySetting}));

    list.add(new SettingOption(CameraFrame.f1b1.name(), R.drawable.ic_f1b1,
        new int[]{
            R.color.colorMainSetting,
            R.color.colorSecondarySetting}));
    list.add(new SettingOption(CameraFrame.fother.name(), R.drawable.ic_f0b0,
        new int[]{
            R.color.colorMainSetting,
            R.color.colorSecondarySetting}));
    list.add(new SettingOption(CameraFrame.f16b9.name(), R.drawable.ic_f0b0,
        new int[]{
            R.color.colorMainSetting,
            R.color.colorSecondarySetting}));
    return list;
  }

  @Override
  protected List<SettingOption> filterItems(List<SettingOption> list) {
    List<SettingOption> mList = new ArrayList<SettingOption>();
    // With no frames set the result is empty, so no options are offered until setFrames is called.
    // Keeps the order of the list passed in, and adds a frame twice if it appears twice in frames.
    if (frames != null) {
      for (SettingOption settingItem : list) {
        for (CameraFrame frame : frames) {
          if (frame.name().equals(settingItem.key)) {
            mList.add(settingItem);
          }
        }
      }
    }
    return mList;
  }

  public void setFrames(CameraFrame[] frames) {
    this.frames = frames;
  }

  @Override
  protected String getPreferenceKey() {
    return "key_camera_frame";
  }
}
