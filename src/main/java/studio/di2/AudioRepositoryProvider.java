package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.CropViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AudioRepositoryProvider {
  /**
   * Returns the module's media view model for this fragment, passed through Preconditions.d.
   */
  public static CropViewModel provideAudioRepository(EditingProviders module,
      Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(module.provideMediaViewModel(fragment));
  }
}
