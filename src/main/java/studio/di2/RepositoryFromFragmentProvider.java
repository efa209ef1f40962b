package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.FlagViewModel;

import d30.c_2;
import d30.e_2;

public final class RepositoryFromFragmentProvider implements c_2<FlagViewModel> {
  /**
   * Returns the module's empty view model for this fragment, passed through e_2.d.
   */
  public static FlagViewModel provideRepositoryFromFragment(EditingProviders module,
      Fragment fragment) {
    return e_2.d(module.provideEmptyViewModel(fragment));
  }
}
