package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.PauseViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EffectsRepositoryProvider {
  /**
   * Returns the module's save view model for this fragment, passed through Preconditions.d.
   */
  public static PauseViewModel provideEffectsRepository(EditingProviders module,
      Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(module.provideSaveViewModel(fragment));
  }
}
