/*
 * Supplies the frame choices for the camera settings and narrows them to the frames the camera
 * reports through setFrames. buildPreSettingItems makes one item per frame, named after its
 * CameraFrame constant. filteringUnsupported keeps only the items whose name matches one of those
 * frames. The chosen value is stored under the key returned by getPrefKey.
 */
package us.renbenix.icecream.camera.settings;

import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.icecream.camera.data.CameraFrame;

public class CameraFrameSettingGroup extends CustomizedCameraSettingGroup {

  /**
   * Supported frames for the current camera; while this is null, filtering yields an empty list.
   */
  private CameraFrame[] frames;

  @Override
  protected List<CameraSettingItem> buildPreSettingItems() {
    List<CameraSettingItem> list = new ArrayList<>();
    list.add(new CameraSettingItem(CameraFrame.f4b3.name(), R.drawable.ic_f4b3,
        new int[]{
            R.color.colorMainSetting,
            R.color.colorSecondarySetting}));

    list.add(new CameraSettingItem(CameraFrame.f1b1.name(), R.drawable.ic_f1b1,
        new int[]{
            R.color.colorMainSetting,
            R.color.colorSecondarySetting}));
    list.add(new CameraSettingItem(CameraFrame.fother.name(), R.drawable.ic_f0b0,
        new int[]{
            R.color.colorMainSetting,
            R.color.colorSecondarySetting}));
    list.add(new CameraSettingItem(CameraFrame.f16b9.name(), R.drawable.ic_f0b0,
        new int[]{
            R.color.colorMainSetting,
            R.color.colorSecondarySetting}));
    return list;
  }

  @Override
  protected List<CameraSettingItem> filteringUnsupported(List<CameraSettingItem> list) {
    // The output keeps the order of the input list, not the order of frames, and a frame listed
    // twice in frames adds its item twice.
    List<CameraSettingItem> mList = new ArrayList<CameraSettingItem>();
    if (frames != null) {
      for (CameraSettingItem settingItem : list) {
        for (CameraFrame frame : frames) {
          if (frame.name().equals(settingItem.name)) {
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
  protected String getPrefKey() {
    return "key_camera_frame";
  }
}
