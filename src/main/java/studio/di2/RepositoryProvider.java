package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.StudioTrimViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryProvider {
  /**
   * Returns the module's editing view model for this fragment, passed through Preconditions.d.
   */
  public static StudioTrimViewModel provideRepository(EditingProviders module,
      Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(module.provideEditingViewModel(fragment));
  }
}
