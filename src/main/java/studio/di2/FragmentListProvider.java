package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.GifSource;
import app.caption.ValueViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentListProvider {
  /**
   * Returns the module's GIF editing view model for this fragment, passed through Preconditions.d.
   */
  public static ValueViewModel<GifSource> provideFragmentListProvider(EditingProviders module, Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(module.provideGifEditingViewModel(fragment));
  }
}
