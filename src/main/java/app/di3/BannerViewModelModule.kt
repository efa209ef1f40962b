package app.di3

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.banner.BannerViewModel
import app.viewmodel.ViewModelHelper

class BannerViewModelModule {

    private fun createBannerViewModel(): BannerViewModel {
        return BannerViewModel()
    }

    fun provideBannerViewModel(fragment: Fragment): BannerViewModel {
        // Scoped to the fragment. A new BannerViewModel is built only when none is stored for it.
        return ViewModelProvider(fragment, ViewModelHelper.LambdaFactory { createBannerViewModel() })
            .get(BannerViewModel::class.java)
    }
}
