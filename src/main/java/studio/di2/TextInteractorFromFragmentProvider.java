package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.editing2.MuteButtonFragment;
import app.studio.editing2.StudioEditingState;

import c30.a_2;

import d30.c_2;
import d30.e_2;

import studio.lordetia.StudioMediaValidator;

public final class TextInteractorFromFragmentProvider implements c_2<StudioEditingState> {
  /**
   * Passes the validator and the a_2 mute button to the module's mute controller unchanged.
   */
  public static StudioEditingState provideTextInteractorFromFragment(
      EditingProviders module, Fragment fragment,
      StudioMediaValidator validation,
      a_2<MuteButtonFragment> button) {
    return e_2.d(module.provideMuteController(fragment, validation, button));
  }
}
