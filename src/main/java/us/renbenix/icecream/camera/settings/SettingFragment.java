/*
 * Shows the camera settings page and turns taps on its items into calls on a MoreSettingActions
 * presenter, which updates the page back through setItemValue and setItemVisible. onCreateView
 * binds the views and asks the presenter to load the settings. onResume refreshes the VIP badge,
 * and onPause logs how long the page stayed resumed. Choosing a save location opens a popup of
 * storage options; a non-default choice opens SavePathSettingActivity, whose result refreshes the
 * shown folder from StorageUtils.
 */
package us.renbenix.icecream.camera.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import us.renbenix.common.BackPressHandler;
import us.renbenix.common.FragmentUtils;
import us.renbenix.common.LoggingFragment;
import us.renbenix.common.util.DeviceInfo;
import us.renbenix.common.util.PopupMenuHelper;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.adv.VIPActivity;
import us.renbenix.icecream.adv.VipStatus;
import us.renbenix.icecream.camera.preedit.WatermarkManager;
import us.renbenix.icecream.camera.rate.ShareFriendGuideHelper;
import us.renbenix.icecream.camera.ui.MoreSettingView;
import us.renbenix.icecream.camera.ui.MoreSettingView.OnSettingItemClickListener;
import us.renbenix.icecream.camera.ui.MoreSettingView.SettingItem;
import us.renbenix.icecream.tracking.EventLogger;
import us.renbenix.icecream.ui.AbstractEventPosterActivity;

/**
 * Settings page. Its visibility is tracked through the user-visible hint: show sets it,
 * hide clears it and removes the fragment.
 */
