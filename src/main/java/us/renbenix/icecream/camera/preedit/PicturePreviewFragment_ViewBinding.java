/*
 * Connects PicturePreviewFragment to its inflated layout: the constructor looks up each required
 * view, stores most of them in the fragment's fields, and gives twelve of them click listeners
 * that call the matching fragment handler. The twelve clickable views are also kept in this
 * binder's own fields, so unbind can remove their listeners after the fragment's fields are
 * nulled. Save, close, effect, instasize and hide-function get handlers but no fragment field. The
 * binder holds its target until unbind, which can run once; a second call throws.
 */
package us.renbenix.icecream.camera.preedit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.icecream.camera.ui.EffectSelectView;
import us.renbenix.icecream.camera.ui.PicturePreviewView;
import us.renbenix.icecream.ui.widget.ScrollRecyclerView;

public class PicturePreviewFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the start of unbind relies on this.
   */
  private PicturePreviewFragment target;

  /**
   * Kept only so unbind can detach this view's listener; the fragment's mPreviewView is cleared
   * separately.
   */
  private View previewImageView;

  private View waterMarkBtn;

  private View blackInstaBtn;

  private View whiteInstaBtn;

  private View noneInstaBtn;

  private View blurInstaBtn;

  private View topBuyBtn;

  /**
   * These five views are held only here, because the binder assigns them to no fragment field.
   */
  private View saveBtn;

  private View closeBtn;

  private View effectBtn;

  private View instasizeBtn;

  private View hideFunctionBtn;

  public PicturePreviewFragment_ViewBinding(final PicturePreviewFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field or method, if the id is absent, so
    // binding fails as soon as one view is missing.
    target.mTopShadow = Utils.findRequiredView(source, R.id.preview_top_shadow, "field 'mTopShadow'");
    // view is reused for each clickable lookup: it is found once, cast for the fragment field,
    // kept in a binder field and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.preview_image, "field 'mPreviewView' and method 'onPreviewImageClick'");
    // castView throws if the found view isn't a PicturePreviewView, and uses the description for
    // the message.
    target.mPreviewView = Utils.castView(view, R.id.preview_image, "field 'mPreviewView'", PicturePreviewView.class);
    previewImageView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable runs on the main
    // thread, so a fast double tap within that window calls onPreviewImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewImageClick();
      }
    });
    target.mBlurImage = Utils.findRequiredViewAsType(source, R.id.preview_blur, "field 'mBlurImage'", ImageView.class);
    target.mFunctionContainer = Utils.findRequiredView(source, R.id.function_container, "field 'mFunctionContainer'");
    target.mEffectSelectView = Utils.findRequiredViewAsType(source, R.id.effect_select, "field 'mEffectSelectView'", EffectSelectView.class);
    target.mInstasizeView = Utils.findRequiredView(source, R.id.instasize_content, "field 'mInstasizeView'");
    target.mSeekStrengthBar = Utils.findRequiredViewAsType(source, R.id.seek_strength, "field 'mSeekStrengthBar'", SeekBar.class);
    target.mBottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
    view = Utils.findRequiredView(source, R.id.water_mark_btn, "field 'mWaterMark' and method 'onWaterMarkClick'");
    target.mWaterMark = Utils.castView(view, R.id.water_mark_btn, "field 'mWaterMark'", ImageLoaderView.class);
    waterMarkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWaterMarkClick();
      }
    });
    target.mWaterMarkView = Utils.findRequiredViewAsType(source, R.id.water_mark_view, "field 'mWaterMarkView'", ScrollRecyclerView.class);
    // The four instasize options (black, white, none, blur) are bound the same way, each to its
    // own handler.
    view = Utils.findRequiredView(source, R.id.black_instasize, "field 'mBlackInstasize' and method 'onBlackInstaClick'");
    target.mBlackInstasize = Utils.castView(view, R.id.black_instasize, "field 'mBlackInstasize'", ImageView.class);
    blackInstaBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlackInstaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.white_instasize, "field 'mWhiteInstasize' and method 'onWhiteInstaClick'");
    target.mWhiteInstasize = Utils.castView(view, R.id.white_instasize, "field 'mWhiteInstasize'", ImageView.class);
    whiteInstaBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhiteInstaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.none_instasize_btn, "field 'mNoneInstasize' and method 'onNoneInstaClick'");
    target.mNoneInstasize = Utils.castView(view, R.id.none_instasize_btn, "field 'mNoneInstasize'", ImageView.class);
    noneInstaBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoneInstaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.blur_instasize, "field 'mBlurInstasize' and method 'onBlurInstaClick'");
    target.mBlurInstasize = Utils.castView(view, R.id.blur_instasize, "field 'mBlurInstasize'", ImageView.class);
    blurInstaBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlurInstaClick();
      }
    });
    // The three sta_from views are plain Views and get no listener.
    target.mStaFromBack = Utils.findRequiredView(source, R.id.sta_from_back_camera, "field 'mStaFromBack'");
    target.mStaFromFront = Utils.findRequiredView(source, R.id.sta_from_front_camera, "field 'mStaFromFront'");
    target.mStaFromGallery = Utils.findRequiredView(source, R.id.sta_from_gallery, "field 'mStaFromGallery'");
    target.adRlView = Utils.findRequiredViewAsType(source, R.id.ad_rl_view, "field 'adRlView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.top_buy, "field 'mTopBuy' and method 'onTopBuyClick'");
    // mTopBuy takes the View as found, with no cast.
    target.mTopBuy = view;
    topBuyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopBuyClick();
      }
    });
    target.mShopBtn = Utils.findRequiredView(source, R.id.shop_btn, "field 'mShopBtn'");
    target.mShop = Utils.findRequiredViewAsType(source, R.id.shop, "field 'mShop'", FrameLayout.class);
    target.mShopRedPointView = Utils.findRequiredView(source, R.id.shop_red_point, "field 'mShopRedPointView'");
    // From here on, the views only get listeners; their descriptions name a method and no field.
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onSaveClick'");
    saveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseClick'");
    closeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.effect_btn, "method 'onEffectClick'");
    effectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEffectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.instasize_btn, "method 'onInstasizeClick'");
    instasizeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstasizeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_edit_function_btn, "method 'onHideFunctionClick'");
    hideFunctionBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideFunctionClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read and nulled before anything is cleared, so a repeated unbind fails at the
    // check instead of clearing the fragment again.
    PicturePreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are nulled first and the listeners are detached afterwards; the
    // clickable views stay reachable through the binder's own fields, so this order is possible.
    target.mTopShadow = null;
    target.mPreviewView = null;
    target.mBlurImage = null;
    target.mFunctionContainer = null;
    target.mEffectSelectView = null;
    target.mInstasizeView = null;
    target.mSeekStrengthBar = null;
    target.mBottomBar = null;
    target.mWaterMark = null;
    target.mWaterMarkView = null;
    target.mBlackInstasize = null;
    target.mWhiteInstasize = null;
    target.mNoneInstasize = null;
    target.mBlurInstasize = null;
    target.mStaFromBack = null;
    target.mStaFromFront = null;
    target.mStaFromGallery = null;
    target.adRlView = null;
    target.mTopBuy = null;
    target.mShopBtn = null;
    target.mShop = null;
    target.mShopRedPointView = null;

    // Removing each listener drops the anonymous listener that captured the fragment, so the view
    // no longer refers to the fragment through it.
    previewImageView.setOnClickListener(null);
    previewImageView = null;
    waterMarkBtn.setOnClickListener(null);
    waterMarkBtn = null;
    blackInstaBtn.setOnClickListener(null);
    blackInstaBtn = null;
    whiteInstaBtn.setOnClickListener(null);
    whiteInstaBtn = null;
    noneInstaBtn.setOnClickListener(null);
    noneInstaBtn = null;
    blurInstaBtn.setOnClickListener(null);
    blurInstaBtn = null;
    topBuyBtn.setOnClickListener(null);
    topBuyBtn = null;
    saveBtn.setOnClickListener(null);
    saveBtn = null;
    closeBtn.setOnClickListener(null);
    closeBtn = null;
    effectBtn.setOnClickListener(null);
    effectBtn = null;
    instasizeBtn.setOnClickListener(null);
    instasizeBtn = null;
    hideFunctionBtn.setOnClickListener(null);
    hideFunctionBtn = null;
  }
}
