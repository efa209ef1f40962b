/*
 * Creates the BannerViewModel for a given Fragment through
 * BannerViewModelModule.provideBannerViewModel, with Dagger's null check on the result.
 */
package app.di3;

import androidx.fragment.app.Fragment;
import bannerviewmodel.BannerViewModel;

public final class FragmentBindingFactory {
    public static BannerViewModel provide(BannerViewModelModule bannerViewModelModule, Fragment fragment) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(bannerViewModelModule.provideBannerViewModel(fragment));
    }
}
