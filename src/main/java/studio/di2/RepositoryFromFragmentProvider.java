package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.FlagViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFromFragmentProvider {
  /**
   * Returns the module's empty view model for this fragment, passed through Preconditions.d.
   */
  public static FlagViewModel provideRepositoryFromFragment(EditingProviders module,
      Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(module.provideEmptyViewModel(fragment));
  }
}
