package app.banner

import androidx.lifecycle.ViewModel

/**
 * The fragment-scoped view model that BannerViewModelModule hands to a fragment's banner, kept
 * across configuration changes; nothing in the tree reads state from it.
 */
class BannerViewModel : ViewModel()
