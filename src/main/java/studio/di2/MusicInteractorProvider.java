package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.caption.CaptionListener;
import app.studio.caption.GifCaptionView;
import app.studio.caption.ImageCaptionView;
import app.studio.caption.VideoCaptionView;

import c30.a_2;

import d30.c_2;
import d30.e_2;

public final class MusicInteractorProvider implements c_2<CaptionListener> {
  /**
   * Never touches the three a_2 caption views itself; they go straight to the module's caption
   * presenter.
   */
  public static CaptionListener provideMusicInteractor(EditingProviders module,
      Fragment fragment, a_2<GifCaptionView> gif,
      a_2<ImageCaptionView> image, a_2<VideoCaptionView> video) {
    return e_2.d(module.provideCaptionPresenter(fragment, gif, image, video));
  }
}
