package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.caption.StudioCaptionFragment;
import app.studio.editing2.StudioEditingState;

import c30.a_2;

import d30.c_2;
import d30.e_2;

import studio.lordetia.StudioMediaValidator;

public final class InteractorFromFragmentProvider implements c_2<StudioEditingState> {
  /**
   * Passes the validator and the a_2 caption fragment to the module's caption option presenter
   * unchanged.
   */
  public static StudioEditingState provideInteractorFromFragment(EditingProviders module,
      Fragment fragment, StudioMediaValidator validation,
      a_2<StudioCaptionFragment> caption) {
    return e_2.d(module.provideCaptionOptionPresenter(fragment, validation, caption));
  }
}
