package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.crop.CropBoundsListener;
import app.studio.crop.ZendeRioPresenter;

import dagger.Lazy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import studio.lordetia.StudioMediaValidator;

public final class FiltersInteractorFromFragmentProvider {
  /**
   * Passes the validator and the Lazy crop presenter to the module's crop option presenter
   * unchanged.
   */
  public static CropBoundsListener provideFiltersInteractorFromFragment(
      EditingProviders module, Fragment fragment,
      StudioMediaValidator validation,
      Lazy<ZendeRioPresenter> presenter) {
    return Preconditions.checkNotNullFromProvides(module.provideCropOptionPresenter(fragment, validation, presenter));
  }
}