public class SettingFragment extends LoggingFragment implements MoreSettingViewContract,
    OnSettingItemClickListener,
    BackPressHandler {

  /**
   * Set in onResume and read in onPause to log the time spent on the page.
   */
  private long resumeTime;

  @BindView(R.id.more_setting_container)
  MoreSettingView mMoreSettingView;

  @BindView(R.id.setting_toolbar)
  Toolbar mToolBar;

  @BindView(R.id.vip_iv)
  ImageView mVipImageView;
  @BindView(R.id.vip_message)
  TextView mVipMessage;

  View rootView;

  /**
   * Must be set with accept before onCreateView, which calls loadSettings on it.
   */
  MoreSettingActions presenter;

  private void setupToolbar() {
    mToolBar.setTitle(R.string.setting);
    mToolBar.setNavigationIcon(R.drawable.ic_back_black);
    mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Navigation taps go to the presenter instead of finishing anything here, matching what
        // the back key does while the page is visible.
        presenter.back();
      }
    });
  }

  public static SettingFragment newInstance() {
    return new SettingFragment();
  }

  private void updateVipState() {
    // This only switches to the paid badge; for a non-VIP user the layout's own icon and text stay
    // as they are.
    if (VipStatus.isVip(getActivity())) {
      mVipImageView.setImageResource(R.drawable.ic_setting_vip_paid);
      mVipMessage.setText("VIP");
    }
  }

  @Override
  public void onSettingItemClick(SettingItem item) {
    switch (item) {
      case mirror:
        presenter.toggleMirror();
        break;
      case sound:
        presenter.toggleShutterSound();
        break;
      case live:
        presenter.toggleLivePreview();
        break;
      case feedbackEmail:
        presenter.sendFeedback(getActivity());
        break;
      case feedbackStore:
        presenter.rateApp(getActivity());
        break;
      case share:
        ShareFriendGuideHelper.shareToFriend(getActivity());
        break;
      case saveDir:
        // Entries are offered in a fixed order: the default path, then phone storage, then the SD
        // card only when one is available.
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.camera_default_path));
        list.add(getResources().getString(R.string.camera_save_type_phone));
        if (StorageUtils.getInstance().isExternalSdAvailable(getContext())) {
          list.add(getResources().getString(R.string.camera_save_type_sdcard));
        }
        PopupMenuHelper.showPopupMenu(getContext(), list, mMoreSettingView.getSettingSaveDirDesc(),
            new PopupMenu.OnMenuItemClickListener() {
              @Override
              public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                // 检查上次选择的目录，首先判断是否需要重置类型，再确定当前选择的路径
                String curSaveDir = StorageUtils.getInstance().getSaveDir();
                // The branches treat id 0 as the default path, id 2 as the SD card and any other
                // id as phone storage, matching the order in which the entries were added.
                if (itemId == 0) {
                  // A reset applies at once without the folder picker, and the shown value is
                  // refreshed from StorageUtils.
                  StorageUtils.getInstance().resetSaveDir();
                  setItemValue(SettingItem.saveDir, StorageUtils.getInstance().getSaveDir());
                } else {
                  String rootPath;
                  if (itemId == 2) {
                    rootPath = StorageUtils.getInstance().getExternalSdPath(getContext());
                  } else {
                    rootPath = StorageUtils.filesDirPath;
                  }
                  // Keep the current directory if it lies under the chosen root.
                  String selectedPath = curSaveDir.contains(rootPath) ? curSaveDir : rootPath;
                  // For example, with root /a, a current folder /a/b/c opens the picker there,
                  // while /x/y opens it at /a. Request code 99 is the one onActivityResult checks.
                  SavePathSettingActivity.start(SettingFragment.this, selectedPath, rootPath, 99);
                }
                return true;
              }
            });
        break;

      case watermark:
        // The red point is cleared before the toggle, and the view is updated only when it is
        // bound.
        WatermarkManager.setRedPointSetting(false);
        if (mMoreSettingView != null) {
          mMoreSettingView.setWatermarkRedPointShow(WatermarkManager.isRedPointSettingShown());
        }
        presenter.toggleWatermark();
        break;
      case charginglock:
        presenter.toggleChargingLock();
        break;
      case restorePurchase:
        restorePurchase();
        break;
    }
  }

  @Override
  public void setItemValue(SettingItem item, Object itemValue) {
    if (mMoreSettingView != null) {
      mMoreSettingView.setItemValue(item, itemValue);
    }
  }

  @Override
  public void hide() {
    // Clearing the hint first makes onBackPressed stop handling back while the removal runs.
    setUserVisibleHint(false);
    if (getActivity() instanceof AbstractEventPosterActivity) {
      ((AbstractEventPosterActivity) getActivity()).unregisterFragment(this);
    }
    // On low-end devices the fragment is removed without the slide-out animation.
    if (DeviceInfo.isLowEndDevice()) {
      FragmentUtils.remove(getFragmentManager(), this);
    } else {
      FragmentUtils.removeWithAnimations(getFragmentManager(), this, R.anim.translate_mid_center_to_up);
    }
  }

  public void restorePurchase() {

  }

  @Override
  public void setItemVisible(SettingItem item, boolean visible) {
    if (mMoreSettingView != null) {
      mMoreSettingView.setItemVisible(item, visible);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a confirmed pick from this fragment's own request counts. The new folder is read back
    // from StorageUtils, where SavePathSettingActivity stored it, not from data.
    if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
      setItemValue(SettingItem.saveDir, StorageUtils.getInstance().getSaveDir());
    }
  }

  @Override
  public boolean onBackPressed() {
    // Back is consumed only while show has marked the page visible, and the presenter decides what
    // going back does.
    if (getUserVisibleHint()) {
      presenter.back();
      return true;
    }
    return false;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_setting, container, false);
    ButterKnife.bind(this, rootView);
    mMoreSettingView.setOnSettingItemClickListener(this);
    if (mMoreSettingView != null){
      mMoreSettingView.setWatermarkRedPointShow(WatermarkManager.isRedPointSettingShown());
    }
    // Settings load after the listener and red point are set up, so any setItemValue calls the
    // presenter makes reach a bound view.
    presenter.loadSettings();
    setupToolbar();
    updateVipState();
    return rootView;
  }

  @Override
  public void accept(MoreSettingActions presenter) {
    this.presenter = presenter;
  }

  @Subscribe
  public void onEvent(SettingsBase settingsBase) {
    // Any posted SettingsBase event makes the page visible; the event's contents are not read.
    show();
  }

  @Override
  public void onPause() {
    super.onPause();
    EventLogger.logSetupPageCost(System.currentTimeMillis() - resumeTime);
  }

  @Override
  public void onResume() {
    super.onResume();
    updateVipState();
    resumeTime = System.currentTimeMillis();
  }

  @OnClick(R.id.vip_layout)
  public void onVipClick() {
    VIPActivity.start(getActivity(), "", "setting_page");
  }

  public void show() {
    setUserVisibleHint(true);
  }
}
