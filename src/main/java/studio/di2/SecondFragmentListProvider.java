package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.ImageSource;
import app.caption.ValueViewModel;

import d30.c_2;
import d30.e_2;

public final class SecondFragmentListProvider implements c_2<ValueViewModel<ImageSource>> {
  /**
   * Returns the module's image editing view model for this fragment, passed through e_2.d.
   */
  public static ValueViewModel<ImageSource> provideSecondFragmentListProvider(
      EditingProviders module, Fragment fragment) {
    return e_2.d(module.provideImageEditingViewModel(fragment));
  }
}
