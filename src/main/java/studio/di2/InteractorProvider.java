package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.editing2.StudioEditingState;
import app.studio.editing2.VideoTrimController;

import dagger.Lazy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import studio.lordetia.StudioMediaValidator;

public final class InteractorProvider {
  /**
   * Passes the validator and the Lazy trim controller to the module's trim controller provider
   * unchanged.
   */
  public static StudioEditingState provideInteractor(EditingProviders module,
      Fragment fragment, StudioMediaValidator validation,
      Lazy<VideoTrimController> controller) {
    return Preconditions.checkNotNullFromProvides(module.provideTrimController(fragment, validation, controller));
  }
}
