package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.editing2.StudioEditingState;
import app.studio.editing2.VideoTrimController;

import c30.a_2;

import d30.c_2;
import d30.e_2;

import studio.lordetia.StudioMediaValidator;

public final class InteractorProvider implements c_2<StudioEditingState> {
  /**
   * Passes the validator and the a_2 trim controller to the module's trim controller provider
   * unchanged.
   */
  public static StudioEditingState provideInteractor(EditingProviders module,
      Fragment fragment, StudioMediaValidator validation,
      a_2<VideoTrimController> controller) {
    return e_2.d(module.provideTrimController(fragment, validation, controller));
  }
}
