/*
 * Static factory that builds the pause-control editing state from the module for a fragment, with
 * a null check on the result.
 */
package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.editing2.PlayPauseFragment;
import app.studio.editing2.StudioEditingState;

import dagger.Lazy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import studio.lordetia.StudioMediaValidator;

public final class StickersInteractorFromFragmentProvider {
  /**
   * Passes the validator and the Lazy play/pause button to the module's pause controller unchanged.
   */
  public static StudioEditingState provideStickersInteractorFromFragment(
      EditingProviders module, Fragment fragment,
      StudioMediaValidator validation,
      Lazy<PlayPauseFragment> button) {
    // A null from providePauseController throws NullPointerException instead of reaching the
    // injected fragment.
    return Preconditions.checkNotNullFromProvides(module.providePauseController(fragment, validation, button));
  }
}
