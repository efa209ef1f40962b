package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.caption.StudioCaptionFragment;
import app.studio.editing2.StudioEditingState;

import dagger.Lazy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import studio.lordetia.StudioMediaValidator;

public final class InteractorFromFragmentProvider {
  /**
   * Passes the validator and the Lazy caption fragment to the module's caption option presenter
   * unchanged.
   */
  public static StudioEditingState provideInteractorFromFragment(EditingProviders module,
      Fragment fragment, StudioMediaValidator validation,
      Lazy<StudioCaptionFragment> caption) {
    return Preconditions.checkNotNullFromProvides(module.provideCaptionOptionPresenter(fragment, validation, caption));
  }
}
