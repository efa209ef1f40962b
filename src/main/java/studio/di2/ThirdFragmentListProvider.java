package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.SourceData;
import app.caption.ValueViewModel;

import d30.c_2;
import d30.e_2;

public final class ThirdFragmentListProvider implements c_2<ValueViewModel<SourceData>> {
  /**
   * Returns the module's video editing view model for this fragment, passed through e_2.d.
   */
  public static ValueViewModel<SourceData> provideThirdFragmentListProvider(
      EditingProviders module, Fragment fragment) {
    return e_2.d(module.provideVideoEditingViewModel(fragment));
  }
}
