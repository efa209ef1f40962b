package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.GifSource;
import app.caption.ValueViewModel;

import d30.c_2;
import d30.e_2;

public final class FragmentListProvider implements c_2<ValueViewModel<GifSource>> {
  /**
   * Returns the module's GIF editing view model for this fragment, passed through e_2.d.
   */
  public static ValueViewModel<GifSource> provideFragmentListProvider(EditingProviders module, Fragment fragment) {
    return e_2.d(module.provideGifEditingViewModel(fragment));
  }
}
