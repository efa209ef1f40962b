/*
 * Supplies a fragment's BannerViewModel through that fragment's ViewModelStore. The factory lambda
 * runs only when the store holds no BannerViewModel yet, so repeated injections for one fragment
 * get the same instance.
 */
package app.di3

import dagger.Module
import dagger.Provides
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.banner.BannerViewModel
import app.viewmodel.ViewModelHelper

@Module
class BannerViewModelModule {

    private fun createBannerViewModel(): BannerViewModel {
        return BannerViewModel()
    }

    @Provides
    fun provideBannerViewModel(fragment: Fragment): BannerViewModel {
        return ViewModelProvider(fragment, ViewModelHelper.ProviderBaseFactory { createBannerViewModel() })
            .get(BannerViewModel::class.java)
    }
}
