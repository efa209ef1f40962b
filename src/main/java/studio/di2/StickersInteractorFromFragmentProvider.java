package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.editing2.PlayPauseFragment;
import app.studio.editing2.StudioEditingState;

import c30.a_2;

import d30.c_2;
import d30.e_2;

import studio.lordetia.StudioMediaValidator;

public final class StickersInteractorFromFragmentProvider implements c_2<StudioEditingState> {
  /**
   * Passes the validator and the a_2 play/pause button to the module's pause controller unchanged.
   */
  public static StudioEditingState provideStickersInteractorFromFragment(
      EditingProviders module, Fragment fragment,
      StudioMediaValidator validation,
      a_2<PlayPauseFragment> button) {
    return e_2.d(module.providePauseController(fragment, validation, button));
  }
}
