package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.MuteViewModel;

import d30.c_2;
import d30.e_2;

public final class KeyboardPresenterFromFragmentProvider implements c_2<MuteViewModel> {
  /**
   * Returns the module's draft view model for this fragment, passed through e_2.d.
   */
  public static MuteViewModel provideKeyboardPresenterFromFragment(EditingProviders module,
      Fragment fragment) {
    return e_2.d(module.provideDraftViewModel(fragment));
  }
}
