package studio.di2;

import androidx.fragment.app.Fragment;

import app.caption.CropViewModel;

import d30.c_2;
import d30.e_2;

public final class AudioRepositoryProvider implements c_2<CropViewModel> {
  /**
   * Returns the module's media view model for this fragment, passed through e_2.d.
   */
  public static CropViewModel provideAudioRepository(EditingProviders module,
      Fragment fragment) {
    return e_2.d(module.provideMediaViewModel(fragment));
  }
}
