package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.editing2.MuteButtonFragment;
import app.studio.editing2.StudioEditingState;

import dagger.Lazy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import studio.lordetia.StudioMediaValidator;

public final class TextInteractorFromFragmentProvider {
  /**
   * Passes the validator and the Lazy mute button to the module's mute controller unchanged.
   */
  public static StudioEditingState provideTextInteractorFromFragment(
      EditingProviders module, Fragment fragment,
      StudioMediaValidator validation,
      Lazy<MuteButtonFragment> button) {
    return Preconditions.checkNotNullFromProvides(module.provideMuteController(fragment, validation, button));
  }
}
