/*
 * Static factory that passes a fragment and three Lazy editors to the module's content presenter
 * method unchanged and null-checks the result.
 */
package studio.di2;

import androidx.fragment.app.Fragment;

import dagger.Lazy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import editing.ChatScreenNavigator;
import studio.welnovia.StudioImageEditing;
import studio.welnovia.StudioImageEditingFragment;
import studio.welnovia.VideoEditingFragment;

public final class StickerHelperProvider {
  public static StudioImageEditing provideStickerHelper(EditingProviders module,
      Fragment fragment, Lazy<ChatScreenNavigator> gif,
      Lazy<StudioImageEditingFragment> image,
      Lazy<VideoEditingFragment> video) {
    // No Lazy is resolved here, so this call builds no editor.
    return Preconditions.checkNotNullFromProvides(module.provideContentPresenter(fragment, gif, image, video));
  }
}
