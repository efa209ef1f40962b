package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.MuteViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KeyboardPresenterFromFragmentProvider {
  /**
   * Returns the module's draft view model for this fragment, passed through Preconditions.d.
   */
  public static MuteViewModel provideKeyboardPresenterFromFragment(EditingProviders module,
      Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(module.provideDraftViewModel(fragment));
  }
}
