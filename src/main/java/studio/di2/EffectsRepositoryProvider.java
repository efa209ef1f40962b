package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.PauseViewModel;

import d30.c_2;
import d30.e_2;

public final class EffectsRepositoryProvider implements c_2<PauseViewModel> {
  /**
   * Returns the module's save view model for this fragment, passed through e_2.d.
   */
  public static PauseViewModel provideEffectsRepository(EditingProviders module,
      Fragment fragment) {
    return e_2.d(module.provideSaveViewModel(fragment));
  }
}
