/*
 * Static factory that hands a fragment and three Lazy crop handlers (GIF, image, video) to the
 * module's crop presenter method and null-checks what comes back.
 */
package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.crop.CropContentPresenter;
import app.studio.crop.GifCropFragment;
import app.studio.crop.ImageCropFragment;
import app.studio.crop.VideoCropPresenter;

import dagger.Lazy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CameraHelperFromFragmentProvider {
  public static CropContentPresenter provideCameraHelperFromFragment(
      EditingProviders module, Fragment fragment,
      Lazy<GifCropFragment> gif, Lazy<ImageCropFragment> image,
      Lazy<VideoCropPresenter> video) {
    // A null return from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideCropPresenter(fragment, gif, image, video));
  }
}
