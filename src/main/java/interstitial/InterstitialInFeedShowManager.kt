/*
 * Counts forward moves onto new content items in the featured gallery and tries to show a cached
 * interstitial when the count equals the configured number. If no ad is ready, a flag makes the
 * next showAd call retry at once. While an ad is flagged as showing, calls are ignored. After a
 * show, a coroutine waits on the ad state stream before it restores the gallery and the banner.
 * When the cooldown reports expiry, every counter and flag is cleared.
 */
package interstitial

import androidx.lifecycle.lifecycleScope

import ads.banner.state.AdStateStore
import app.ads.nativead2.BannerAdController
import co.briroto.x.R
import app.logging.Logger
import galleryadapter.GalleryAdapterSource
import app.feed3.ViewHolderBinder
import galleryview.GalleryView
import interstitial.onstart.cache.AdOnStartCacheLoader

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.NewGalleryFragment

import publishing.PublishingState
import kotlinx.coroutines.rx3.asFlow

class InterstitialInFeedShowManager(
    private val experimentManager: InterstitialStartSettings,
    private val adOnStartCacheLoader: AdOnStartCacheLoader,
        private val cooldownManager: CooldownTimer,
        private val appLeftStateMachine: AdStateStore
) : InterstitialInFeedController {

    /**
     * Read once at construction, so later changes to the experiment are not picked up.
     */
    private val criterionCount = experimentManager.getMaxInterstitials()

    private var contentSwiped = 0
    private var biggestPositionShown = 0

    /**
     * Set in tryShowAd and cleared only when the cooldown reports expiry.
     */
    private var adShowing = false
    private var showAsSoonAsPossible = false

    override fun showAd(
        adapter: GalleryView,
        adapterItemDelegate: GalleryAdapterSource,
        position: Int,
        pagerController: PublishingState,
        galleryItemStateController: ViewHolderBinder,
        fragment: NewGalleryFragment,
        bannerAdController: BannerAdController
    ) {
        if (experimentManager.isEnabled() && fragment is NewFeaturedFragment) {
            // isCooldownExpired clears its own timer, so this branch fires at most once per
            // cooldown start.
            if (cooldownManager.isCooldownExpired()) {
                Logger.log("Session expired, reset content counter and ad showed state")
                contentSwiped = 0
                adShowing = false
                showAsSoonAsPossible = false
                biggestPositionShown = 0
            }
            if(adShowing) return
            Logger.log("Is show ad as soon as possible: $showAsSoonAsPossible")
            // A pending retry skips the position and counting checks and uses the current
            // position.
            if (showAsSoonAsPossible) {
                tryShowAd(pagerController, position, galleryItemStateController, fragment, bannerAdController)
                return
            }
            // Only moves past the furthest position count. With biggestPositionShown at 4,
            // positions 3 and 4 are ignored and 5 counts.
            if (biggestPositionShown >= position) {
                Logger.log("Look at the previous content, the counter does not increase")
                Logger.log("Biggest position content showed: $biggestPositionShown, current position: $position")
                return
            }
            val galleryItem = adapterItemDelegate.getGalleryItem(position)
            // A null item also fails this check.
            if (galleryItem?.type != "TYPE_CONTENT") {
                Logger.log("Item is not content at position: $position, the counter does not increase")
                return
            }
            biggestPositionShown = position
            contentSwiped++
            Logger.log("Biggest position content showed: $position, content swiped: $contentSwiped")
            // The test is equality, not at-least. With a criterion of 3, swipes 1 and 2 return and
            // swipe 3 tries to show. From 4 on nothing matches until the counter is cleared, and a
            // criterion of 0 or less never matches.
            if (criterionCount != contentSwiped) {
                Logger.log("The content count swiped $contentSwiped does not match the count in criterion $criterionCount, the ad does not show")
                return
            }
            Logger.log("The content count swiped $contentSwiped match the count in criterion $criterionCount, try show ad")
            tryShowAd(pagerController, position, galleryItemStateController, fragment, bannerAdController)
        }
    }

    /**
     * Keeps the counter and the flags, so only backward moves start counting again.
     */
    override fun reset() {
        Logger.log("Reset biggest position content showed")
        biggestPositionShown = 0
    }

    private fun tryShowAd(
        pagerController: PublishingState,
        position: Int,
        galleryItemStateController: ViewHolderBinder,
        galleryFragment: NewGalleryFragment,
        bannerAdController: BannerAdController
    ) {
        Logger.log("Try show ad on position $position")
        // The counter stays at the criterion, and the flag routes the next showAd straight back
        // here.
        if (!adOnStartCacheLoader.isAdAvailable()) {
            Logger.log("Ad is not ready to show, show as soon as possible")
            showAsSoonAsPossible = true
            return
        }
        // Scrolls to the item and freezes it before the ad covers the gallery.
        pagerController.scrollTo(position, true)
        galleryItemStateController.setActive(true)
        adShowing = true
        showAsSoonAsPossible = false
        Logger.log("Stop show banner and froze content")
        Logger.log("Show ad on position $position")
        val activity = galleryFragment.requireActivity()
        adOnStartCacheLoader.showAd(
            activity,
            activity.lifecycle,
            bannerAdController,
            "in_feed"
        )
        // Overrides the transition of the activity the ad just started.
        activity.overridePendingTransition(R.anim.slide_in_to_left_long, 0)
        observeReturnToNormal(galleryFragment, galleryItemStateController, bannerAdController)
    }

    private fun observeReturnToNormal(
        galleryFragment: NewGalleryFragment,
        galleryItemStateController: ViewHolderBinder,
        bannerAdController: BannerAdController) {
        // lifecycleScope cancels this coroutine when the fragment is destroyed, so the restore
        // steps then never run.
        galleryFragment.lifecycleScope.launch {
            // Wait until no rewarded ad is showing or was just shown
            appLeftStateMachine
                .stateStream
                .asFlow()
                .map { !it.isRewardedVideoAdShowing && !it.isRewardedVideoAdShowed }
                .distinctUntilChanged()
                .first { it }
            // Reached once the state first reports that no rewarded ad is showing or was shown;
            // the coroutine then ends.
            Logger.log("Ad was closed, return gallery to normal state and show banner")
            galleryItemStateController.setActive(false)
            bannerAdController.setPosition(0)
        }
    }
}
