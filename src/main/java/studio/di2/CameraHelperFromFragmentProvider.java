package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.crop.CropContentPresenter;
import app.studio.crop.GifCropFragment;
import app.studio.crop.ImageCropFragment;
import app.studio.crop.VideoCropPresenter;

import c30.a_2;

import d30.c_2;
import d30.e_2;

public final class CameraHelperFromFragmentProvider implements c_2<CropContentPresenter> {
  /**
   * Never touches the GIF, image and video crop handles itself; they go straight to the module's
   * crop presenter.
   */
  public static CropContentPresenter provideCameraHelperFromFragment(
      EditingProviders module, Fragment fragment,
      a_2<GifCropFragment> gif, a_2<ImageCropFragment> image,
      a_2<VideoCropPresenter> video) {
    return e_2.d(module.provideCropPresenter(fragment, gif, image, video));
  }
}
