package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.CaptionViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackerProvider {
  /**
   * Returns the module's caption view model for this fragment, passed through Preconditions.d.
   */
  public static CaptionViewModel provideTracker(EditingProviders module,
      Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(module.provideCaptionViewModel(fragment));
  }
}
