/*
 * Contract for deciding, on each gallery position change, whether to show an in-feed interstitial.
 */
package interstitial

import app.ads.nativead2.BannerAdController
import galleryadapter.GalleryAdapterSource
import app.feed3.ViewHolderBinder
import galleryview.GalleryView
import mobi.garlavel.gallery_new.NewGalleryFragment
import publishing.PublishingState

interface InterstitialInFeedController {

    fun showAd(
        adapter: GalleryView,
        adapterItemDelegate: GalleryAdapterSource,
        position: Int,
        pagerController: PublishingState,
        galleryItemStateController: ViewHolderBinder,
        fragment: NewGalleryFragment,
        bannerAdController: BannerAdController
    )

    /**
     * Clears position tracking so that earlier positions count again.
     */
    fun reset()
}
