package studio.di2;

import androidx.fragment.app.Fragment;

import c30.a_2;

import d30.c_2;
import d30.e_2;

import studio.welnovia.StudioGifEditing;
import studio.welnovia.StudioImageEditing;
import studio.welnovia.StudioImageEditingFragment;
import studio.welnovia.VideoEditingFragment;

public final class StickerHelperProvider implements c_2<StudioImageEditing> {
  /**
   * Never touches the GIF, image and video editing handles itself; they go straight to the
   * module's content presenter.
   */
  public static StudioImageEditing provideStickerHelper(EditingProviders module,
      Fragment fragment, a_2<StudioGifEditing> gif,
      a_2<StudioImageEditingFragment> image,
      a_2<VideoEditingFragment> video) {
    return e_2.d(module.provideContentPresenter(fragment, gif, image, video));
  }
}
