package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.caption.CaptionListener;
import app.studio.caption.GifCaptionView;
import app.studio.caption.ImageCaptionView;
import app.studio.caption.VideoCaptionView;

import dagger.Lazy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MusicInteractorProvider {
  /**
   * Never touches the three Lazy caption views itself; they go straight to the module's caption
   * presenter.
   */
  public static CaptionListener provideMusicInteractor(EditingProviders module,
      Fragment fragment, Lazy<GifCaptionView> gif,
      Lazy<ImageCaptionView> image, Lazy<VideoCaptionView> video) {
    return Preconditions.checkNotNullFromProvides(module.provideCaptionPresenter(fragment, gif, image, video));
  }
}
