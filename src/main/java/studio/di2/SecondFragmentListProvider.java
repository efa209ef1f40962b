package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.ImageSource;
import app.caption.ValueViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecondFragmentListProvider {
  /**
   * Returns the module's image editing view model for this fragment, passed through Preconditions.d.
   */
  public static ValueViewModel<ImageSource> provideSecondFragmentListProvider(
      EditingProviders module, Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(module.provideImageEditingViewModel(fragment));
  }
}
