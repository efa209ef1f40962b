package app.di3;

import androidx.fragment.app.Fragment;
import bannerviewmodel.BannerViewModel;

public final class FragmentBindingFactory implements d30.c_2<BannerViewModel> {
    /**
     * The banner view model is requested with the given fragment only.
     */
    public static BannerViewModel provide(BannerViewModelModule bannerViewModelModule, Fragment fragment) {
        return d30.e_2.d(bannerViewModelModule.provideBannerViewModel(fragment));
    }
}
