package studio.di2;

import androidx.fragment.app.Fragment;

import app.studio.crop.CropBoundsListener;
import app.studio.crop.ZendeRioPresenter;

import c30.a_2;

import d30.c_2;
import d30.e_2;

import studio.lordetia.StudioMediaValidator;

public final class FiltersInteractorFromFragmentProvider implements c_2<CropBoundsListener> {
  /**
   * Passes the validator and the a_2 crop presenter to the module's crop option presenter
   * unchanged.
   */
  public static CropBoundsListener provideFiltersInteractorFromFragment(
      EditingProviders module, Fragment fragment,
      StudioMediaValidator validation,
      a_2<ZendeRioPresenter> presenter) {
    return e_2.d(module.provideCropOptionPresenter(fragment, validation, presenter));
  }
}
