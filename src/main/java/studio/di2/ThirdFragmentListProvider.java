package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.SourceData;
import app.caption.ValueViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThirdFragmentListProvider {
  /**
   * Returns the module's video editing view model for this fragment, passed through Preconditions.d.
   */
  public static ValueViewModel<SourceData> provideThirdFragmentListProvider(
      EditingProviders module, Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(module.provideVideoEditingViewModel(fragment));
  }
}
