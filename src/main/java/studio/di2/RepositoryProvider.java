package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.StudioTrimViewModel;

import d30.c_2;
import d30.e_2;

public final class RepositoryProvider implements c_2<StudioTrimViewModel> {
  /**
   * Returns the module's editing view model for this fragment, passed through e_2.d.
   */
  public static StudioTrimViewModel provideRepository(EditingProviders module,
      Fragment fragment) {
    return e_2.d(module.provideEditingViewModel(fragment));
  }
}
