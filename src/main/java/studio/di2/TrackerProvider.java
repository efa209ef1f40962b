package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.CaptionViewModel;

import d30.c_2;
import d30.e_2;

public final class TrackerProvider implements c_2<CaptionViewModel> {
  /**
   * Returns the module's caption view model for this fragment, passed through e_2.d.
   */
  public static CaptionViewModel provideTracker(EditingProviders module,
      Fragment fragment) {
    return e_2.d(module.provideCaptionViewModel(fragment));
  }
}
